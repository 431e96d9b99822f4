/*
 * Shows a one-line text field prefilled with the trimmed display value and passes the trimmed
 * entry to the listener on OK. The field is bound from the inflated layout through ButterKnife
 * before it is used.
 */
package com.welvevio.dialogs.paramDialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;

public class ParamStringPicker extends ParamPicker {

    @BindView(R.id.editText)
    EditText editText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = inflateLayout(getContext(), R.layout.param_edit_text);
        // Must run before `editText` is touched, because binding is what sets that field.
        ButterKnife.bind(this, v);

        if (parameter.getDisplayValue() != null) {
            editText.setText("" + parameter.getDisplayValue().trim());
        }

        AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getContext(), getString(R.string.enter_a_value));
        builder.setView(v);

        builder.setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding spaces are dropped. An empty or all-space entry is passed on as "".
                String text = editText.getText().toString().trim();
                listener.onStringEntered(parameter, text);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Stores the parameter and target fragment in the dialog's arguments through
     * `attachParameter`.
     */
    public static <T extends Fragment & IWelvevioPicker> ParamPicker newInstance(T target, WelvevioParameter param) {
        ParamStringPicker dialog = new ParamStringPicker();
        attachParameter(dialog, target, param);
        return dialog;
    }
}
