/*
 * Connects the forgot-password controller to its inflated layout: the constructor looks up the
 * email field and build label, stores them on the controller, and sends clicks on the build label,
 * reset button and support row to the controller's handlers. Each clickable view is also kept in a
 * field so that unbind can detach its listener later. unbind runs once, after the constructor; a
 * second call throws.
 */
package com.welvevio.fragmentless.startup.v2;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.welvevio.R;

public final class NewForgotPasswordController_ViewBinding implements Unbinder {
  private NewForgotPasswordController target;

  private View currentBuildView;

  private View resetPasswordButton;

  private View visitSupportLayout;

  public NewForgotPasswordController_ViewBinding(final NewForgotPasswordController target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not a TextInputEditText, so a layout
    // change fails at bind time rather than on first use.
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_edittext, "field 'emailText'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.currentBuild, "field 'currentBuildText' and method 'onCurrentBuildClick'");
    target.currentBuildText = Utils.castView(view, R.id.currentBuild, "field 'currentBuildText'", TextView.class);
    currentBuildView = view;
    // The debouncing listener lets rapid repeated taps reach the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentBuildClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password_button, "method 'onResetPasswordClicked'");
    resetPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_visit_support_layout, "method 'onVisitSupportClicked'");
    visitSupportLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitSupportClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewForgotPasswordController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailText = null;
    target.currentBuildText = null;

    currentBuildView.setOnClickListener(null);
    currentBuildView = null;
    resetPasswordButton.setOnClickListener(null);
    resetPasswordButton = null;
    visitSupportLayout.setOnClickListener(null);
    visitSupportLayout = null;
  }
}
