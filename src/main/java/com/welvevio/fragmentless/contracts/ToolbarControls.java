/*
 * Operations a toolbar exposes. They cover navigation and menu actions with click listeners, the
 * title by resource id or by text, and the background colour. They also show or hide an add-on
 * view through an IAnimation.
 */
package com.welvevio.fragmentless.contracts;

import android.view.View;

import com.welvevio.yonomilib.interfaces.IAnimation;

public interface ToolbarControls {

     void setNavigationAction(Integer resId, View.OnClickListener clickListener);

     void setTitleResId(Integer resId);

     void setTitle(String title);

     void setMenuAction(Integer resId, View.OnClickListener clickListener);

     void setToolbarBackgroundColor(Integer colorId);

     void showToolbarAddOn(View view, boolean checkIfLoaded, IAnimation iAnimation);

     void hideToolbarAddon(IAnimation iAnimation);

     void showMenu();
}
