package com.welvevio.recyclerViews.navBar;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.navBar.INavItem;

/**
 * Holds the header row views of the nav drawer; the matching _ViewBinding class fills these
 * fields.
 */
public class NavDrawerHeaderViewHolder extends AbsViewHolder<INavItem> {

    @BindView
    ImageView circleBG;

    @BindView
    ImageView circleLogo;

    @BindView
    TextView userNameLabel;

    @BindView
    TextView userEmailLabel;


    protected NavDrawerHeaderViewHolder() {
        super(null);
    }
}
