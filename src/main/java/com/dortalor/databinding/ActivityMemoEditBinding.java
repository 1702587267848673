/*
 * Abstract binding that exposes four views of a layout: two FrameLayout containers, a ViewPager
 * and a Toolbar. The constructor first hands the component, root and local field count to
 * ViewDataBinding, and then fixes each view in a final field. The concrete subclass supplies these
 * views from its bindings array, so the parameter order must match its casts.
 */
package com.dortalor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import java.lang.Object;

public abstract class ActivityMemoEditBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout memoEditButtonContainer;

  @NonNull
  public final FrameLayout memoViewEditContainer;

  @NonNull
  public final ViewPager memoViewPager;

  @NonNull
  public final Toolbar toolBar;

  protected ActivityMemoEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout memoEditButtonContainer,
      FrameLayout memoViewEditContainer,
      ViewPager memoViewPager,
      Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memoEditButtonContainer = memoEditButtonContainer;
    this.memoViewEditContainer = memoViewEditContainer;
    this.memoViewPager = memoViewPager;
    this.toolBar = toolBar;
  }
}
