/*
 * Holds a dialog's message TextView and the RecyclerView named inductionAddFavoriteRecycler as
 * final public fields, each set once by the constructor. No layout variables are declared.
 */
package com.dortalor.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.Object;

public abstract class RecyclerInductionAddFavoriteBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final RecyclerView inductionAddFavoriteRecycler;

  protected RecyclerInductionAddFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogMessage,
      RecyclerView inductionAddFavoriteRecycler) {
    // Forwards the binding component, root view and observable field count to ViewDataBinding
    // before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogMessage = dialogMessage;
    this.inductionAddFavoriteRecycler = inductionAddFavoriteRecycler;
  }
}
