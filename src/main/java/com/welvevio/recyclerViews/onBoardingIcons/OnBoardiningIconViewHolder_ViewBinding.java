/*
 * Finds the required icon view in the row by id and assigns it to the view holder's imgIcon,
 * failing if it is missing or not an ImageView. unbind clears it and may run only once.
 */
package com.welvevio.recyclerViews.onBoardingIcons;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class OnBoardiningIconViewHolder_ViewBinding implements Unbinder {
    public OnBoardiningIconViewHolder target;

    public OnBoardiningIconViewHolder_ViewBinding(OnBoardiningIconViewHolder target, View source) {
        this.target = target;

        target.imgIcon = Utils.castView(Utils.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'"), R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        OnBoardiningIconViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
    }
}
