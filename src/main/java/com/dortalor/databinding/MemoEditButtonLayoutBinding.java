/*
 * Abstract binding that exposes two buttons of a layout as final fields, one named for delete and
 * one for edit. The constructor forwards the component, root and field count to ViewDataBinding
 * before storing both buttons.
 */
package com.dortalor.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import java.lang.Object;

public abstract class MemoEditButtonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button memoDeleteButton;

  @NonNull
  public final Button memoEditButton;

  protected MemoEditButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button memoDeleteButton,
      Button memoEditButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memoDeleteButton = memoDeleteButton;
    this.memoEditButton = memoEditButton;
  }
}
