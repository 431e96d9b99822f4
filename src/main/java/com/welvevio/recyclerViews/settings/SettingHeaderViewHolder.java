/*
 * Renders a section header row of the settings list: the constructor lets ButterKnife fill
 * txtTitle from the row layout, and bind takes the setting's literal title, then its string
 * resource ID, and clears the text when both are null so a recycled row never keeps an earlier
 * title.
 */
package com.welvevio.recyclerViews.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.WelvevioSetting;

@Deprecated
public class SettingHeaderViewHolder extends AbsViewHolder<WelvevioSetting> {
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    public SettingHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(WelvevioSetting setting) {
        if (setting.getTitle() != null) {
            txtTitle.setText(setting.getTitle());
        } else if (setting.getTitleID() != null) {
            txtTitle.setText(setting.getTitleID());
        } else {
            txtTitle.setText("");
        }
    }
}
