/*
 * Abstract binding declaring no views. Its constructor only passes the component, root and local
 * field count to ViewDataBinding.
 */
package com.dortalor.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import java.lang.Object;

public abstract class ContentStampRallyBinding extends ViewDataBinding {
  protected ContentStampRallyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
