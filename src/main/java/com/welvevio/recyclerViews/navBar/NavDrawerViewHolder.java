/*
 * Holds the icon image and title label of one navigation drawer row for an INavItem, each tied to
 * its layout id through @BindView.
 */
package com.welvevio.recyclerViews.navBar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.navBar.INavItem;

public class NavDrawerViewHolder extends AbsViewHolder<INavItem> {

    @BindView(R.id.icon)
    ImageView imgIcon;

    @BindView(R.id.title)
    TextView txtTitle;

    protected NavDrawerViewHolder(View itemView) {
        super(itemView);
    }
}
