/*
 * Binds the password reset layout to its controller. The email field is assigned into the
 * controller, and four required buttons get click listeners built with this binding and the
 * controller. The four button views are kept here so that unbind can remove each listener from the
 * same view before dropping the reference. unbind may run only once.
 */
package com.welvevio.fragmentless.startup;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;
import com.welvevio.app.startup.EmailButtonClickListener;
import com.welvevio.app.startup.EmailCircleButtonClickListener;
import com.welvevio.app.startup.ResetButtonClickListener;
import com.welvevio.app.startup.ResetCircleButtonClickListener;

public class PasswordResetController_ViewBinding implements Unbinder {
  public PasswordResetController target;

  /**
   * Kept so unbind can clear this view's click listener; the same holds for the three fields
   * below.
   */
  public View buttonResetPw;

  public View buttonResetPwCircle;

  public View buttonEmail;

  public View buttonEmailCircle;

  public PasswordResetController_ViewBinding(final PasswordResetController target, View source) {
    this.target = target;

    View view;
    target.email = Utils.castView(Utils.findRequiredView(source, R.id.email, "field 'email'"), R.id.email, "field 'email'", EditText.class);
    // The quoted text names the method this view serves, for the error findRequiredView throws
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.button_reset_pw, "method 'onBtnResetClicked'");
    buttonResetPw = view;
    view.setOnClickListener(new ResetButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.button_reset_pw_circle, "method 'onBtnResetCircleClicked'");
    buttonResetPwCircle = view;
    view.setOnClickListener(new ResetCircleButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.button_email, "method 'onBtnEmailClicked'");
    buttonEmail = view;
    view.setOnClickListener(new EmailButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.button_email_circle, "method 'onBtnEmailCircleClicked'");
    buttonEmailCircle = view;
    view.setOnClickListener(new EmailCircleButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    PasswordResetController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind fails at the check above.
    this.target = null;

    target.email = null;

    // The listener is removed while the view is still reachable, before the field is nulled.
    buttonResetPw.setOnClickListener(null);
    buttonResetPw = null;
    buttonResetPwCircle.setOnClickListener(null);
    buttonResetPwCircle = null;
    buttonEmail.setOnClickListener(null);
    buttonEmail = null;
    buttonEmailCircle.setOnClickListener(null);
    buttonEmailCircle = null;
  }
}
