/*
 * Shows a single-choice list of the parameter's value labels and reports the chosen label to the
 * target fragment. `onCreateDialog` builds the list, picks the row to check from the parameter's
 * display value, and tracks the current choice in `selectedValue`. The OK button hands
 * `selectedValue` to the listener. `onSaveInstanceState` stores `selectedValue` under
 * "newValueTag" so that a recreated dialog restores it.
 */
package com.welvevio.dialogs.paramDialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.welvevio.R;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.dal.models.logic.WelvevioValue;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;

import java.util.ArrayList;
import java.util.List;

public class ParamArrayPicker extends ParamPicker {

    /**
     * Label that OK reports. It is set from the saved state or the display value, then updated on
     * each row tap.
     */
    private String selectedValue;

    /**
     * Creates the dialog and stores the parameter and target through `attachParameter`, so
     * `onCreate` and `onActivityCreated` in `ParamPicker` can read them back.
     */
    public static <T extends Fragment & IWelvevioPicker> ParamPicker newInstance(T target, WelvevioParameter param) {
        ParamArrayPicker dialog = new ParamArrayPicker();
        attachParameter(dialog, target, param);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> items = new ArrayList<>();
        // Index of the row to check. It stays 0 when no label equals the display value, so the
        // first row is checked by default.
        int i = 0;
        for (WelvevioValue parameterValue : parameter.getWelvevioValues()) {
            // For labels [Low, Medium, High] and display value "Medium", i becomes 1 and Medium is
            // checked.
            if (parameter.getDisplayValue() != null && parameter.getDisplayValue().equals(parameterValue.getLabel())) {
                i = parameter.getWelvevioValues().indexOf(parameterValue);
            }
            items.add(parameterValue.getLabel());
        }

        // A parameter with no values gets a toast and a dismissal. A plain Dialog is still
        // returned because `onCreateDialog` must return one.
        if (items.isEmpty()) {
            Toast.makeText(getContext(), R.string.please_refresh_device, Toast.LENGTH_LONG).show();
            dismissAllowingStateLoss();
            return new Dialog(getContext());
        }

        // After recreation the saved label wins over the display value, so a choice made before
        // rotation is kept.
        if (savedInstanceState != null) {
            selectedValue = savedInstanceState.getString("newValueTag");
        } else {
            // Defaults to the currently displayed value.
            selectedValue = parameter.getWelvevioValues().get(i).getLabel();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items);
        AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getContext(), getString(R.string.select_an_option));

        builder.setSingleChoiceItems(adapter, i, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A negative position is clamped to the first row so the `get` call below stays in
                // range.
                if (which < 0) {
                    which = 0;
                }
                selectedValue = parameter.getWelvevioValues().get(which).getLabel();
            }
        });

        builder.setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onArrayPick(parameter, selectedValue);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog d = builder.create();
        // Adds horizontal padding inside the list. `create()` must run first because the list view
        // only exists on the built dialog.
        d.getListView().setPadding(24, 0, 24, 0);

        return d;
    }

    /**
     * Calls super first so `ParamPicker` also saves the parameter under "paramTag".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("newValueTag", selectedValue);
    }
}
