/*
 * Dialog that asks for one line of text and hands it to the dialog option listener wrapped in an
 * EmptyBody. The starting text travels in the arguments Bundle under "currentTxt", so a controller
 * rebuilt from its Bundle shows the same text. OK is refused while the field is blank.
 */
package com.welvevio.fragmentless.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.fragmentless.baseControllers.DialogControllerNew;
import com.welvevio.yonomilib.dal.models.EmptyBody;

public class EditMessageDialogController extends BaseDialogController {
    private String currentText;
    /**
     * Result object; its type is set through withType and its value is filled in when OK is
     * pressed.
     */
    private EmptyBody body = new EmptyBody();

    @BindView(android.R.id.edit)
    EditText editText;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    public EditMessageDialogController(String title, String message, String okButtonText, String currentText) {
        // Builds the arguments through the Bundle constructor, so both construction paths read
        // currentText the same way.
        this(BaseDialogController.buildArguments(title, message, okButtonText, null, null, null).putString("currentTxt", currentText).build());
    }

    public EditMessageDialogController(Bundle args) {
        super(args);
        this.currentText = args.getString("currentTxt");
    }

    /**
     * Returns this so the type can be chained onto construction.
     */
    public DialogControllerNew withType(String type) {
        body.setType(type);
        return this;
    }

    @Override
    protected boolean shouldDismissOnOk() {
        editText.setError(null);
        // Whitespace-only input is rejected too. For example, "   " trims to length 0, shows the
        // error and returns false. The error is cleared first so a corrected value does not keep
        // the old message.
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError("Enter a value");
            return false;
        }
        return true;
    }

    @Override
    protected View getCustomView() {
        // Binding must happen before editText is used below.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.edit_text, null, false);
        ButterKnife.bind(this, view);
        if (currentText != null) {
            editText.setText(currentText);
            // Moves the cursor to the end of the restored text.
            editText.setSelection(editText.getText().length());
        }
        return view;
    }

    @Override
    protected void onOkClicked() {
        // The value is sent untrimmed, exactly as typed.
        super.onOkClicked();
        if (getDialogOptionListener() != null) {
            body.setValue(editText.getText().toString());
            getDialogOptionListener().onResult(body);
        }
    }
}
