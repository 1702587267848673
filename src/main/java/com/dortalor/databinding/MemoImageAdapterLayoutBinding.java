/*
 * Holds the four views of an image grid cell, namely an action TextView, the ImageView, a
 * ProgressBar and a FrameLayout, as final public fields so callers can reach them without
 * findViewById. The constructor sets each field once, and the shown subclass looks the views up
 * and passes them in; no layout variables are declared.
 */
package com.dortalor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import java.lang.Object;

public abstract class MemoImageAdapterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView idActionViewGridAdapter;

  @NonNull
  public final ImageView idImageViewGridAdapter;

  @NonNull
  public final ProgressBar idProgressBarGridAdapter;

  @NonNull
  public final FrameLayout idViewGridAdapter;

  protected MemoImageAdapterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView idActionViewGridAdapter,
      ImageView idImageViewGridAdapter,
      ProgressBar idProgressBarGridAdapter,
      FrameLayout idViewGridAdapter) {
    // _localFieldCount is passed to ViewDataBinding; the shown subclass passes 0 because it
    // watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.idActionViewGridAdapter = idActionViewGridAdapter;
    this.idImageViewGridAdapter = idImageViewGridAdapter;
    this.idProgressBarGridAdapter = idProgressBarGridAdapter;
    this.idViewGridAdapter = idViewGridAdapter;
  }
}
