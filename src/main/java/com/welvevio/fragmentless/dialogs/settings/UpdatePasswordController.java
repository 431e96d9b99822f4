package com.welvevio.fragmentless.dialogs.settings;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.d_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.uber.autodispose.b_2;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import f.a.e0.c.a_2;

public class UpdatePasswordController extends BaseController {

    @BindView
    EditText oldPasswordEntry;

    @BindView
    EditText newPasswordEntry;

    @BindView
    EditText repeatNewPasswordEntry;

    private String newPassword;

    private void defaultStatusBarColor() {
        if (validateRequired(oldPasswordEntry)
                && validateRequired(newPasswordEntry)
                && validateRequired(repeatNewPasswordEntry)
                && validatePasswordsMatch(newPasswordEntry, repeatNewPasswordEntry)) {
            newPassword = newPasswordEntry.getText().toString();
            oldPasswordEntry.getText().toString();
            Toast.makeText(S(), "Updating password...", Toast.LENGTH_LONG).show();

            Welvevio.instance.getUserService()
                    .updatePasswordAndRefreshUser(newPassword)
                    .a(a_2.a())
                    .a(b_2.a(scopeProvider))
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            showErrorDialog(b0().getString(R.string.we_ran_into_a_problem_dots), (e.getMessage() == null || e.getMessage().isEmpty()) ? "Please try again." : e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            oldPasswordEntry.setText("");
                            newPasswordEntry.setText("");
                            repeatNewPasswordEntry.setText("");

                            d_2.a_2 alertDialogBuilder = buildAlertDialog(b0().getString(R.string.password_updated), b0().getString(R.string.your_password_has_been_updated));
                            alertDialogBuilder.b(R.string.ok_string, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    c0().n();
                                }
                            });
                            alertDialogBuilder.c();
                        }

                        @Override
                        public void onHttpError(int statusCode, String message) {

                        }
                    });
        }
    }

    private d_2.a_2 buildAlertDialog(String title, String message) {
        d_2.a_2 builder = new d_2.a_2(this.S());
        builder.b(title);
        builder.a(message);
        builder.a(R.drawable.ic_action_warning_grey);
        return builder;
    }

    private void showErrorDialog(String title, String message) {
        d_2.a_2 alertDialogBuilder = buildAlertDialog(title, message);
        alertDialogBuilder.b(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.c();
    }

    @Override
    protected String getTitle() {
        return b0().getString(R.string.change_password);
    }

    @OnClick
    void onChangePasswordClicked() {
        defaultStatusBarColor();
    }

    @OnClick
    void onResetPasswordClicked() {
        defaultStatusBarColor();
    }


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
        return inflater.inflate(R.layout.fragment_settings_updatepassword, container, false);

    }

    @Override
    protected void initViews(View rootView) {
    }

    private Boolean validatePasswordsMatch(EditText newPasswordEditText, EditText repeatNewPasswordEditText) {
        Boolean result = true;
        //do password matching logic
        if (!newPasswordEditText.getText().toString().equals(repeatNewPasswordEditText.getText().toString())) {
            repeatNewPasswordEditText.setError("Passwords do not match!");
            return false;
        }

        if (newPasswordEditText.getText().length() < 6) {
            newPasswordEditText.setError("Password must be at least 8 characters");
            return false;
        }

        return result;

    }

}
