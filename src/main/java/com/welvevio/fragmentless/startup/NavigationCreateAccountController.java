/*
 * Runs a two-step sign-up: a name-and-email screen, then a password screen, shown as child
 * controllers inside this controller's frame. Each child validates its own fields, dims its action
 * button until the input is valid, and on a valid tap hands its values to the parent through
 * storeNameAndEmail or storePasswordAndOptIn. Both write into one shared CreateUser.Builder. The
 * parent saves and restores that builder across view-state changes. After the password step, the
 * parent passes the builder to the presenter. The presenter reports back through the SignUpView
 * methods, ending in navigateToMain on success.
 */
package com.welvevio.fragmentless.startup;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvevio.AppWelvevioApplication;
import com.welvevio.R;
import com.welvevio.di.SchedulerModule;
import com.welvevio.di.StartupComponent2;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.baseControllers.MvpBaseController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.util.StatusBarUtils;
import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.CommunicationHelper;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

/**
 * The presenter checks passwords and creates the account, and reports back through the SignUpView
 * methods implemented below.
 */
public class NavigationCreateAccountController extends MvpBaseController<SignUpView, SignUpPresenterContract> implements SignUpView {

    /**
     * Shared state for both steps: the name step fills fullName and email, and the password step
     * fills password and marketingOptIn before createAccount hands it to the presenter.
     */
    private CreateUser.Builder userBuilder = new CreateUser.Builder();

    @BindView(R.id.create_account_framelayout)
    FrameLayout root;

    /**
     * Only called by the password step, after its own checks pass, so the builder already holds
     * the name and email stored by the first step.
     */
    private void createAccount() {
        presenter.createAccount(userBuilder);
    }


