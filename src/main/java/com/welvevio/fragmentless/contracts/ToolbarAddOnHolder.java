/*
 * Hands out the view that serves as the toolbar add-on.
 */
package com.welvevio.fragmentless.contracts;

import android.view.View;

public interface ToolbarAddOnHolder {

    View getToolbarAddOnView();
}
