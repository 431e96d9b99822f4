/*
 * Binds the sign-in controller to its layout: it stores the email and password fields on the
 * controller, forwards each finished text edit in either field to the controller's onTextChanged,
 * and routes the password keyboard action to onSignIn. Taps on the forgot-password row and sign-in
 * button go to their handlers. The watchers and views are kept in fields because unbind must
 * remove those exact listener instances; it runs once after the constructor and throws on a repeat
 * call.
 */
package com.welvevio.fragmentless.startup.v2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.welvevio.R;

public final class NewSignInController_ViewBinding implements Unbinder {
  private NewSignInController target;

  private View emailView;

  private TextWatcher emailWatcher;

  private View passwordView;

  private TextWatcher passwordWatcher;

  private View forgotPasswordLayout;

  private View signInButton;

  public NewSignInController_ViewBinding(final NewSignInController target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.email_edittext, "field 'emailText' and method 'onTextChanged'");
    target.emailText = Utils.castView(view, R.id.email_edittext, "field 'emailText'", TextInputEditText.class);
    emailView = view;
    // Only afterTextChanged forwards the edited text; the other two callbacks are empty, so the
    // controller sees each change once, with its final content.
    emailWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(emailWatcher);
    // The password field carries three bindings on one looked-up view: a field, an editor action
    // and a text watcher.
    view = Utils.findRequiredView(source, R.id.password_edittext, "field 'passwordText', method 'onSignIn', and method 'onTextChanged'");
    target.passwordText = Utils.castView(view, R.id.password_edittext, "field 'passwordText'", TextInputEditText.class);
    passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int id, KeyEvent p2) {
        // The IME action id goes to onSignIn, and its boolean is returned as whether the action
        // was consumed; false lets the default editor handling run.
        return target.onSignIn(id);
      }
    });
    passwordWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Calls the same controller method as the email watcher, so the handler cannot tell from
        // the call alone which field changed.
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    view = Utils.findRequiredView(source, R.id.forgot_password_layout, "method 'onForgotPasswordClick'");
    forgotPasswordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onBtnSignInClicked'");
    signInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSignInClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewSignInController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailText = null;
    target.passwordText = null;

    ((TextView) emailView).removeTextChangedListener(emailWatcher);
    emailWatcher = null;
    emailView = null;
    ((TextView) passwordView).setOnEditorActionListener(null);
    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    forgotPasswordLayout.setOnClickListener(null);
    forgotPasswordLayout = null;
    signInButton.setOnClickListener(null);
    signInButton = null;
  }
}
