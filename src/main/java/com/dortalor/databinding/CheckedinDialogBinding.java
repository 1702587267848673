/*
 * Abstract binding that exposes two text views of a layout as final fields. The constructor first
 * forwards the component, root and field count to ViewDataBinding, and then stores the message
 * view and the title view.
 */
package com.dortalor.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import java.lang.Object;

public abstract class CheckedinDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView checkedinMessage;

  @NonNull
  public final TextView checkedinTitle;

  protected CheckedinDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView checkedinMessage,
      TextView checkedinTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkedinMessage = checkedinMessage;
    this.checkedinTitle = checkedinTitle;
  }
}
