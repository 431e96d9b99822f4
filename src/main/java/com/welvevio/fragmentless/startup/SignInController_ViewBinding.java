/*
 * Connects SignInController's fields and handlers to the inflated layout. The constructor finds
 * each required view by id, stores it on the target, and attaches listeners that forward events to
 * the controller's methods. The views and watcher instances are kept in fields so that unbind can
 * detach exactly those listeners later. unbind clears the target's view fields and every listener
 * set here, and it can succeed only once.
 */
package com.welvevio.fragmentless.startup;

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

public class SignInController_ViewBinding implements Unbinder {
    private SignInController target;
    private View emailView;
    private TextWatcher emailTextWatcher;
    private View passwordView;
    private TextWatcher passwordTextWatcher;
    private View forgotPasswordView;
    private View signInButtonView;

    public SignInController_ViewBinding(final SignInController target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so a layout without the email field cannot be bound.
        view = Utils.findRequiredView(source, R.id.email_edittext, "field 'emailText' and method 'onTextChanged'");
        target.emailText = Utils.findRequiredViewAsType(view, R.id.email_edittext, "field 'emailText'", TextInputEditText.class);
        emailView = view;
        // Only afterTextChanged forwards, so the controller sees each edit once, after the text
        // has changed; the other two callbacks do nothing.
        emailTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
                target.onTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }


            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
        };
        ((TextView) view).addTextChangedListener(emailTextWatcher);
        view = Utils.findRequiredView(source, R.id.password_edittext, "field 'passwordText', method 'onSignIn', and method 'onTextChanged'");
        target.passwordText = Utils.findRequiredViewAsType(view, R.id.password_edittext, "field 'passwordText'", TextInputEditText.class);
        // The password field gets two listeners. An editor action listener passes the action id to
        // onSignIn and returns its result, so Done is consumed. A text watcher works like the
        // email one.
        passwordView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onSignIn(p1);
            }
        });
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
                target.onTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }


            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        view = Utils.findRequiredView(source, R.id.forgot_password_layout, "method 'onForgotPasswordClick'");
        forgotPasswordView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForgotPasswordClick();
            }
        });
        // The sign-in button uses the same debouncing, so a quick double tap does not send two
        // sign-in requests.
        view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onBtnSignInClicked'");
        signInButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSignInClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SignInController target = this.target;
        // Because target is cleared first, a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailText = null;
        target.passwordText = null;

        ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
        // The watcher was removed using the same instance that was added, which is why it was kept
        // in a field.
        emailTextWatcher = null;
        emailView = null;

        ((TextView) passwordView).setOnEditorActionListener(null);
        ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordView = null;

        // The click listeners are cleared so the views no longer hold listeners that capture the
        // controller.
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
        signInButtonView.setOnClickListener(null);
        signInButtonView = null;
    }
}
