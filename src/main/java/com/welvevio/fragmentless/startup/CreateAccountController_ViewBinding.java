/*
 * Connects CreateAccountController to its inflated layout: the constructor looks up each required
 * view by id, stores it into the controller's fields, and wires listeners that call back into the
 * controller's annotated methods. Each of the four text fields gets a watcher that forwards only
 * afterTextChanged to target.onTextChanged; the confirm-password field also forwards editor
 * actions to onDataFilled, and the create button forwards debounced clicks to onSignUp. The views
 * and listeners are kept in fields so unbind can detach exactly what was attached, and unbind must
 * run only once per binding.
 */
package com.welvevio.fragmentless.startup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvevio.R;

public class CreateAccountController_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it as the flag that tells whether
     * bindings are still live.
     */
    private CreateAccountController target;

    /**
     * Each watched view is stored beside its watcher because removeTextChangedListener needs the
     * same watcher instance that was added.
     */
    private View nameEdittextView;
    private TextWatcher nameEdittextTextWatcher;
    private View emailEdittextView;
    private TextWatcher emailEdittextTextWatcher;
    private View passwordEdittextView;
    private TextWatcher passwordEdittextTextWatcher;
    private View confirmPasswordEdittextView;
    private TextWatcher confirmPasswordEdittextTextWatcher;
    private View createAccountButtonView;
    public CreateAccountController_ViewBinding(final CreateAccountController target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, and the quoted description names the field in that exception's message.
        target.nameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_user_name, "field 'nameInputLayout'", TextInputLayout.class);
        // The view is looked up once and used both for the field and for the listener, so both
        // refer to the same widget.
        view = Utils.findRequiredView(source, R.id.name_edittext, "field 'nameEdittext' and method 'onTextChanged'");
        target.nameEdittext = Utils.castView(view, R.id.name_edittext, "field 'nameEdittext'", TextInputEditText.class);
        nameEdittextView = view;
        // beforeTextChanged and onTextChanged are empty on purpose so the controller is called
        // once per edit, after the new text is in place.
        nameEdittextTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(nameEdittextTextWatcher);

        // The email, password and confirm-password blocks repeat the name pattern, each with its
        // own watcher instance stored for later removal.
        target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailInputLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.email_edittext, "field 'emailEdittext' and method 'onTextChanged'");
        target.emailEdittext = Utils.castView(view, R.id.email_edittext, "field 'emailEdittext'", TextInputEditText.class);
        emailEdittextView = view;
        emailEdittextTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(emailEdittextTextWatcher);

        target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInputLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.password_edittext, "field 'passwordEdittext' and method 'onTextChanged'");
        target.passwordEdittext = Utils.castView(view, R.id.password_edittext, "field 'passwordEdittext'", TextInputEditText.class);
        passwordEdittextView = view;
        passwordEdittextTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(passwordEdittextTextWatcher);

        target.confirmPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.input_confirm_password, "field 'confirmPasswordInputLayout'", TextInputLayout.class);
        // This view carries three bindings, the field, the editor-action handler and the text
        // watcher, which the description string lists for the missing-view error.
        view = Utils.findRequiredView(source, R.id.confirm_password_edittext, "field 'confirmPasswordEdittext', method 'onDataFilled', and method 'onTextChanged'");
        target.confirmPasswordEdittext = Utils.castView(view, R.id.confirm_password_edittext, "field 'confirmPasswordEdittext'", TextInputEditText.class);
        confirmPasswordEdittextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The controller's boolean is passed straight back, so whether the editor action
                // counts as consumed is decided in onDataFilled.
                return target.onDataFilled(actionId);
            }
        });
        confirmPasswordEdittextTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(confirmPasswordEdittextTextWatcher);

        target.marketingOptInSwitch = Utils.findRequiredViewAsType(source, R.id.marketing_optin_switch, "field 'marketingOptInSwitch'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.create_account_button, "field 'createAccountButton' and method 'onSignUp'");
        target.createAccountButton = Utils.castView(view, R.id.create_account_button, "field 'createAccountButton'", Button.class);
        createAccountButtonView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // and re-enabled on the main thread, so a quick double tap cannot start two sign-ups.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSignUp();
            }
        });
        // Bound as a field only; its click behaviour comes from the spans the controller sets on
        // its text.
        target.txtTosPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.txt_terms_service_privacy_policy, "field 'txtTosPrivacyPolicy'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateAccountController target = this.target;
        // A second unbind finds target already null and throws instead of detaching listeners
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the work below so the binding no longer refers to the
        // controller even while views are being released.
        this.target = null;

        // Nulling the controller's view fields drops its references to the old view tree after
        // unbinding.
        target.nameInputLayout = null;
        target.nameEdittext = null;
        target.emailInputLayout = null;
        target.emailEdittext = null;
        target.passwordInputLayout = null;
        target.passwordEdittext = null;
        target.confirmPasswordInputLayout = null;
        target.confirmPasswordEdittext = null;
        target.marketingOptInSwitch = null;
        target.createAccountButton = null;
        target.txtTosPrivacyPolicy = null;

        ((TextView) nameEdittextView).removeTextChangedListener(nameEdittextTextWatcher);
        nameEdittextTextWatcher = null;
        nameEdittextView = null;
        ((TextView) emailEdittextView).removeTextChangedListener(emailEdittextTextWatcher);
        emailEdittextTextWatcher = null;
        emailEdittextView = null;
        ((TextView) passwordEdittextView).removeTextChangedListener(passwordEdittextTextWatcher);
        passwordEdittextTextWatcher = null;
        passwordEdittextView = null;
        ((TextView) confirmPasswordEdittextView).setOnEditorActionListener(null);
        ((TextView) confirmPasswordEdittextView).removeTextChangedListener(confirmPasswordEdittextTextWatcher);
        confirmPasswordEdittextTextWatcher = null;
        confirmPasswordEdittextView = null;

        // Removing the click listener breaks the listener's link back to the controller held by
        // the button view.
        createAccountButtonView.setOnClickListener(null);
        createAccountButtonView = null;
    }
}
