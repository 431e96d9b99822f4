/*
 * Connects an EditMessageDialogController to its layout by looking up the required ScrollView and
 * EditText into its fields; unbind clears both fields.
 */
package com.welvevio.fragmentless.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class EditMessageDialogController_ViewBinding implements Unbinder {
  private EditMessageDialogController target;

  public EditMessageDialogController_ViewBinding(EditMessageDialogController target, View view) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.editText = Utils.findRequiredViewAsType(view, android.R.id.edit, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    EditMessageDialogController target = this.target;
    // The target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.editText = null;
  }
}
