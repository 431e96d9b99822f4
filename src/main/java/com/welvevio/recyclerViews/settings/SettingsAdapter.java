/*
 * Base adapter for the settings list: items are WelvevioSetting rows, each either a header or a
 * setting, and the view type chosen per position selects which holder and layout
 * onCreateViewHolder builds. A click on a row, or a toggle change reported by SettingViewHolder,
 * arrives at onItemClick with a position and is handed to the subclass's performSettingAction with
 * that row's setting.
 */
package com.welvevio.recyclerViews.settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.WelvevioSetting;
import com.welvevio.yonomilib.interfaces.IDialog;

import java.util.List;

@Deprecated
public abstract class SettingsAdapter<I extends Fragment & IDialog.IYesNo> extends AbsAdapter<WelvevioSetting> {
    protected BaseController baseController;

    public SettingsAdapter(List<WelvevioSetting> items, BaseController baseController) {
        super(items);
        this.baseController = baseController;
    }


    @Override
    public int getItemViewType(int position) {
        // 0 = header row, 1 = setting row
        WelvevioSetting setting = items.get(position);
        return setting.isHeader() ? 0 : 1;
    }

    @Override
    public void onItemClick(int position) {
        WelvevioSetting setting = items.get(position);
        performSettingAction(setting);
    }

    @Override
    public void onBindViewHolder(AbsViewHolder<WelvevioSetting> holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public AbsViewHolder<WelvevioSetting> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets a setting row, so only header rows use the header layout.
        if (viewType != 0) {
            View view = getView(parent, R.layout.row_setting);
            return new SettingViewHolder(view);
        }

        View view = getView(parent, R.layout.row_setting_header);
        return new SettingHeaderViewHolder(view);
    }


    /**
     * Subclasses decide what a row does; AccountSettingsAdapter and MainSettingsAdapter switch on
     * its titleID and use baseController to show dialogs and push screens.
     */
    protected abstract void performSettingAction(WelvevioSetting setting);
}
