/*
 * Shows a single-choice list of a parameter's value labels and reports the chosen label to the
 * target controller. createDialog builds the labels and picks the initially checked row from the
 * parameter's display value. The list listener keeps selectedLabel current, and OK passes the
 * device action and then that label to the IWelvevioPicker target. selectedLabel is saved under
 * "newValueTag" and restored, so createDialog only seeds it when there is no saved view state.
 * When the parameter has no values, the controller shows an error toast and pops itself instead.
 */
package com.welvevio.fragmentless.dialogs.paramDialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welvevio.R;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.dal.models.logic.WelvevioValue;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;
import com.welvevio.yonomilib.utilities.UiUtils;

import java.util.ArrayList;

public class ParamArrayPickerController extends ParamPickerDialogController {
    /**
     * The label the user has currently checked; OK reports this label, not a row index.
     */
    private String selectedLabel;

    public ParamArrayPickerController(WelvevioParameter welvevioParameter, DeviceAction deviceAction) {
        super(welvevioParameter, deviceAction);
    }

    public ParamArrayPickerController(Bundle args) {
        super(args);
    }

    @Override
    protected Dialog createDialog(final Bundle savedViewState) {
        ArrayList<String> labels = new ArrayList<>();
        // Stays 0 when no value label equals the display value, so the first row is preselected.
        int checkedItem = 0;

        // The label of a device-action value with id "error" replaces the generic refresh message
        // when one exists.
        String errorString = getResources().getString(R.string.please_refresh_device);
        if (!getErrorLabel().isEmpty()) {
            errorString = getErrorLabel();
        }

        for (WelvevioValue value : selectedObject.getWelvevioValues()) {

            if (selectedObject.getDisplayValue() != null && selectedObject.getDisplayValue().equals(value.getLabel())) {
                // Example: values Low, Medium, High with display value "Medium" give checkedItem
                // 1.
                checkedItem = selectedObject.getWelvevioValues().indexOf(value);
            }

            labels.add(value.getLabel());
        }

        final Toast tempToast = Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG);

        // With no values there is nothing to pick, so the error is shown, this controller is
        // popped and an empty Dialog is returned so a non-null dialog is still produced.
        if (labels.isEmpty()) {
            tempToast.show();
            popDialogController();
            return new Dialog(getActivity());
        }

        // Only seeded on a fresh show; after recreation the label restored from "newValueTag" must
        // win over the display value.
        if (savedViewState == null)
            selectedLabel = selectedObject.getWelvevioValues().get(checkedItem).getLabel();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, labels);
        AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getActivity(), getResources().getString(R.string.select_an_option));
        final int finalCheckedItem = checkedItem;
        builder.setSingleChoiceItems(arrayAdapter, finalCheckedItem, (dialog, position) -> {
            int positionLocal = position;
            // Clamps a negative position to the first row before indexing the values list.
            if (positionLocal < 0) positionLocal = 0;
            selectedLabel = selectedObject.getWelvevioValues().get(positionLocal).getLabel();
        });

        builder.setPositiveButton(R.string.ok_string, (dialog, which) -> {

            IWelvevioPicker pickerCallback = (IWelvevioPicker) ParamArrayPickerController.this.getTargetController();
            // The device action is handed over before onArrayPick, so the target already has it
            // when it handles the pick.
            applyDeviceAction(pickerCallback);

            if (pickerCallback != null)
                pickerCallback.onArrayPick(selectedObject, selectedLabel);

        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {

        });

        AlertDialogUtils.addMessageWithPadding(builder, getResources().getString(R.string.select_an_option), 16, 16, 0, 8);

        AlertDialog dialog = builder.create();

        // Converts 16dp to pixels for this screen's density so the list gets the same side inset
        // on every device.
        int padding = UiUtils.getPxFromDp(getActivity().getResources(), 16);
        dialog.getListView().setPadding(padding, 0, padding, 0);

        return dialog;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("newValueTag", selectedLabel);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        selectedLabel = savedInstanceState.getString("newValueTag");
    }
}
