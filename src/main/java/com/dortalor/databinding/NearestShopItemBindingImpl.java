/*
 * Shows a shop's name and distance in a row. setShopData, reached directly or through setVariable
 * with BR.shopData, stores the data, raises flag 0x1L and requests a rebind; executeBindings later
 * copies getShopName and getShopDistance into the two TextViews held in slots 1 and 2. The root
 * LinearLayout also serves as the nearestShopLayout field, and only the distance icon is found by
 * id. invalidateAll raises 0x2L instead, which through the shared 0x3L mask also rewrites both
 * texts.
 */
package com.dortalor.databinding;
import com.dortalor.R;
import com.dortalor.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
public class NearestShopItemBindingImpl extends NearestShopItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the icon is looked up by id, at slot 3; slots 0 to 2 hold the root and the two text
        // views, which are not in this table.
        sViewsWithIds.put(R.id.distance_icon, 3);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public NearestShopItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root at 0, the name and distance texts at 1 and 2, and the icon at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NearestShopItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        // nearestShopLayout is the root from bindings[0], so clearing its tag here prepares it for
        // setRootTag.
        this.nearestShopLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the catch-all flag; executeBindings tests 0x3L, so either this bit or
                // the shopData bit 0x1L makes it rewrite both texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.shopData; a value of another type under that id fails the cast
        // with ClassCastException.
        if (BR.shopData == variableId) {
            setShopData((com.lv.imanara.core.base.logic.InductionAddFavoritesData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShopData(@Nullable com.lv.imanara.core.base.logic.InductionAddFavoritesData ShopData) {
        this.mShopData = ShopData;
        synchronized(this) {
            // OR keeps a pending 0x2L from invalidateAll; a null ShopData still raises the bit so
            // the texts are cleared on the next rebind.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing inside the lock means a setShopData arriving after this point raises its bit
            // again and gets its own rebind.
            mDirtyFlags = 0;
        }
        java.lang.String shopDataShopName = null;
        // Reads mShopData once, so both getters below work on the same object even if setShopData
        // replaces it meanwhile.
        com.lv.imanara.core.base.logic.InductionAddFavoritesData shopData = mShopData;
        java.lang.String shopDataShopDistance = null;

        // Example: after only setShopData, dirtyFlags is 0x1L and 0x1L & 0x3L = 0x1L, so the
        // getters run; with 0, nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null shopData leaves both strings null, so setText clears both views instead
                // of keeping the previous shop's text.
                if (shopData != null) {
                    // read shopData.shopName
                    shopDataShopName = shopData.getShopName();
                    // read shopData.shopDistance
                    shopDataShopDistance = shopData.getShopDistance();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.mboundView1.setText(shopDataShopName);
            // Distance is shown exactly as getShopDistance returns it, with no formatting added
            // here.
            this.mboundView2.setText(shopDataShopDistance);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shopData
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
