/*
 * Stand-in for androidx.databinding.DataBinderMapper (data binding runtime, not served as a
 * library): maps a layout id and its inflated root to the generated binding of that layout.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * 依存モジュールのマッパー（MergedDataBinderMapper が登録時にたどる）
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
