/*
 * Gives a nearest-shop row its distance icon and its root nearestShopLayout, and holds the
 * InductionAddFavoritesData shown in it. Subclasses implement setShopData to store the value in
 * mShopData and request a rebind; getShopData only returns that field, so it is null until a value
 * is set.
 */
package com.dortalor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.lv.imanara.core.base.logic.InductionAddFavoritesData;
import java.lang.Object;

public abstract class NearestShopItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final LinearLayout nearestShopLayout;

  /**
   * Written by the subclass's setShopData and read there by executeBindings; protected so the
   * subclass can assign it.
   */
  protected InductionAddFavoritesData mShopData;

  protected NearestShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView distanceIcon,
      LinearLayout nearestShopLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.distanceIcon = distanceIcon;
    this.nearestShopLayout = nearestShopLayout;
  }

  /**
   * Accepts null; the shown implementation then clears the row's texts on the next rebind.
   */
  public abstract void setShopData(@Nullable InductionAddFavoritesData shopData);

  @Nullable
  public InductionAddFavoritesData getShopData() {
    return mShopData;
  }
}
