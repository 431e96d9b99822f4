package com.welvevio.fragmentless.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

/**
 * Connects a ListDialogController to its layout by filling the required recyclerView field; unbind
 * clears it again.
 */
public class ListDialogController_ViewBinding implements Unbinder {
  private ListDialogController target;

  public ListDialogController_ViewBinding(ListDialogController target, View view) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListDialogController target = this.target;
    // The target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
