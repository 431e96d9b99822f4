/*
 * Shows the startup splash layout and positions its logo when the view is created; initViews has
 * nothing to set up.
 */
package com.welvevio.fragmentless.startup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.utilities.UiUtils;

public class SplashController extends BaseController {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_startup_splash, container, false);
        applyLogoMargin(view);
        return view;
    }

    @Override
    protected void initViews(View view) {
    }

    /**
     * Sets the logo's bottom margin to twice the status bar height.
     */
    private void applyLogoMargin(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.splash_logo);
        int statusBarHeight = UiUtils.getStatusBarHeight(view.getResources());
        // The cast requires the logo's parent to supply FrameLayout layout parameters.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // For a status bar 24 pixels tall, the bottom margin becomes 48 pixels, and the other
        // three margins are zero.
        layoutParams.setMargins(0, 0, 0, statusBarHeight * 2);
        imageView.setLayoutParams(layoutParams);
    }
}
