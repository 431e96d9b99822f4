/*
 * Holds the views of the navigation drawer's header row for INavItem data: a background image, a
 * logo image, and labels for the user name and email. Each field is tied to a layout id through
 * @BindView.
 */
package com.welvevio.recyclerViews.navBar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.navBar.INavItem;

public class NavDrawerHeaderViewHolder extends AbsViewHolder<INavItem> {

    @BindView(R.id.circle_bg)
    ImageView circleBG;

    @BindView(R.id.circle_logo)
    ImageView circleLogo;

    @BindView(R.id.user_name_label)
    TextView userNameLabel;

    @BindView(R.id.user_email_label)
    TextView userEmailLabel;


    protected NavDrawerHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
