/*
 * Contracts for driving the app's surrounding UI, grouped as nested interfaces: toolbar title,
 * colors, logo, tablet header and add-on view; navigation selection and bottom-bar visibility; a
 * floating action button; and a deprecated bridge for loading fragments, showing progress and
 * reaching the FragmentManager. Toolbar colors are boxed Integer, so null can be passed, while the
 * button's colors are primitive int. INav and IBottomNav declare the same showBottomNav and
 * hideBottomNav signatures, so one class implementing both needs only one pair of methods.
 */
package com.welvevio.yonomilib.interfaces;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface IApp {

  interface IToolbar {

    void setToolbarTitle(String title);

    void setToolbarBackgroundColor(Integer color);

    void setToolbarTextColor(Integer color);

    void setOverflowIconColor(Integer color);

    void showLogo();

    void hideLogo();

    void showTabletHeader(View headerView, Integer toolbarColor);

    void hideTabletHeader();

    /**
     * animate chooses whether the view is shown with animation; the IAnimation listener receives
     * start and completion callbacks.
     */
    void showToolbarAddOn(View view, boolean animate, IAnimation listener);

    void hideToolbarAddon(IAnimation listener);

    void showX(View.OnClickListener xClickListener, Integer xColor);

    void showBackArrow(View.OnClickListener backClickListener, Integer backColor);

    void showMenu();
  }

  interface INav {
    void selectNavItem(int navID);

    void selectBottomTab(int position);

    void showBottomNav();

    void hideBottomNav();
  }

  interface IBottomNav {
    void showBottomNav();

    void hideBottomNav();
  }

  interface IFloatingAction {

    void setIcon(int icon);

    void setAnchor(View anchorView, int gravity);

    void setOnClickListener(View.OnClickListener listener);

    void setBackgroundColor(int color);

    void setRippleColor(int color);

    /**
     * Boxed Integer, unlike the int color setters above, so null is a legal argument.
     */
    void setBottomMargin(Integer pixel);

    void showFab();

    void hideFab();
  }

  @Deprecated
  interface IActivity {

    void hideLoading();

    void showLoading();

    AppCompatActivity getAppCompatActivity();

    void requestActivityForResults(Bundle bundle, int requestCode);

    void loadFragment(Fragment fragment);

    void loadFragmentForTablet(Fragment fragment);

    /**
     * animateFrom is varargs, so callers may pass no fragment at all; the overload below also
     * names the container view id.
     */
    void loadFragment(Fragment fragment, boolean addToBackStack, Fragment... animateFrom);

    void loadFragment(int viewId, Fragment fragment, boolean addToBackStack, Fragment... animateFrom);

    FragmentManager getmSupportFragmentManger();
  }
}
