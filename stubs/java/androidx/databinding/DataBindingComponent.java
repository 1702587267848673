/*
 * Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served as a
 * library): the component interface that generated bindings receive. This app declares no
 * binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
