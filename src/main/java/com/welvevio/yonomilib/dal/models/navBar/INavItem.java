/*
 * Parcelable marker type implemented by NavItemDivider and NavItemItem; adds no methods.
 */
package com.welvevio.yonomilib.dal.models.navBar;

import android.os.Parcelable;

public interface INavItem extends Parcelable {}
