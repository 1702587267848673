/*
 * Holds the memo editing screen's comment, save and scale buttons and its SizeWithMemoSurfaceView
 * as final public fields, each set once by the constructor. No layout variables are declared, so
 * the binding only gives direct access to these views.
 */
package com.dortalor.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView;
import java.lang.Object;

public abstract class MemoViewEditBinding extends ViewDataBinding {
  @NonNull
  public final Button memoCommentButton;

  @NonNull
  public final Button memoSaveButton;

  @NonNull
  public final Button memoScaleButton;

  @NonNull
  public final SizeWithMemoSurfaceView memoSurfaceView;

  protected MemoViewEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button memoCommentButton,
      Button memoSaveButton,
      Button memoScaleButton,
      SizeWithMemoSurfaceView memoSurfaceView) {
    // The last three arguments are the binding component, the root view and the count of watched
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.memoCommentButton = memoCommentButton;
    this.memoSaveButton = memoSaveButton;
    this.memoScaleButton = memoScaleButton;
    this.memoSurfaceView = memoSurfaceView;
  }
}
