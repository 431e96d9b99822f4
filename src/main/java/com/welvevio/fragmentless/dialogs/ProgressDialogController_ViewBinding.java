package com.welvevio.fragmentless.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

/**
 * Connects a ProgressDialogController to its layout by filling the required txtMessage field, and
 * clears it in unbind.
 */
public class ProgressDialogController_ViewBinding implements Unbinder {
  private ProgressDialogController target;

  public ProgressDialogController_ViewBinding(ProgressDialogController target, View view) {
    this.target = target;

    target.txtMessage = Utils.findRequiredViewAsType(view, R.id.txtMessage, "field 'txtMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgressDialogController target = this.target;
    // The target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMessage = null;
  }
}
