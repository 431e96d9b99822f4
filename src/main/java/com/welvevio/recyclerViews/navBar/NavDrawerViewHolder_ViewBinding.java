/*
 * Fills a NavDrawerViewHolder's icon and title fields from a row's source view in the constructor,
 * and nulls them in unbind. A second unbind throws IllegalStateException because target was
 * already cleared.
 */
package com.welvevio.recyclerViews.navBar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class NavDrawerViewHolder_ViewBinding implements Unbinder {
    private NavDrawerViewHolder target;

    public NavDrawerViewHolder_ViewBinding(NavDrawerViewHolder target, View source) {
        this.target = target;

        // Each value comes from Utils.b, called with the source view, the id, a field label and
        // the expected class.
        target.imgIcon = Utils.b(source, R.id.icon, "field 'imgIcon'", ImageView.class);
        target.txtTitle = Utils.b(source, R.id.title, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        NavDrawerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.txtTitle = null;
    }
}
