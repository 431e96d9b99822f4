/*
 * Lets the user pick a color either from preset swatches or from a free color picker, and reports
 * the chosen hex string to the target controller. createDialog inflates and binds the layout,
 * seeds selectedHex from the parameter's display value and marks the matching preset. It also
 * wires both sources so that each selection updates selectedHex and clears the other source's
 * highlight. OK passes the device action and then selectedHex to the IWelvevioPicker target, and
 * selectedHex is saved under "hexTag" so a recreated dialog keeps the last choice.
 */
package com.welvevio.fragmentless.dialogs.paramDialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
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
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.ISelect;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;

public class ParamColorDialogController extends ParamPickerDialogController implements ISelect.IColor {

    @BindView(R.id.picker)
    WelvevioNewColorPicker welvevioColorPicker;
    @BindView(R.id.recyclerPresets)
    RecyclerView recyclerPresets;

    private ColorPresetAdapter presetAdapter;

    /**
     * The current choice as a hex string; both the preset list and the picker write to it.
     */
    private String selectedHex;

    public ParamColorDialogController(WelvevioParameter welvevioParameter, DeviceAction deviceAction) {
        super(welvevioParameter, deviceAction);
    }

    public ParamColorDialogController(Bundle args) {
        super(args);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("hexTag", selectedHex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        selectedHex = savedInstanceState.getString("hexTag");
    }

    @Override
    protected Dialog createDialog(Bundle savedViewState) {
        View view = inflateView(R.layout.color_picker);
        ButterKnife.bind(this, view);

        // A fresh show starts from the display value, or from "#000000" when that value is null or
        // empty.
        if (savedViewState == null)
            selectedHex = selectedObject.getDisplayValue() != null && !selectedObject.getDisplayValue().isEmpty() ? selectedObject.getDisplayValue() : "#000000";

        // blockingGet waits on the calling thread until the config is available.
        ArrayList<ColorPreset> presets = ((WelvevioConfig) Welvevio.instance.getWelvevioConfig().blockingGet()).getWelvevioData().getColorPresets();
        boolean foundSelected = false;
        if (selectedHex != null && !selectedHex.isEmpty()) {
            for (ColorPreset preset : presets) {
                // Uses a case-insensitive match, so "#ff0000" selects a preset stored as
                // "#FF0000"; every other preset is marked unselected.
                preset.setSelected(preset.getColor().equalsIgnoreCase(selectedHex));

                if (preset.isSelected())
                    foundSelected = true;
            }
        }

        presetAdapter = new ColorPresetAdapter(presets, this);
        recyclerPresets.setLayoutManager(new GridAutofitLayoutManager(getActivity()));
        recyclerPresets.setAdapter(presetAdapter);

        if (selectedHex.equalsIgnoreCase("#000000")) {
        }
        // When a preset already shows the color, the picker is left as it is; otherwise the picker
        // is moved to selectedHex.
        if (!foundSelected) {
            if (selectedHex != null)
                welvevioColorPicker.setColor(selectedHex);
        }

        // A picker change highlights the matching preset through selectByColor and becomes the new
        // selection.
        welvevioColorPicker.setColorListener(hex -> {
            presetAdapter.selectByColor(hex);
            selectedHex = hex;
        });

        AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getActivity(), getResources().getString(R.string.select_a_color));
        builder.setPositiveButton(R.string.ok_string, (dialog, which) -> {

            IWelvevioPicker pickerCallback = (IWelvevioPicker) ParamColorDialogController.this.getTargetController();
            applyDeviceAction(pickerCallback);

            if (pickerCallback != null)
                pickerCallback.onColorSelected(selectedObject, selectedHex);

        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {

        });

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onColorSelected(String hex) {
        this.selectedHex = hex;
        welvevioColorPicker.clearSelection();
    }
}
