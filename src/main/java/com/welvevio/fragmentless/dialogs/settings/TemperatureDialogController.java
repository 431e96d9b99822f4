/*
 * Shows a two-row picker for the temperature display unit and hands the tapped unit to the
 * dialog's option listener. createAdapter builds the rows with the current preference pre-checked,
 * and each tap arrives through onItem, which reports the choice and then closes the dialog.
 */
package com.welvevio.fragmentless.dialogs.settings;

import android.os.Bundle;

import com.welvevio.R;
import com.welvevio.fragmentless.dialogs.ListDialogController;
import com.welvevio.recyclerViews.temperatureUnits.TemperatureUnitAdapter;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.dal.models.TemperatureUnit;
import com.welvevio.yonomilib.interfaces.ISelect;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;

public class TemperatureDialogController extends ListDialogController<TemperatureUnit> implements ISelect.Click<TemperatureUnit> {

    public TemperatureDialogController() {
        super(WelvevioApplication.getStringFromResource(R.string.temperature_units), null, WelvevioApplication.getStringFromResource(R.string.cancel), null);
    }

    /**
     * Reports the tapped unit before popping, so the listener receives it while this dialog is
     * still on the stack.
     */
    @Override
    public void onItem(TemperatureUnit item) {
        TemperatureDialogController.this.getDialogOptionListener().onResult(item);
        this.popDialogController();
    }

    @Override
    protected AbsAdapter<TemperatureUnit> createAdapter() {
        // Celsius is the default: with no stored preference, or one whose display value equals
        // "celsius" in any case, Celsius is checked. Any other value, such as "Fahrenheit", checks
        // the Fahrenheit row instead, so exactly one row is checked.
        final boolean isCelsius = Welvevio.instance.getUser().getWelvevioPreference() == null || Welvevio.instance.getUser().getWelvevioPreference().getTemperatureDisplay().equalsIgnoreCase("celsius");
        ArrayList<TemperatureUnit> items = new ArrayList<>();
        items.add(new TemperatureUnit("celsius", "Celsius", isCelsius));
        items.add(new TemperatureUnit("fahrenheit", "Fahrenheit", !isCelsius));
        return new TemperatureUnitAdapter(items, this);
    }

    public TemperatureDialogController(Bundle args) {
        super(args);
    }
}
