/*
 * Shows a text field prefilled with the parameter's display value and, on OK, reports the trimmed
 * text to the target controller. The field is bound from the inflated layout with ButterKnife
 * before it is prefilled. The OK handler passes the device action and then the text to the
 * IWelvevioPicker target, and does nothing when there is no target.
 */
package com.welvevio.fragmentless.dialogs.paramDialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;

public class ParamStringPickerController extends ParamPickerDialogController {

    @BindView(R.id.editText)
    EditText editText;

    public ParamStringPickerController(WelvevioParameter welvevioParameter, DeviceAction deviceAction) {
        super(welvevioParameter, deviceAction);
    }

    public ParamStringPickerController(Bundle args) {
        super(args);
    }

    @Override
    protected Dialog createDialog(Bundle savedViewState) {
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.param_edit_text, null, false);
        ButterKnife.bind(this, dialog);

        // The display value is trimmed before it is shown, so stray surrounding spaces are not
        // carried into the field.
        if (selectedObject.getDisplayValue() != null) {
            editText.setText("" + selectedObject.getDisplayValue().trim());
        }

        AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getActivity(), getResources().getString(R.string.enter_a_value));
        builder.setView(dialog);
        builder.setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                IWelvevioPicker pickerCallback = (IWelvevioPicker) ParamStringPickerController.this.getTargetController();
                // Without a target controller, neither the device action nor the text is
                // delivered.
                if (pickerCallback != null) {
                    applyDeviceAction(pickerCallback);
                    // Surrounding whitespace is removed, so an entry of "  abc " is reported as
                    // "abc".
                    pickerCallback.onStringEntered(selectedObject, editText.getText().toString().trim());
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        return builder.create();
    }
}
