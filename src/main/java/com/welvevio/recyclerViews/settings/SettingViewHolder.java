/*
 * Renders one ordinary settings row from a WelvevioSetting: bind applies the enabled state to
 * every child view, then sets colours, background, icon, title, sub text and the optional toggle.
 * Each branch sets a value in both cases, so a recycled holder never shows data from the setting
 * it held before. A shown toggle writes its new state into the setting and then reports the row
 * position to the adapter's onItemClick, which is how switch changes reach
 * SettingsAdapter.performSettingAction.
 */
package com.welvevio.recyclerViews.settings;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.WelvevioSetting;

@Deprecated
public class SettingViewHolder extends AbsViewHolder<WelvevioSetting> {
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtSubText)
    TextView txtSubText;
    @BindView(R.id.toggleSwitch)
    Switch toggleSwitch;

    /**
     * Captured in the constructor, before any bind can replace it, so disabled rows and rows
     * without a background resource can return to the layout's own background.
     */
    private final Drawable defaultBackground;

    public SettingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        defaultBackground = itemView.getBackground();
    }

    @Override
    public void bind(WelvevioSetting setting) {
        itemView.setEnabled(setting.isEnabled());
        imgIcon.setEnabled(setting.isEnabled());
        txtTitle.setEnabled(setting.isEnabled());
        txtSubText.setEnabled(setting.isEnabled());
        toggleSwitch.setEnabled(setting.isEnabled());

        txtTitle.setTextColor(setting.isEnabled() ? Color.BLACK : Color.LTGRAY);
        txtSubText.setTextColor(setting.isEnabled() ? ContextCompat.getColor(itemView.getContext(), R.color.sub_text_color) : Color.LTGRAY);
        // A disabled row ignores the setting's colour filter and background resource and shows a
        // grey icon on the default background.
        if (!setting.isEnabled()) {
            imgIcon.setColorFilter(Color.LTGRAY);
            itemView.setBackground(defaultBackground);
        } else {
            if (setting.getColorFilter() != null) {
                imgIcon.setColorFilter(setting.getColorFilter());
            } else {
                imgIcon.setColorFilter(null);
            }

            if (setting.getBackgroundResource() != null) {
                itemView.setBackgroundResource(setting.getBackgroundResource());
            } else {
                itemView.setBackground(defaultBackground);
            }
        }

        if (setting.getIconID() != null) {
            imgIcon.setImageResource(setting.getIconID());
        } else {
            imgIcon.setImageDrawable(null);
        }

        // A literal title wins over titleID; MainSettingsAdapter relies on this to show the user's
        // first name while clicks are still routed by titleID.
        if (setting.getTitle() != null) {
            txtTitle.setText(setting.getTitle());
        } else if (setting.getTitleID() != null) {
            txtTitle.setText(setting.getTitleID());
        } else {
            txtTitle.setText("");
        }

        // Null and empty sub text both hide the view with GONE, so the row shrinks to the title
        // alone.
        if (setting.getSubText() != null && !setting.getSubText().isEmpty()) {
            txtSubText.setVisibility(View.VISIBLE);
            txtSubText.setText(setting.getSubText());
        } else {
            txtSubText.setVisibility(View.GONE);
        }

        toggleSwitch.setVisibility(setting.isShowToggle() ? View.VISIBLE : View.GONE);

        // Removing the old listener before setChecked keeps a rebind from firing the previous
        // setting's listener and triggering its action.
        toggleSwitch.setOnCheckedChangeListener(null);
        toggleSwitch.setChecked(setting.isToggleChecked());

        if (setting.isShowToggle()) {
            // Overrides the enabled state set above: a shown toggle is enabled only when
            // the setting is enabled and checkable.
            toggleSwitch.setEnabled(setting.isEnabled() && setting.isToggleCheckable());
            toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The setting must hold the new state before onItemClick, because the
                    // adapter's action reads isToggleChecked to decide what to do.
                    setting.setToggleChecked(isChecked);
                    getiAdapterHandler().onItemClick(getAdapterPosition());
                }
            });
        } else {
            toggleSwitch.setOnCheckedChangeListener(null);
        }
    }

    @Override
    protected boolean handleOnClick() {
        return true;
    }
}
