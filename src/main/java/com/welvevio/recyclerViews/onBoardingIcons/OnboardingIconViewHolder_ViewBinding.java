/*
 * Links OnboardingIconViewHolder.imgIcon to the row's imgIcon view when ButterKnife.bind runs in
 * the holder's constructor, and drops that reference in unbind.
 */
package com.welvevio.recyclerViews.onBoardingIcons;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class OnboardingIconViewHolder_ViewBinding implements Unbinder {
    private OnboardingIconViewHolder target;

    public OnboardingIconViewHolder_ViewBinding(OnboardingIconViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not an
        // ImageView; the quoted field text appears in that error.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        OnboardingIconViewHolder target = this.target;
        // Calling unbind a second time throws, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
    }
}
