/*
 * Shows one network row: the SSID as the title and a radio button checked from the network's
 * selected flag.
 */
package com.welvevio.recyclerViews.wifiSelect;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.WifiSelect;

public class WifiSelectViewHolder extends AbsViewHolder<WifiSelect> {

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.radioButton)
    RadioButton radioButton;

    public WifiSelectViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final WifiSelect wifiSelect) {
        radioButton.setChecked(wifiSelect.isSelected());
        txtTitle.setText(wifiSelect.getSsid());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wifiSelect.setSelected(true);
                getiAdapterHandler().updatedItem(getAdapterPosition());
            }
        });
    }
}
