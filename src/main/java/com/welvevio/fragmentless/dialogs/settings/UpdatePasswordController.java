/*
 * Screen for changing the user's password from three text fields. Either bound button runs
 * updatePassword, which validates the fields in order, then sends the new and old password to the
 * user service and handles the result on the main thread. On success the fields are cleared and a
 * confirmation dialog pops this screen when OK is pressed; on error a dialog shows the failure
 * message. Both dialogs come from buildAlertDialog.
 */
package com.welvevio.fragmentless.dialogs.settings;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.uber.autodispose.AutoDispose;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpdatePasswordController extends BaseController {

    @BindView(R.id.old_password)
    EditText oldPasswordEntry;

    @BindView(R.id.new_password)
    EditText newPasswordEntry;

    @BindView(R.id.repeat_new_password)
    EditText repeatNewPasswordEntry;

    /**
     * Holds the last new password submitted; it is written only after validation passes.
     */
    private String newPassword;

    private void updatePassword() {
        // The && chain stops at the first failure, so only the first empty field gets a "Required"
        // error, and the match and length checks run only when all three fields are filled.
        if (validateRequired(oldPasswordEntry)
                && validateRequired(newPasswordEntry)
                && validateRequired(repeatNewPasswordEntry)
                && validatePasswordsMatch(newPasswordEntry, repeatNewPasswordEntry)) {
            newPassword = newPasswordEntry.getText().toString();
            String oldPassword = oldPasswordEntry.getText().toString();
            Toast.makeText(getActivity(), "Updating password...", Toast.LENGTH_LONG).show();

            // The result is observed on the main thread because both callbacks touch views and
            // show dialogs. The subscription is tied to scopeProvider, so it is disposed when that
            // scope ends.
            Welvevio.instance.getUserService()
                    .updatePasswordAndRefreshUser(newPassword, oldPassword)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(scopeProvider))
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Falls back to "Please try again." when the error carries a null or
                            // empty message.
                            showErrorDialog(getResources().getString(R.string.we_ran_into_a_problem_dots), (e.getMessage() == null || e.getMessage().isEmpty()) ? "Please try again." : e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // Clearing the fields keeps the old and new passwords from staying on
                            // screen after success.
                            oldPasswordEntry.setText("");
                            newPasswordEntry.setText("");
                            repeatNewPasswordEntry.setText("");

                            AlertDialog.Builder alertDialogBuilder = buildAlertDialog(getResources().getString(R.string.password_updated), getResources().getString(R.string.your_password_has_been_updated));
                            alertDialogBuilder.setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getRouter().popCurrentController();
                                }
                            });
                            alertDialogBuilder.show();
                        }

                        @Override
                        public void onHttpError(int statusCode, String message) {

                        }
                    });
        }
    }

    /**
     * Success and error dialogs share this title, message and warning icon setup; callers add
     * their own button and call show.
     */
    private AlertDialog.Builder buildAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_action_warning_grey);
        return builder;
    }

    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = buildAlertDialog(title, message);
        alertDialogBuilder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.change_password);
    }

    @OnClick(R.id.button_update_pw)
    void onChangePasswordClicked() {
        updatePassword();
    }

    @OnClick(R.id.btn_continue_circle)
    void onResetPasswordClicked() {
        updatePassword();
    }


    /**
     * Marks every empty or null-text field with a "Required" error rather than stopping at the
     * first one. Returns true only if none were empty, and returns true when called with no
     * arguments.
     */
    private Boolean validateRequired(EditText... requiredEntries) {
        Boolean validationResult = true;

        for (EditText requiredEntry : requiredEntries) {
            if (requiredEntry.getText() != null && !requiredEntry.getText().toString().isEmpty())
                continue;

            requiredEntry.setError("Required");
            validationResult = false;
        }

        return validationResult;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Passing false for attachToRoot leaves attaching the returned view to the caller.
        return inflater.inflate(R.layout.fragment_settings_updatepassword, container, false);

    }

    @Override
    protected void initViews(View rootView) {
    }

    /**
     * Besides matching, this also enforces a minimum length of 8 on the new password. The match
     * check runs first: "abc" and "abd" report a mismatch on the repeat field, while "abc" in both
     * fields reports the length error on the new field. Only one error is set per call.
     */
    private Boolean validatePasswordsMatch(EditText newPasswordEditText, EditText repeatNewPasswordEditText) {
        Boolean result = true;
        //do password matching logic
        if (!newPasswordEditText.getText().toString().equals(repeatNewPasswordEditText.getText().toString())) {
            repeatNewPasswordEditText.setError("Passwords do not match!");
            return false;
        }

        if (newPasswordEditText.getText().length() < 8) {
            newPasswordEditText.setError("Password must be at least 8 characters");
            return false;
        }

        return result;

    }

}
