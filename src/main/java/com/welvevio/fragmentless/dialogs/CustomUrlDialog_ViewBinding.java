/*
 * Connects a CustomUrlDialog to its inflated layout. The constructor looks up three required
 * EditText views and a Switch, stores them in the dialog's fields, and forwards the switch's
 * checked changes to onToggleChanged. unbind undoes this, clearing the fields and the listener so
 * the dialog stops referring to the views.
 */
package com.welvevio.fragmentless.dialogs;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class CustomUrlDialog_ViewBinding implements Unbinder {
  private CustomUrlDialog target;

  private View toggleView;

  public CustomUrlDialog_ViewBinding(final CustomUrlDialog target, View view) {
    this.target = target;

    target.editApiAddress = Utils.findRequiredViewAsType(view, R.id.editApiAddress, "field 'editApiAddress'", EditText.class);
    target.editAuthAddress = Utils.findRequiredViewAsType(view, R.id.editAuthAddress, "field 'editAuthAddress'", EditText.class);
    target.editConnectAddress = Utils.findRequiredViewAsType(view, R.id.editConnectAddress, "field 'editConnectAddress'", EditText.class);
    // One lookup serves both the toggleActivation field and the listener. Its description string
    // names both, so a missing view reports which bindings failed.
    View view1 = Utils.findRequiredView(view, R.id.toggle_defaults, "field 'toggleActivation' and method 'onToggleChanged'");
    target.toggleActivation = Utils.castView(view1, R.id.toggle_defaults, "field 'toggleActivation'", Switch.class);
    // The switch is kept here so unbind can detach its listener after the dialog's own field has
    // been cleared.
    toggleView = view1;
    ((CompoundButton) view1).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToggleChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    CustomUrlDialog target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editApiAddress = null;
    target.editAuthAddress = null;
    target.editConnectAddress = null;
    target.toggleActivation = null;

    ((CompoundButton) toggleView).setOnCheckedChangeListener(null);
    toggleView = null;
  }
}
