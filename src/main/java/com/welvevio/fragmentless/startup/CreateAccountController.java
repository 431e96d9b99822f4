/*
 * Builds the sign-up screen: the controller inflates the create-account layout, makes the terms
 * and privacy links clickable, and on a tap of the create button checks the four text fields
 * locally before handing their values and the marketing switch state to the presenter. The
 * presenter, built from a fresh startup component, reports back through the SignUpView methods
 * here: loading, field errors, error dialogs, success toasts and the final move to the main
 * activity. Field references are injected by CreateAccountController_ViewBinding, which also
 * routes text changes, the editor action and button clicks into the annotated methods.
 */
package com.welvevio.fragmentless.startup;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvevio.AppWelvevioApplication;
import com.welvevio.R;
import com.welvevio.di.SchedulerModule;
import com.welvevio.di.StartupComponent2;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.baseControllers.MvpBaseController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.CommunicationHelper;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import org.jetbrains.annotations.NotNull;

public class CreateAccountController extends MvpBaseController<SignUpView, SignUpPresenterContract> implements SignUpView {

    @BindView(R.id.create_account_button)
    Button createAccountButton;
    @BindView(R.id.email_edittext)
    TextInputEditText emailEdittext;
    @BindView(R.id.input_email)
    TextInputLayout emailInputLayout;
    @BindView(R.id.input_user_name)
    TextInputLayout nameInputLayout;
    @BindView(R.id.name_edittext)
    TextInputEditText nameEdittext;
    @BindView(R.id.input_password)
    TextInputLayout passwordInputLayout;
    @BindView(R.id.password_edittext)
    TextInputEditText passwordEdittext;
    @BindView(R.id.input_confirm_password)
    TextInputLayout confirmPasswordInputLayout;
    @BindView(R.id.confirm_password_edittext)
    TextInputEditText confirmPasswordEdittext;
    @BindView(R.id.txt_terms_service_privacy_policy)
    TextView txtTosPrivacyPolicy;
    /**
     * Read only at submit time; its checked state goes to the presenter as the last signUp
     * argument and is not validated.
     */
    @BindView(R.id.marketing_optin_switch)
    SwitchCompat marketingOptInSwitch;

    @Override
    protected View createView(LayoutInflater inflater, @NotNull ViewGroup container) {
        return inflater.inflate(R.layout.startup_create_account, container, false);
    }

    @Override
    public SignUpPresenterContract createPresenter() {
        // Each call builds a new startup component from the application-wide component plus a new
        // SchedulerModule, so the presenter gets its dependencies from this graph and not from one
        // shared with other screens.
        StartupComponent2.StartupComponentBuilder builder = StartupComponent2.builder();
        builder.applicationComponent(AppWelvevioApplication.component);
        builder.module(new SchedulerModule());
        return builder.build().getSignUpPresenter();
    }

    @Override
    protected void onChangeEnded(@NotNull ControllerChangeHandler changeHandler, @NotNull ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        // Expands the toolbar only when changeType.isEnter holds. FirstTimeController and
        // LandingController collapse it under the same check.
        if (changeType.isEnter) {
            expandToolbar();
        }
    }

