/*
 * Lets the user pick a colour either from a grid of configured presets or from a free colour
 * picker, and reports the hex string on OK. The current colour comes from the saved state, then
 * the parameter's display value, then "#000000". It is tracked in `selectedColor`, which both
 * input paths overwrite. A preset tap clears the picker's selection, and a picker change updates
 * the preset highlight, so only one source looks selected.
 */
package com.welvevio.dialogs.paramDialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.recyclerViews.colorPresets.ColorPresetAdapter;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.views.GridAutofitLayoutManager;
import com.welvevio.views.WelvevioNewColorPicker;
import com.welvevio.yonomilib.dal.models.ColorPreset;
import com.welvevio.yonomilib.dal.models.WelvevioConfig;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.ISelect;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;

public class ParamColorDialog extends ParamPicker implements ISelect.IColor {

    @BindView(R.id.picker)
    WelvevioNewColorPicker welvevioColorPicker;
    @BindView(R.id.recyclerPresets)
    RecyclerView recyclerPresets;
    /**
     * Hex string reported on OK and saved under "hexTag" across recreation.
     */
    private String selectedColor;
    private ColorPresetAdapter presetAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = inflateLayout(getContext(), R.layout.color_picker);
        ButterKnife.bind(this, v);

        if (savedInstanceState != null) {
            selectedColor = savedInstanceState.getString("hexTag");
        } else {
            // Both null and empty display values fall back to black.
            selectedColor = parameter.getDisplayValue() != null && !parameter.getDisplayValue().isEmpty() ? parameter.getDisplayValue() : "#000000";
        }

        boolean selected = false;
        // Reads the presets from the app config with a blocking call, so this waits until the
        // config is available.
        ArrayList<ColorPreset> presets = ((WelvevioConfig) Welvevio.instance.getWelvevioConfig().blockingGet()).getWelvevioData().getColorPresets();

        if (selectedColor != null && !selectedColor.isEmpty()) {
            for (ColorPreset color : presets) {
                // Marks exactly those presets whose colour equals the current one, ignoring case,
                // so "#ff0000" matches "#FF0000".
                color.setSelected(color.getColor().equalsIgnoreCase(selectedColor));
                if(!selected && color.isSelected()) {
                    selected = true;
                }
            }
        }

        // Passes this dialog as the preset adapter's callback, so preset taps arrive in
        // `onColorSelected` below.
        presetAdapter = new ColorPresetAdapter(presets, this);
        recyclerPresets.setLayoutManager(new GridAutofitLayoutManager(getContext()));
        recyclerPresets.setAdapter(presetAdapter);

        selectedColor.equalsIgnoreCase("#000000");

        // The free picker is only preset when no preset matched. That keeps the highlight in one
        // place.
        if(!selected && selectedColor != null) {
            welvevioColorPicker.setColor(selectedColor);
        }

        welvevioColorPicker.setColorListener(new ISelect.IColor() {
            @Override
            public void onColorSelected(String color) {
                presetAdapter.selectByColor(color);
                selectedColor = color;
            }
        });

        AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getContext(), getString(R.string.select_a_color));

        builder.setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorSelected(parameter, selectedColor);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setView(v);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("hexTag", selectedColor);
    }

    @Override
    public void onColorSelected(String hexCode) {
        selectedColor = hexCode;
        welvevioColorPicker.clearSelection();
    }

    /**
     * Stores the parameter and target fragment in the new dialog's arguments via
     * `attachParameter`.
     */
    public static <T extends Fragment & IWelvevioPicker> ParamPicker newInstance(T target, WelvevioParameter param) {
        ParamColorDialog dialog = new ParamColorDialog();
        attachParameter(dialog, target, param);
        return dialog;
    }
}