    /**
     * Builds a fresh startup component from the application component on each call and takes the
     * sign-up presenter from it.
     */
    @Override
    public SignUpPresenterContract createPresenter() {
        return StartupComponent2.builder()
                .applicationComponent(AppWelvevioApplication.component)
                .module(new SchedulerModule())
                .build()
                .getSignUpPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.startup_create_root, container, false);
    }

    /**
     * The steps live in a child router hosted in the root frame. The name step is set as root only
     * when the router is empty, so a restored back stack, for example one already showing the
     * password step, is kept rather than reset.
     */
    @Override
    protected void initViews(View view) {
        Router router = getChildRouter(root);
        if (!router.hasRootController()) {
            RouterTransaction transaction = RouterTransaction.with(new CreateNameChildController());
            router.setRoot(transaction);
        }
    }

    @Override
    protected void onRestoreViewState(View view, Bundle savedViewState) {
        super.onRestoreViewState(view, savedViewState);
        // Missing keys fall back to empty strings and false, so a bundle without saved data leaves
        // the builder with blank values rather than nulls.
        if (savedViewState != null) {
            userBuilder.fullName(savedViewState.getString("full_name", ""));
            userBuilder.email(savedViewState.getString("email", ""));
            userBuilder.password(savedViewState.getString("password", ""));
            userBuilder.marketingOptIn(savedViewState.getBoolean("marketingOptIn", false));
        }
    }

    @Override
    protected void onSaveViewState(View view, Bundle outState) {
        super.onSaveViewState(view, outState);
        // The password is saved into the view-state bundle along with the other fields, using the
        // same keys that onRestoreViewState reads.
        outState.putString("full_name", userBuilder.fullName);
        outState.putString("email", userBuilder.email);
        outState.putString("password", userBuilder.password);
        outState.putBoolean("marketingOptIn", userBuilder.marketingOptIn);
    }

    /**
     * The dialog uses the shared OK string as its button text and no second button.
     */
    @Override
    public void showErrorDialog(String title, String message) {
        MessageDialogController dialogController =
                new MessageDialogController(title, getResources().getString(R.string.ok_string), null, message);

        dialogController.showDialogController(this);
    }

    @Override
    public void showEmailError(String err) {
    }

    @Override
    public void showPasswordError(String err) {
    }

    @Override
    public void showLoading(String message) {
        super.showLoading(message);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showSuccess(String message) {
        Toast.makeText(getViewContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets both preference flags before starting the main screen with the "Onboarding" navigation
     * target, then finishes the hosting activity so back does not return to sign-up.
     */
    @Override
    public void navigateToMain() {
        SharedPreferenceManager.getInstance().saveBoolean("newUser", true);
        SharedPreferenceManager.getInstance().saveBoolean("createdNewAccount", true);
        startActivity(MainActivity.createNavigationIntent(Welvevio.instance.getContext(), "Onboarding"));

        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public boolean isEmailValid(String email) {
        return false;
    }

    /**
     * Restyles the status bar and toolbar and shows the name header bubble only when the
     * onboarding flag is set; otherwise a completed push changes nothing.
     */
    @Override
    protected void onPushCompleted() {
        if (Welvevio.Companion.getShowOnboarding()) {
            StatusBarUtils.setTransparentStatusBar(getActivity());
            animateToolbarHeight(false);
            showBackIcon(Color.BLACK);
            applyStatusBarColor(ContextCompat.getColor(getActivity(), R.color.welvevio_yellow));
            StatusBarUtils.setLightStatusBar(getActivity());
            super.showBubbleMessage(R.string.new_sign_up_name_header_txt);
        }
    }

    /**
     * Returns false when the presenter is absent, so a password can never pass while there is no
     * presenter to judge it.
     */
    private boolean isPasswordValid(String password) {
        SignUpPresenterContract presenter1 = presenter;
        boolean isValid = false;
        if (presenter1 != null)
            isValid = presenter1.isPasswordValid(password);

        return isValid;
    }

    private void storeNameAndEmail(String fullName, String email) {
        userBuilder.fullName(fullName);
        userBuilder.email(email);
    }

    private void storePasswordAndOptIn(String password, boolean marketingOptIn) {
        userBuilder.password(password);
        userBuilder.marketingOptIn(marketingOptIn);
    }


    /**
     * First step: collects full name and email, then pushes the password step onto the same child
     * router.
     */
    public static class CreateNameChildController extends BaseController {
        @BindView(R.id.input_user_name)
        TextInputLayout nameLayout;
        @BindView(R.id.name_edittext)
        TextInputEditText nameText;
        @BindView(R.id.input_email)
        TextInputLayout emailLayout;
        @BindView(R.id.email_edittext)
        TextInputEditText emailText;
        @BindView(R.id.btn_sign_up_circle)
        Button nextButton;

        public NavigationCreateAccountController getParent() {
            return (NavigationCreateAccountController) getParentController();
        }

        /**
         * The onboarding flag picks between two layouts; both must contain every view the binder
         * requires, or binding fails.
         */
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            if (Welvevio.Companion.getShowOnboarding()) {
                return inflater.inflate(R.layout.new_startup_create_name, container, false);
            } else {
                return inflater.inflate(R.layout.startup_create_name, container, false);
            }
        }

        @Override
        protected void initViews(View view) {
            // The button starts dimmed because both fields start empty and so are invalid.
            updateNextButtonAlpha(false);
        }

        /**
         * The button is dimmed but still clickable, so validity is checked again here. Both
         * validators run, so each bad field shows its own error at once.
         */
        @OnClick(R.id.btn_sign_up_circle)
        void onBtnClick() {
            if (!isNameValid() || !isEmailValid()) {
                validateName();
                validateEmail();
                return;
            }
            saveNameAndEmail(nameText.getText().toString(), emailText.getText().toString());
            pushPasswordController();
        }

        @OnFocusChange(R.id.email_edittext)
        void onEmailChanged(boolean hasFocus) {
            if (!hasFocus)
                validateEmail();
        }

        @OnFocusChange(R.id.name_edittext)
        void onNameChanged(boolean hasFocus) {
            if (!hasFocus)
                validateName();
        }

        /**
         * Any edit in either field clears both errors and recomputes the button alpha; errors
         * reappear only on focus loss or a Next tap.
         */
        @OnTextChanged(value = {R.id.name_edittext, R.id.email_edittext},
                callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        void onTextChanging() {
            nameLayout.setError(null);
            emailLayout.setError(null);
            updateNextButtonAlpha(isNameValid() && isEmailValid());
        }

        private void validateEmail() {
            if (!isEmailValid())
                emailLayout.setError("Invalid email address");
        }

        private void validateName() {
            if (!isNameValid())
                nameLayout.setError("Name is empty");
        }

        /**
         * Only an empty string fails, so a name made only of spaces counts as valid.
         */
        private boolean isNameValid() {
            return !nameText.getEditableText().toString().isEmpty();
        }

        private boolean isEmailValid() {
            return Patterns.EMAIL_ADDRESS.matcher(emailText.getEditableText().toString()).matches();
        }

        /**
         * The alpha only signals validity, 1 when valid and 0.1 when not, and does not disable
         * clicks.
         */
        private void updateNextButtonAlpha(boolean isValid) {
            nextButton.setAlpha(isValid ? 1f : 0.1f);
        }


        /**
         * The same horizontal handler type is set for push and pop, so going back slides the
         * opposite way.
         */
        private void pushPasswordController() {
            Router rtr = getRouter();
            RouterTransaction transaction = RouterTransaction.with(new CreatePasswordChildController());
            transaction.pushChangeHandler(new HorizontalChangeHandler());
            transaction.popChangeHandler(new HorizontalChangeHandler());
            rtr.pushController(transaction);
        }

        private void saveNameAndEmail(String fullName, String email) {
            getParent().storeNameAndEmail(fullName, email);
        }
    }


    /**
     * Second step: collects and confirms the password and the marketing choice, then asks the
     * parent to create the account.
     */
    public static class CreatePasswordChildController extends BaseController {

        @BindView(R.id.input_password)
        TextInputLayout passwordLayout;
        @BindView(R.id.password_edittext)
        TextInputEditText passwordText;
        @BindView(R.id.input_confirm_password)
        TextInputLayout confirmPassLayout;
        @BindView(R.id.confirm_password_edittext)
        TextInputEditText confirmPasswordText;
        @BindView(R.id.marketing_optin_switch)
        SwitchCompat marketingOptInSwitch;
        @BindView(R.id.txt_terms_service_privacy_policy)
        TextView txtTosPrivacyPolicy;
        @BindView(R.id.create_account_button)
        Button createAccountButton;

        public NavigationCreateAccountController getParent() {
            return (NavigationCreateAccountController) getParentController();
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            if (Welvevio.Companion.getShowOnboarding()) {
                return inflater.inflate(R.layout.new_startup_create_password, container, false);
            } else {
                return inflater.inflate(R.layout.startup_create_password, container, false);
            }
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // Links are set up once the view exists, because setupTosLinks writes into the bound
            // terms text view.
            setupTosLinks();
        }

        @Override
        protected void initViews(View view) {
            updateCreateButtonAlpha(false);
        }

        /**
         * Both validators run on a failed tap so mismatch and rule errors can show together. On
         * success, the values are stored before createAccount so the builder is complete when
         * handed to the presenter.
         */
        @OnClick(R.id.create_account_button)
        void onBtnClick() {
            if (!isPasswordValid() || !isPasswordsMatch()) {
                validatePassword();
                validateConfirmPassword();
                return;
            }

            getParent().storePasswordAndOptIn(passwordText.getText().toString(), marketingOptInSwitch.isChecked());
            getParent().createAccount();
        }

        @OnFocusChange(R.id.password_edittext)
        void onPasswordChanged(boolean hasFocus) {
            if (!hasFocus)
                validatePassword();
        }

        @OnFocusChange(R.id.confirm_password_edittext)
        void onConfirmPasswordChanged(boolean hasFocus) {
            if (!hasFocus)
                validateConfirmPassword();
        }

        @OnTextChanged(value = {R.id.password_edittext, R.id.confirm_password_edittext},
                callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        void onTextChanging(Editable s) {
            passwordLayout.setError(null);
            confirmPassLayout.setError(null);
            updateCreateButtonAlpha(isPasswordValid() && isPasswordsMatch());
        }

        /**
         * Tapping anywhere on the opt-in row flips the switch, so the row acts as one large
         * target.
         */
        @OnClick(R.id.marketing_optin_layout)
        void onSwitchLayoutClick() {
            marketingOptInSwitch.toggle();
        }

        /**
         * Dims to 0.25 here, against 0.1 on the name step; the button stays clickable either way.
         */
        void updateCreateButtonAlpha(boolean isValid) {
            createAccountButton.setAlpha(isValid ? 1f : 0.25f);
        }

        /**
         * The error text is fixed, but whether it shows depends only on the presenter's password
         * rule.
         */
        private void validatePassword() {
            if (!isPasswordValid())
                passwordLayout.setError("Password must be at least 8 characters");
        }

        private void validateConfirmPassword() {
            if (!isPasswordsMatch())
                confirmPassLayout.setError("Passwords do not match!");
        }

        /**
         * Goes through the parent, which answers false when no presenter is attached.
         */
        private boolean isPasswordValid() {
            return getParent().isPasswordValid(passwordText.getText().toString());
        }

        /**
         * Exact, case-sensitive comparison; two empty fields count as matching, so the separate
         * password check must reject empty input.
         */
        private boolean isPasswordsMatch() {
            return passwordText.getEditableText().toString().equals(confirmPasswordText.getEditableText().toString());
        }

        /**
         * The string resource must contain both exact phrases: indexOf returns -1 for a missing
         * phrase, and setSpan would then reject the negative start.
         */
        private void setupTosLinks() {
            SpannableString mSpannableString = new SpannableString(getViewContext().getString(R.string.agree_to_tos_and_privacy_policy));
            ClickableSpan mLinkSpan1 = createLinkSpan("https://cdn.app.example/pages/tos.html", "Terms of Service");
            ClickableSpan mLinkSpan2 = createLinkSpan("https://cdn.app.example/pages/privacy.html", "Privacy Policy");
            int pFrom = mSpannableString.toString().indexOf("Terms of Service");
            int pFrom2 = mSpannableString.toString().indexOf("Privacy Policy");
            mSpannableString.setSpan(mLinkSpan1, pFrom, pFrom + "Terms of Service".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(mLinkSpan2, pFrom2, pFrom2 + "Privacy Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.txtTosPrivacyPolicy.setText(mSpannableString);
            this.txtTosPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            // Highlight colour 0 is fully transparent, so tapping a link leaves no coloured
            // highlight behind.
            this.txtTosPrivacyPolicy.setHighlightColor(0);
        }

        /**
         * Each span opens its URL in a Chrome tab with the given title. updateDrawState keeps the
         * default link styling from super, such as the underline, and overrides only the text
         * colour.
         */
        private ClickableSpan createLinkSpan(final String url, final String title) {
            return new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    CommunicationHelper.openChromeTab(getActivity(), url, title);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.dark_text_color));
                }
            };
        }
    }
}
