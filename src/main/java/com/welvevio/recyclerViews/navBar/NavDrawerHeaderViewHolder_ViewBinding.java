/*
 * Links a NavDrawerHeaderViewHolder to the views of its row. The constructor fills the holder's
 * four view fields from the source view, and unbind sets them back to null so the holder no longer
 * references those views.
 */
package com.welvevio.recyclerViews.navBar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class NavDrawerHeaderViewHolder_ViewBinding implements Unbinder {
    private NavDrawerHeaderViewHolder target;

    public NavDrawerHeaderViewHolder_ViewBinding(NavDrawerHeaderViewHolder target, View source) {
        this.target = target;

        // Each field is assigned from Utils.b, called with the source view, the id used in the
        // matching @BindView, a text naming the field and the expected view class.
        target.circleBG = Utils.b(source, R.id.circle_bg, "field 'circleBG'", ImageView.class);
        target.circleLogo = Utils.b(source, R.id.circle_logo, "field 'circleLogo'", ImageView.class);
        target.userNameLabel = Utils.b(source, R.id.user_name_label, "field 'userNameLabel'", TextView.class);
        target.userEmailLabel = Utils.b(source, R.id.user_email_label, "field 'userEmailLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        NavDrawerHeaderViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleBG = null;
        target.circleLogo = null;
        target.userNameLabel = null;
        target.userEmailLabel = null;
    }
}
