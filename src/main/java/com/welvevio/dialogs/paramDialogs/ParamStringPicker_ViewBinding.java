/*
 * Connects the string picker's text field to the view with ID editText in the inflated layout.
 * `unbind` clears the field again.
 */
package com.welvevio.dialogs.paramDialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class ParamStringPicker_ViewBinding implements Unbinder {
  private ParamStringPicker target;

  public ParamStringPicker_ViewBinding(ParamStringPicker target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    ParamStringPicker target = this.target;
    // A second `unbind` call throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
  }
}
