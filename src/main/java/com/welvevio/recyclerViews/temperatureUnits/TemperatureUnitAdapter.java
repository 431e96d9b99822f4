/*
 * Lists temperature units as radio rows built from row_temperature_unit. A picked unit is reported
 * to the ISelect.Click listener given at construction.
 */
package com.welvevio.recyclerViews.temperatureUnits;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.TemperatureUnit;
import com.welvevio.yonomilib.interfaces.ISelect;

import java.util.List;

public class TemperatureUnitAdapter extends AbsAdapter<TemperatureUnit> {

    private ISelect.Click<TemperatureUnit> clickListener;

    public TemperatureUnitAdapter(List<TemperatureUnit> objects, ISelect.Click<TemperatureUnit> click) {
        super(objects);
        this.clickListener = click;
    }

    @Override
    public void onItemClick(int position) {
        TemperatureUnit temperatureUnit = items.get(position);

        clickListener.onItem(temperatureUnit);
    }

    @Override
    public AbsViewHolder<TemperatureUnit> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemperatureUnitViewHolder(getView(parent, R.layout.row_temperature_unit));
    }
}
