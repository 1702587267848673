/*
 * Abstract binding that exposes a layout's button, grid view and toolbar as final fields. Its
 * constructor forwards the component, root and field count to ViewDataBinding, and then stores the
 * three views it is given, in the same order the subclass casts them.
 */
package com.dortalor.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import java.lang.Object;

public abstract class ActivityMemoHistoryBinding extends ViewDataBinding {
  @NonNull
  public final Button howToUseButton;

  @NonNull
  public final GridView memoHistoryGridView;

  @NonNull
  public final Toolbar toolBar;

  protected ActivityMemoHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button howToUseButton,
      GridView memoHistoryGridView,
      Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.howToUseButton = howToUseButton;
    this.memoHistoryGridView = memoHistoryGridView;
    this.toolBar = toolBar;
  }
}
