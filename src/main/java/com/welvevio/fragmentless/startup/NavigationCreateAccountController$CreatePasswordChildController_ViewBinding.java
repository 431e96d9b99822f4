/*
 * Binds the password step's views and callbacks to its child controller, and removes them again on
 * unbind. The two password edit texts each get a focus listener and a text watcher. The watcher
 * passes the edited text to the target. The create-account button and the marketing opt-in row get
 * debouncing click listeners. The switch and the terms text are only assigned to fields. unbind
 * nulls every target field, detaches each listener and watcher through the kept view references,
 * and throws on a second call.
 */
package com.welvevio.fragmentless.startup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvevio.R;

public class NavigationCreateAccountController$CreatePasswordChildController_ViewBinding implements Unbinder {
  private NavigationCreateAccountController.CreatePasswordChildController target;

  private View viewPasswordText;

  private TextWatcher passwordTextWatcher;

  private View viewConfirmPasswordText;

  private TextWatcher confirmPasswordTextWatcher;

  private View viewCreateAccountButton;

  private View viewMarketingOptInLayout;

  public NavigationCreateAccountController$CreatePasswordChildController_ViewBinding(final NavigationCreateAccountController.CreatePasswordChildController target,
      View source) {
    this.target = target;

    View view;
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.password_edittext, "field 'passwordText', method 'onPasswordChanged', and method 'onTextChanging'");
    target.passwordText = Utils.castView(view, R.id.password_edittext, "field 'passwordText'", TextInputEditText.class);
    viewPasswordText = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onPasswordChanged(hasFocus);
      }
    });
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Unlike the name step, this watcher passes the Editable to the target's onTextChanging,
        // which takes it as a parameter.
        target.onTextChanging(s);
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    // Both edit texts report to the same onTextChanging, so that handler cannot tell which field
    // changed.
    target.confirmPassLayout = Utils.findRequiredViewAsType(source, R.id.input_confirm_password, "field 'confirmPassLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_password_edittext, "field 'confirmPasswordText', method 'onConfirmPasswordChanged', and method 'onTextChanging'");
    target.confirmPasswordText = Utils.castView(view, R.id.confirm_password_edittext, "field 'confirmPasswordText'", TextInputEditText.class);
    viewConfirmPasswordText = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onConfirmPasswordChanged(hasFocus);
      }
    });
    confirmPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanging(s);
      }
    };
    ((TextView) view).addTextChangedListener(confirmPasswordTextWatcher);
    // The switch and the terms-and-privacy text are field bindings only; no listener is set on
    // them here, so unbind only nulls the fields.
    target.marketingOptInSwitch = Utils.findRequiredViewAsType(source, R.id.marketing_optin_switch, "field 'marketingOptInSwitch'", SwitchCompat.class);
    target.txtTosPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.txt_terms_service_privacy_policy, "field 'txtTosPrivacyPolicy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_account_button, "field 'createAccountButton' and method 'onBtnClick'");
    target.createAccountButton = Utils.castView(view, R.id.create_account_button, "field 'createAccountButton'", Button.class);
    viewCreateAccountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick();
      }
    });
    // The opt-in row is bound for clicks only and gets no target field, so its view reference
    // exists only to clear the listener later.
    view = Utils.findRequiredView(source, R.id.marketing_optin_layout, "method 'onSwitchLayoutClick'");
    viewMarketingOptInLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied locally before this.target is cleared, so the same unbind can still
    // null the target's seven view fields.
    NavigationCreateAccountController.CreatePasswordChildController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordLayout = null;
    target.passwordText = null;
    target.confirmPassLayout = null;
    target.confirmPasswordText = null;
    target.marketingOptInSwitch = null;
    target.txtTosPrivacyPolicy = null;
    target.createAccountButton = null;

    // Each edit text loses both its focus listener and its watcher. The watcher is removed by the
    // same instance that was added, then the field is dropped.
    viewPasswordText.setOnFocusChangeListener(null);
    ((TextView) viewPasswordText).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    viewPasswordText = null;
    viewConfirmPasswordText.setOnFocusChangeListener(null);
    ((TextView) viewConfirmPasswordText).removeTextChangedListener(confirmPasswordTextWatcher);
    confirmPasswordTextWatcher = null;
    viewConfirmPasswordText = null;
    // Both click listeners are cleared through the stored views because neither view reference is
    // kept on the target for these listeners.
    viewCreateAccountButton.setOnClickListener(null);
    viewCreateAccountButton = null;
    viewMarketingOptInLayout.setOnClickListener(null);
    viewMarketingOptInLayout = null;
  }
}
