/*
 * Wires the password screen's views to its fields and its two buttons to its click methods, and
 * undoes both in unbind. The constructor needs a view tree that holds every listed id, and unbind
 * may run only once per instance.
 */
package com.welvevio.fragmentless.dialogs.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class UpdatePasswordController_ViewBinding implements Unbinder {
    private UpdatePasswordController target;

    /**
     * Both button views are kept so that unbind can remove their listeners.
     */
    private View updatePasswordButton;
    private View continueButton;

    public UpdatePasswordController_ViewBinding(final UpdatePasswordController target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has the wrong type, naming the field
        // in the message.
        target.oldPasswordEntry = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPasswordEntry'", EditText.class);
        target.newPasswordEntry = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordEntry'", EditText.class);
        target.repeatNewPasswordEntry = Utils.findRequiredViewAsType(source, R.id.repeat_new_password, "field 'repeatNewPasswordEntry'", EditText.class);
        view = Utils.findRequiredView(source, R.id.button_update_pw, "method 'onChangePasswordClicked'");
        updatePasswordButton = view;
        // The debouncing listener drops a repeat tap that arrives before the main thread has
        // handled the first, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChangePasswordClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_continue_circle, "method 'onResetPasswordClicked'");
        continueButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onResetPasswordClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UpdatePasswordController target = this.target;
        // Clearing target first makes a second call throw instead of touching fields that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oldPasswordEntry = null;
        target.newPasswordEntry = null;
        target.repeatNewPasswordEntry = null;

        // Removing the listeners drops their references to the controller.
        updatePasswordButton.setOnClickListener(null);
        updatePasswordButton = null;
        continueButton.setOnClickListener(null);
        continueButton = null;
    }
}
