/*
 * Builds a single-choice dialog that offers sorting by category or by manufacturer, with the
 * option matching the sort passed in args checked at the start. Choosing a row sends that option's
 * string resource id to the dialog click listener and then pops this dialog; Cancel only dismisses
 * it.
 */
package com.welvevio.fragmentless.supportedDevices;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.contracts.ToolbarSelectionListener;
import com.welvevio.fragmentless.dialogs.sort.SortDialogController;

/**
 * Dialog for sorting supported devices
 */

public class SupportedDevicesSortingController extends BaseDialogController<Integer> implements ToolbarResultListener, ToolbarSelectionListener {

    private int currentSort;

    public SupportedDevicesSortingController(Bundle args) {
        super(args);
        // currentSort holds a string resource id; createDialog resolves it to its label to find
        // which row to check.
        currentSort = args.getInt("sort");
    }

    @Override
    protected Dialog createDialog(Bundle savedViewState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select sorting option");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        arrayAdapter.add(getResources().getString(R.string.support_category));
        arrayAdapter.add(getResources().getString(R.string.support_category_mfg));

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // getPosition returns -1 when the resolved label matches neither row, and then no row
        // starts checked.
        builder.setSingleChoiceItems(arrayAdapter, arrayAdapter.getPosition(getResources().getString(currentSort)) , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Row positions follow the add order above, so 0 is category and 1 is
                // manufacturer; any other index sends nothing but still pops the dialog.
                switch (i) {
                    case 0:
                        getDialogClickListener().onSelected(R.string.support_category);
                        break;
                    case 1:
                        getDialogClickListener().onSelected(R.string.support_category_mfg);
                        break;
                }
                popDialogController();
            }
        });

        return builder.create();
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onSelected(Object data) {
        Log.wtf("TEST", "what is it? :"+data.toString());
    }
}
