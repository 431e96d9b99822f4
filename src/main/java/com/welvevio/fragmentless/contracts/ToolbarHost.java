package com.welvevio.fragmentless.contracts;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Exposes the host's toolbar, drawer, logo and app-bar views so controllers can change them
 * directly.
 */
public interface ToolbarHost {

     ViewGroup getContentContainer();

     Toolbar getToolbar();

     DrawerLayout getDrawerLayout();

     ImageView getLogoView();

     AppBarLayout getAppBarLayout();

     ActionBar getSupportActionBar();

     // BaseController's names for the views above: the title view is the logo shown when no text
     // title is set, and bubble headers go into the content container under the toolbar.
     default ImageView getTitleView() { return getLogoView(); }

     default AppBarLayout getAppBar() { return getAppBarLayout(); }

     default ViewGroup getBubbleContainer() { return getContentContainer(); }
}
