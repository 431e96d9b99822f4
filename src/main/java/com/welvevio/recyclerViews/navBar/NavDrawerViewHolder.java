package com.welvevio.recyclerViews.navBar;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.navBar.INavItem;

/**
 * Holds the icon and title views of one nav drawer item row.
 */
public class NavDrawerViewHolder extends AbsViewHolder<INavItem> {

    @BindView
    ImageView imgIcon;

    @BindView
    TextView txtTitle;

    protected NavDrawerViewHolder() {
        super(null);
    }
}
