/*
 * Connects ForgotPasswordController to its layout: the email field is injected, the build label is
 * both injected and made clickable, and the reset button and support text are given click
 * listeners. Views that got listeners are stored so unbind can detach them, and unbind may run
 * only once.
 */
package com.welvevio.fragmentless.startup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.welvevio.R;

public class ForgotPasswordController_ViewBinding implements Unbinder {
    private ForgotPasswordController target;

    private View currentBuildView;
    private View resetPasswordView;
    private View visitSupportView;
    public ForgotPasswordController_ViewBinding(final ForgotPasswordController target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the email field or it is not a TextInputEditText.
        target.emailText = Utils.findRequiredViewAsType(source, R.id.email_edittext, "field 'emailText'", TextInputEditText.class);
        // The same view serves as the currentBuildText field and as the click target for
        // onCurrentBuildClick.
        view = Utils.findRequiredView(source, R.id.currentBuild, "field 'currentBuildText' and method 'onCurrentBuildClick'");
        target.currentBuildText = Utils.castView(view, R.id.currentBuild, "field 'currentBuildText'", TextView.class);
        currentBuildView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCurrentBuildClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_password_button, "method 'onResetPasswordClicked'");
        resetPasswordView = view;
        // Debouncing ignores repeat taps until the first click is handled, so a double tap does
        // not send two reset requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onResetPasswordClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.forgot_password_visit_support_textview, "method 'onVisitSupportClicked'");
        visitSupportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onVisitSupportClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPasswordController target = this.target;
        // A second call finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the controller's references to the old views; the click
        // listeners are removed below.
        target.emailText = null;
        target.currentBuildText = null;

        currentBuildView.setOnClickListener(null);
        currentBuildView = null;
        resetPasswordView.setOnClickListener(null);
        resetPasswordView = null;
        visitSupportView.setOnClickListener(null);
        visitSupportView = null;
    }
}
