/*
 * Lets the user request a password reset by email: the controller takes an optional email from its
 * arguments to prefill the field, checks on reset that the trimmed input is present and
 * well-formed, then calls the user service off the main thread with a timeout and shows loading
 * until it ends. Success and failure are both reported with a one-button message dialog. When logs
 * are enabled a build label is shown that opens a custom URL dialog, and a toolbar result makes
 * the screen pop itself.
 */
package com.welvevio.fragmentless.startup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.CustomUrlDialog;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.yonomilib.utilities.CommunicationHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class ForgotPasswordController extends BaseController implements ToolbarResultListener<EmptyBody> {

    /**
     * Never null: the Bundle constructor defaults it to an empty string when KEY_EMAIL is absent.
     */
    private String emailArg;

    /**
     * Conductor restores controllers through a Bundle constructor, so the email must live in args
     * for it to survive recreation.
     */
    public ForgotPasswordController(Bundle args) {
        super(args);
        emailArg = args.getString("KEY_EMAIL", "");
    }

    public ForgotPasswordController(String email) {
        // Wraps the email into the same KEY_EMAIL argument so both constructors share one code
        // path.
        this(new BundleBuilder(new Bundle()).putString("KEY_EMAIL", email).build());
    }

    @BindView(R.id.email_edittext)
    TextInputEditText emailText;
    @BindView(R.id.currentBuild)
    TextView currentBuildText;

    @Override
    protected void initViews(@NotNull View view) {
        // Only non-blank arguments prefill the field; an argument of spaces leaves it empty.
        if (!emailArg.trim().isEmpty()) emailText.setText(emailArg);

        // The build label stays hidden unless logs are enabled, and its tap handler below is
        // reachable only then.
        if (Welvevio.Companion.getShowLogs()) {
            currentBuildText.setVisibility(View.VISIBLE);
            currentBuildText.setText("Vendor Dev 1.8.0 (2654)");
        }
    }

    @OnClick(R.id.currentBuild)
    void onCurrentBuildClick() {
        new CustomUrlDialog().showDialogController(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, @NotNull ViewGroup container) {
        return inflater.inflate(R.layout.startup_forgot_password, container, false);
    }

    @OnClick(R.id.forgot_password_visit_support_textview)
    void onVisitSupportClicked() {
        // The empty string is passed as the tab title.
        CommunicationHelper.openChromeTab(getActivity(), "http://support.vendor.example/", "");
    }

    @OnClick(R.id.reset_password_button)
    void onResetPasswordClicked() {
        resetPassword();
    }

    private Boolean isValidEmail(String target) {
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
            return true;
        }

        // The error is set as a side effect, so a false result always leaves "Invalid Email
        // Address" on the field.
        emailText.setError("Invalid Email Address");
        return false;
    }

    private Boolean isEmailPresent(String email) {
        // Null or empty both count as absent and mark the field "Required".
        Boolean isPresent = email != null && !email.isEmpty();
        if (!isPresent) emailText.setError("Required");
        return isPresent;
    }

    private void resetPassword() {
        String email = emailText.getText().toString().trim();
        // Presence is checked before format, so an empty field shows "Required" rather than
        // "Invalid Email Address"; the request is made only when both pass.
        if (isEmailPresent(email)) if (isValidEmail(email)) {
            // The request runs on the io scheduler and results arrive on the main thread for the
            // dialogs; a 20-second timeout ends in onError, and doFinally hides the loading
            // indicator on completion, error or disposal.
            Welvevio.instance.getUserService().resetPassword(email)
                    .timeout(20, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading("Resetting password..."))
                    .doFinally(() -> hideLoading())
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        public void onHttpError(int errorCode, String errorMessage) {

                        }

                        @Override
                        public void onComplete() {
                            showMessageDialog("Request for password reset", "The password reset process has been initiated.  Please check your email for further instructions.");
                        }

                        @Override
                        public void onError(@NotNull Throwable e) {
                            super.onError(e);
                            // The dialog body is the exception's own message, for instance the
                            // timeout exception when the 20 seconds run out.
                            showMessageDialog(getResources().getString(R.string.we_ran_into_a_problem_dots), e.getMessage());
                        }
                    });

        }
    }

    private void showMessageDialog(String title, String message) {
        MessageDialogController messageDialogController = new MessageDialogController(title, getResources().getString(R.string.ok_string), null, message);
        messageDialogController.showDialogController(this);
    }

    @Override
    public void onResult(EmptyBody emptyBody) {
        // A toolbar result removes this screen from the router, returning to the previous
        // controller.
        getRouter().popCurrentController();
    }
}
