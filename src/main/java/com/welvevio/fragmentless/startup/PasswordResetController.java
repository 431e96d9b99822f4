/*
 * Shows a password reset screen and sends a reset request for the email the user typed. The
 * binding class wires four buttons to the click methods here: both reset buttons lead to
 * attemptPasswordReset, and both email buttons open a support email. attemptPasswordReset checks
 * the field, shows a loading message and subscribes a PasswordResetObserver to the user service
 * call. onDialogOk pops this controller from the router.
 */
package com.welvevio.fragmentless.startup;

import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.welvevio.R;
import com.welvevio.app.dialogs.DialogHelper;
import com.welvevio.app.startup.PasswordResetObserver;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.CommunicationHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PasswordResetController extends BaseController implements DialogHelper.IDialogOk {
    /**
     * Set by the view binding; attemptPasswordReset reads it, so it must be bound before a reset
     * button is pressed.
     */
    public EditText email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_startup_resetpassword, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        this.setActionButton(null, null);
    }

    @Override
    public void onDialogOk(Object o) {
        this.getRouter().popCurrentController();
    }

    @Override
    public void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);

        // onEnterCompleted runs only when the finished change brought this controller in, not when
        // it left.
        if (changeType.isEnter)
            this.onEnterCompleted();
    }

    public void onBtnEmailClicked() {
        CommunicationHelper.emailSupport(this.getActivity());
    }

    public void onBtnEmailCircleClicked() {
        CommunicationHelper.emailSupport(this.getActivity());
    }

    public void onBtnResetClicked() {
        this.attemptPasswordReset();
    }

    public void onBtnResetCircleClicked() {
        this.attemptPasswordReset();
    }

    public final void attemptPasswordReset() {
        // The text is trimmed, so input of only spaces counts as empty below.
        String email = this.email.getText().toString().trim();

        Boolean cancel = false;

        if (email == null || email.isEmpty()) {
            cancel = true;
            this.email.setError("Required");
        }

        // The pattern check runs only when the field is not empty, so at most one error is set on
        // the field.
        if (!cancel) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                cancel = true;
                this.email.setError("Invalid Email Address");
            }
        }

        // Nothing is sent if either check failed; the field error is the only feedback.
        if (!cancel) {
            this.showLoading("Resetting password...");

            // Results are delivered on the Android main thread, and the observer is given this
            // controller.
            Welvevio.instance.getUserService().resetPassword(email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PasswordResetObserver(this));
        }
    }

    @Override
    public String getTitle() { return "Help & Support"; }
}
