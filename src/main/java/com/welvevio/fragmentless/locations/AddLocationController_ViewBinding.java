/*
 * Connects AddLocationController's root field to the R.id.locationFragment view found in the
 * source view, and unbind clears it again.
 */
package com.welvevio.fragmentless.locations;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class AddLocationController_ViewBinding implements Unbinder {
  private AddLocationController target;

  public AddLocationController_ViewBinding(AddLocationController target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.locationFragment, "field 'root'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AddLocationController target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
  }
}
