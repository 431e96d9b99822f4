/*
 * Base dialog fragment for all parameter pickers, plus a factory that picks the subclass from the
 * parameter's type name. `attachParameter` puts the parameter into the arguments and sets the
 * target fragment. `onCreate` reads the parameter back, from the saved state when present.
 * `onActivityCreated` casts the target fragment to the callback interface, so subclasses can use
 * both fields once their dialogs are built.
 */
package com.welvevio.dialogs.paramDialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;

public class ParamPicker extends DialogFragment {

    /**
     * Target fragment cast to the callback interface. It is set in `onActivityCreated`, which runs
     * before any button can be tapped.
     */
    protected IWelvevioPicker listener;
    /**
     * Parameter being edited. It is restored in `onCreate` under "paramTag", the same key that
     * `attachParameter` and `onSaveInstanceState` write.
     */
    protected WelvevioParameter parameter;

    /**
     * Maps the type string to a picker subclass. "Date", "Boolean", "Location" and any unknown
     * type leave the dialog null and show a "Not ready" toast instead.
     */
    public static <T extends Fragment & IWelvevioPicker> void showPicker(T target, WelvevioParameter param) {
        ParamPicker dialog = null;

        switch (param.getType()) {
            case "String":
                dialog = ParamStringPicker.newInstance(target, param);
                break;
            case "Number":
                dialog = ParamNumberPicker.newInstance(target, param);
                break;
            case "Date":
                break;
            case "Time":
                dialog = ParamTimePicker.newInstance(target, param);
                break;
            case "Array":
                dialog = ParamArrayPicker.newInstance(target, param);
                break;
            case "Boolean":
                break;
            case "Location":
                break;
            case "Color":
                dialog = ParamColorDialog.newInstance(target, param);
                break;
            default:
                break;
        }

        if (dialog != null) {
            dialog.show(target.getFragmentManager(), ParamPicker.class.getName());
        } else {
            Toast.makeText(target.getContext(), "Not ready", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The target fragment must implement `IWelvevioPicker`, or this cast throws.
        listener = (IWelvevioPicker) getTargetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            parameter = savedInstanceState.getParcelable("paramTag");
        } else {
            parameter = getArguments().getParcelable("paramTag");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("paramTag", parameter);
    }

    /**
     * The target fragment is stored rather than a direct listener reference, so the link can be
     * resolved again after the dialog is recreated.
     */
    protected static <T extends Fragment & IWelvevioPicker> ParamPicker attachParameter(ParamPicker dialog, T target, WelvevioParameter param) {
        Bundle args = new Bundle();
        args.putParcelable("paramTag", param);
        dialog.setArguments(args);
        dialog.setTargetFragment(target, 39202);
        return dialog;
    }

    /**
     * Inflates with no parent and without attaching, because the dialog builder adds the view
     * itself.
     */
    protected View inflateLayout(Context context, int resource) {
        return LayoutInflater.from(context).inflate(resource, null, false);
    }

}
