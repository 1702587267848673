/*
 * Abstract binding that exposes a layout's toolbar and web view as final fields. The constructor
 * first passes the binding component, root view and local field count to ViewDataBinding, and then
 * sets the two views once.
 */
package com.dortalor.databinding;

import android.view.View;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import java.lang.Object;

public abstract class ActivityBaseHtmlBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final WebView webView;

  protected ActivityBaseHtmlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolBar,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
    this.webView = webView;
  }
}