    @Override
    protected void initViews(@NotNull View view) {
        showBackIconWithListener(Color.BLACK, null);
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);
        // The terms text writes to the bound txtTosPrivacyPolicy field, so it is set up in this
        // hook rather than in createView, which only inflates the layout.
        setUpTermsOfServiceText();
    }

    private void setUpTermsOfServiceText() {
        // The string resource must contain the exact phrases "Terms of Service" and "Privacy
        // Policy"; if either is missing, indexOf below gives -1 and setSpan throws for the
        // negative start.
        SpannableString termsOfService = new SpannableString(getViewContext().getString(R.string.agree_to_tos_and_privacy_policy));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                CommunicationHelper.openChromeTab(getActivity(), "https://cdn.vendor.example/pages/tos.html", "Terms of Service");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The base ClickableSpan sets the link colour and an underline; overriding only
                // the colour afterwards keeps the underline but draws the link in the normal dark
                // text colour.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.dark_text_color));
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                CommunicationHelper.openChromeTab(getActivity(), "https://cdn.vendor.example/pages/privacy.html", "Privacy Policy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.dark_text_color));
            }
        };

        // Both offsets come from searching the resolved text, so the spans follow the phrases
        // wherever the translation places them.
        int termsOfServiceIndex = termsOfService.toString().indexOf("Terms of Service");
        int privacyPolicyIndex = termsOfService.toString().indexOf("Privacy Policy");

        // SPAN_EXCLUSIVE_EXCLUSIVE covers start to start plus length; for example a match at index
        // 20 spans 20 to 36 for the 16-character "Terms of Service", and a 14-character "Privacy
        // Policy" at 41 spans 41 to 55.
        termsOfService.setSpan(clickableSpan, termsOfServiceIndex, termsOfServiceIndex + "Terms of Service".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfService.setSpan(clickableSpan1, privacyPolicyIndex, privacyPolicyIndex + "Privacy Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTosPrivacyPolicy.setText(termsOfService);
        // Without LinkMovementMethod the TextView never passes touches to the ClickableSpans, so
        // neither link would open; the transparent highlight hides the colour flash on tap.
        txtTosPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        txtTosPrivacyPolicy.setHighlightColor(Color.TRANSPARENT);
    }

    @OnEditorAction(R.id.confirm_password_edittext)
    boolean onDataFilled(int actionId) {
        // Returning false leaves the editor action unconsumed, so the keyboard's default handling
        // for the confirm-password field still runs and sign-up is not started from the keyboard.
        return false;
    }

    @Override
    public boolean isEmailValid(@NonNull String email) {
        // Uses the platform EMAIL_ADDRESS pattern, which must match the whole string, so
        // surrounding spaces make an address fail.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @OnClick(R.id.create_account_button)
    void onSignUp() {
        // Only emptiness is checked here; the presenter receives all four raw strings, untrimmed,
        // and does any further checks such as password matching.
        if (validateRequiredFields(nameEdittext, emailEdittext, passwordEdittext, confirmPasswordEdittext)) {
            presenter.signUp(nameEdittext.getText().toString(), emailEdittext.getText().toString(),
                    passwordEdittext.getText().toString(), confirmPasswordEdittext.getText().toString(), marketingOptInSwitch.isChecked());
        }
    }

    @OnTextChanged(value = {R.id.name_edittext, R.id.email_edittext, R.id.password_edittext, R.id.confirm_password_edittext},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable text) {
        // A change in any one of the four fields clears the inline errors on all four; errors set
        // on the TextInputLayouts by showPasswordError and showEmailError are a separate layer and
        // are not cleared here.
        nameEdittext.setError(null);
        emailEdittext.setError(null);
        passwordEdittext.setError(null);
        confirmPasswordEdittext.setError(null);
    }

    /**
     * Visits every field without stopping at the first failure, so each empty field gets its own
     * "Required" mark; for name and password empty and the others filled, both are marked and the
     * result is false.
     */
    private Boolean validateRequiredFields(@NonNull EditText... args) {
        Boolean isValid = true;
        for (EditText editText : args) {
            if (editText.getText() == null || editText.getText().toString().isEmpty()) {
                editText.setError("Required");
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void navigateToMain() {
        // Both flags are written before the activity starts, so the main activity can read them
        // when it opens with the "Onboarding" navigation target.
        SharedPreferenceManager.getInstance().saveBoolean("newUser", true);
        SharedPreferenceManager.getInstance().saveBoolean("createdNewAccount", true);
        startActivity(MainActivity.createNavigationIntent(Welvevio.instance.getContext(), "Onboarding"));
        // Finishing the hosting activity removes the startup screens, so back from the main
        // activity does not return to sign-up; the null check covers a controller already
        // detached.
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void showLoading(@Nullable String loadingMessage) {
        super.showLoading(loadingMessage);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showSuccess(String token) {
        // Shows whatever string the presenter passes as a short toast.
        Toast.makeText(getViewContext(), token, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPasswordError(String message) {
        // Each layout is cleared and its error area collapsed before the new message is set;
        // setting a non-null message turns the error display back on, while a null message leaves
        // both password fields without an error.
        passwordInputLayout.setError(null);
        passwordInputLayout.setErrorEnabled(false);
        passwordInputLayout.setError(message);

        confirmPasswordInputLayout.setError(null);
        confirmPasswordInputLayout.setErrorEnabled(false);
        confirmPasswordInputLayout.setError(message);
    }

    @Override
    public void showErrorDialog(String title, String message) {
        // Builds a one-button dialog with the localized OK label and no second button, shown over
        // this controller.
        MessageDialogController messageDialogController = new MessageDialogController(title, getResources().getString(R.string.ok_string), null, message);
        messageDialogController.showDialogController(this);
    }

    @Override
    public void showEmailError(String message) {
        emailInputLayout.setError(null);
        emailInputLayout.setErrorEnabled(false);
        emailInputLayout.setError(message);
    }
}
