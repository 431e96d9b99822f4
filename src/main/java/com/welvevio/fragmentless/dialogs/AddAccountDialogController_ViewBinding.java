/*
 * ButterKnife binding that assigns the recyclerView field from the given root and clears it in
 * unbind. The target is nulled first, so a second unbind throws IllegalStateException.
 */
package com.welvevio.fragmentless.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class AddAccountDialogController_ViewBinding implements Unbinder {
  private AddAccountDialogController target;

  public AddAccountDialogController_ViewBinding(AddAccountDialogController target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddAccountDialogController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
