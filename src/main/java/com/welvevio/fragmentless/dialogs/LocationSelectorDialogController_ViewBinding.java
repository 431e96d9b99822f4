package com.welvevio.fragmentless.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

/**
 * Connects a LocationSelectorDialogController to its layout by filling its required recyclerView
 * field, and clears that field in unbind.
 */
public final class LocationSelectorDialogController_ViewBinding implements Unbinder {
  private LocationSelectorDialogController target;

  public LocationSelectorDialogController_ViewBinding(LocationSelectorDialogController target, View view) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocationSelectorDialogController target = this.target;
    // The target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
