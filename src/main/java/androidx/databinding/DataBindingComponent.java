package androidx.databinding;

/**
 * The app's binding component, in the form the data binding compiler generates: this app declares
 * no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
