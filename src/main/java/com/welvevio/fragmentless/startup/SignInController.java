/*
 * Drives the sign-in screen as a Conductor controller that is also the view for a presenter it
 * builds through a startup component. Input from the bound fields and the sign-in button is
 * checked locally for emptiness and then passed to the presenter's signIn. The presenter calls
 * back into the view methods here to show loading, fill fields, report errors and open the main
 * activity. On each attach it asks the presenter to restore saved credentials, which can start
 * sign-in without user input.
 */
package com.welvevio.fragmentless.startup;

import android.graphics.Color;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.welvevio.AppWelvevioApplication;
import com.welvevio.R;
import com.welvevio.di.SchedulerModule;
import com.welvevio.di.StartupComponent2;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.baseControllers.MvpBaseController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.ServiceChecker;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

public class SignInController extends MvpBaseController<SignInView, SignInPresenterContract> implements SignInView {

    @BindView(R.id.email_edittext)
    TextInputEditText emailText;

    @BindView(R.id.password_edittext)
    TextInputEditText passwordText;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.startup_sign_in, container, false);
    }

    @Override
    protected void initViews(View view) {
        showBackIconWithListener(Color.BLACK, null);

        // Opening this screen is enough to set the ALREADY_MADE_ACCOUNT preference to true, and
        // nothing here sets it back to false.
        markAccountCreated();

        emailText.requestFocus();
        emailText.setSelection(0);
    }

    private void markAccountCreated() {
        if (!SharedPreferenceManager.getInstance().getBoolean("ALREADY_MADE_ACCOUNT")) {
            SharedPreferenceManager.getInstance().saveBoolean("ALREADY_MADE_ACCOUNT", true);
        }
    }

    @OnClick
    void onForgotPasswordClick() {
        String email = emailText.getEditableText().toString();
        // The email is passed as typed to the forgot-password controller: untrimmed and possibly
        // empty.
        ForgotPasswordController controller = new ForgotPasswordController(email);
        controller.pushControllerHorizontal(this);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // Runs on every attach, so returning to this screen fills the email again and, for a
        // logged-in user, restarts sign-in.
        presenter.loadSavedCredentials();
    }

    @OnEditorAction
    boolean onSignIn(int actionId) {
        // Only the Done action submits. Returning true consumes it, while any other action returns
        // false and keeps the field's default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                onBtnSignInClicked();
                return true;
        }
        return false;
    }

    @OnTextChanged
    void onTextChanged(Editable editable) {
        // An edit in either field clears the errors on both fields, so a "Required" mark
        // disappears as soon as the user types.
        emailText.setError(null);
        passwordText.setError(null);
    }


    @Override
    protected void onChangeEnded(ControllerChangeHandler changeHandler, com.bluelinelabs.conductor.ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        // The toolbar expands only when this screen is entering, not when it is leaving.
        if (changeType.isEnter) expandToolbar();
    }

    @Override
    public void showLoading(String message) {
        // Loading is shown through the cancelable variant, with true passed as its flag.
        super.showCancelableLoading(message, true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }


    @Override
    public void focusPasswordField() {
        passwordText.requestFocus();
    }

    @Override
    public void setEmailText(String email) {
        emailText.setText(email);
    }


    @Override
    public void setPasswordText(String password) {
        passwordText.setText(password);
    }

    @Override
    public void navigateToMain() {
        // MainActivity is started from the application-level context held by Welvevio.instance,
        // with the login flag set to true.
        startActivity(MainActivity.createLoginIntent(Welvevio.instance.getContext(), true));
        // The host is finished only when getActivity() is non-null.
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public SignInPresenterContract createPresenter() {

        // A new component and presenter are built on every call. AppWelvevioApplication.component
        // must already be set.
        StartupComponent2.StartupComponentBuilder builder = StartupComponent2.builder();

        builder.applicationComponent(AppWelvevioApplication.component);
        builder.module(new SchedulerModule());

        return builder.build().getSignInPresenter();
    }


    @Override
    public boolean isNetworkConnected() {
        // Connectivity is checked by a new ServiceChecker built on the view context; the presenter
        // calls this before each manual sign-in.
        return new ServiceChecker(this.getViewContext()).isConnected();
    }

    @OnClick
    void onBtnSignInClicked() {
        // The keyboard is hidden before validation, so it closes even when a field turns out to be
        // empty.
        WelvevioUtilities.hideKeyboard(passwordText);

        if (this.areFieldsFilled(emailText, passwordText)) {
            // Only the email is trimmed. The password is sent exactly as typed, so leading or
            // trailing spaces stay part of it.
            presenter.signIn(emailText.getText().toString().trim(), passwordText.getText().toString());
        }
    }

    /**
     * Checks every field without stopping at the first empty one, so each empty field gets its own
     * "Required" error. With both fields empty, both are marked and the result is false. A field
     * holding only spaces counts as filled.
     */
    private Boolean areFieldsFilled(EditText... editTexts) {

        Boolean allFieldsFilled = true;

        for (EditText editText : editTexts) {
            if (editText.getText() == null || editText.getText().toString().isEmpty()) {
                editText.setError("Required");
                allFieldsFilled = false;
            }
        }

        return allFieldsFilled;
    }

    @Override
    public void showErrorDialog(String title, String message) {

        // The dialog is skipped when getActivity() is null or already finishing.
        Boolean isOn = this.getActivity() != null;
        isOn = isOn && !this.getActivity().isFinishing();

        if (isOn) {

            // The dialog uses the ok_string resource as its button label and passes null as its
            // third argument.
            MessageDialogController errorDialog = new MessageDialogController(title,
                    this.getResources().getString(R.string.ok_string), null,
                    message);

            errorDialog.showDialogController(this);
        }
    }
}
