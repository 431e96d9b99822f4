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
}
