/*
 * Stand-in for androidx.databinding.ViewDataBinding (data binding runtime, not served as a
 * library): base of the generated bindings. It finds the bound views of an inflated layout
 * (root tag "layout/<name>_0", "binding_<n>" tags, ids), keeps the binding of each root view, and
 * runs the generated executeBindings() on the main thread after a variable changes, or at once
 * through executePendingBindings().
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Handler UI_THREAD_HANDLER = new Handler(Looper.getMainLooper());
    // ルートビュー -> バインディング（ルートのタグはアプリが自由に使うため別に持つ）
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    private final View mRoot;
    private boolean mPendingRebind = false;
    private final Runnable mRebindRunnable = () -> {
        synchronized (ViewDataBinding.this) {
            if (!mPendingRebind) {
                return;
            }
            mPendingRebind = false;
        }
        executeBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    protected abstract void executeBindings();

    public View getRoot() {
        return mRoot;
    }

    /**
     * 保留中のバインディングを即座に反映する
     */
    public void executePendingBindings() {
        synchronized (this) {
            mPendingRebind = false;
        }
        UI_THREAD_HANDLER.removeCallbacks(mRebindRunnable);
        executeBindings();
    }

    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        UI_THREAD_HANDLER.post(mRebindRunnable);
    }

    protected void setRootTag(View view) {
        synchronized (BINDINGS) {
            BINDINGS.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (BINDINGS) {
            return view != null ? BINDINGS.get(view) : null;
        }
    }

    /**
     * レイアウトのビューを生成クラスの添字順に集める: ルート（"layout/..._N"）、
     * "binding_N" タグのビュー、viewsWithIds に載っている id のビュー
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscore = tag.lastIndexOf('_');
            isBound = putBinding(bindings, tag.substring(underscore + 1), view);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            isBound = putBinding(bindings, tag.substring(BINDING_TAG_PREFIX.length()), view);
        }
        if (!isBound && viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                mapBindings(viewGroup.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static boolean putBinding(Object[] bindings, String number, View view) {
        int index;
        try {
            index = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return false;
        }
        if (bindings[index] == null) {
            bindings[index] = view;
        }
        return true;
    }
}
