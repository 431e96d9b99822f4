/*
 * Shows a single-choice list of two sorting options and reports the chosen option's string
 * resource id to the host activity. The current choice arrives as a string resource id in the
 * "sort" argument. It is resolved to its text and matched against the list to pre-check a row, and
 * picking a row calls the listener and dismisses.
 */
package com.welvevio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welvevio.R;
import com.welvevio.yonomilib.interfaces.IDialog;

public class SortingDialog extends DialogFragment {

    private IDialog.ISupportSorting listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement ISupportSorting; any other context fails this cast with a
        // ClassCastException.
        listener = (IDialog.ISupportSorting) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int start = getArguments().getInt("sort");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Select sorting option");

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice);
            arrayAdapter.add(getString(R.string.support_category));
            arrayAdapter.add(getString(R.string.support_category_mfg));

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // If the current label isn't in the list, getPosition gives -1 and no row starts checked.
        builder.setSingleChoiceItems(arrayAdapter, arrayAdapter.getPosition(getString(start)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which)
                {
                    // Positions follow the order the labels were added to the adapter, so
                    // reordering those adds means changing these cases too.
                    case 0: listener.onSortingSelected(R.string.support_category); break;

                    case 1: listener.onSortingSelected(R.string.support_category_mfg); break;

                }

                dialog.dismiss();
            }
        });

        return builder.create();
    }

    public static SortingDialog newInstance(int currentTab) {

        Bundle args = new Bundle();
        args.putInt("sort", currentTab);

        SortingDialog fragment = new SortingDialog();
        fragment.setArguments(args);

        return fragment;
    }
}
