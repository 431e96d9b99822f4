/*
 * Shows one temperature unit as a radio button labelled with the unit's name, checked according to
 * its select flag.
 */
package com.welvevio.recyclerViews.temperatureUnits;

import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.TemperatureUnit;

public class TemperatureUnitViewHolder extends AbsViewHolder<TemperatureUnit> {

    @BindView(R.id.checkBox)
    RadioButton checkBox;


    public TemperatureUnitViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(TemperatureUnit obj) {
        checkBox.setChecked(obj.isSelect());
        checkBox.setText(obj.getName());
    }

    @Override
    protected boolean handleOnClick() {
        return true;
    }
}
