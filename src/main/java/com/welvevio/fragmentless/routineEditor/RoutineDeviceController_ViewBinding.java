/*
 * Connects RoutineDeviceController to its inflated layout. The constructor finds the device list,
 * the tab container, the tab strip and the pager by id and stores them in the controller's fields,
 * and unbind sets all four back to null. Each lookup is required, so binding fails if any id is
 * missing or a view has another type.
 */
package com.welvevio.fragmentless.routineEditor;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvevio.R;

public class RoutineDeviceController_ViewBinding implements Unbinder {
    private RoutineDeviceController target;

    public RoutineDeviceController_ViewBinding(RoutineDeviceController target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.routine_tab_layout, "field 'tabLayout'", LinearLayout.class);
        // The routine_add_action id is bound as a TabLayout, and showDevicesForType fills it with
        // tabs in action mode.
        target.routineAddAction = Utils.findRequiredViewAsType(source, R.id.routine_add_action, "field 'routineAddAction'", TabLayout.class);
        // Stored in the pager field, whose adapter showDevicesForType checks so it sets up the
        // pages only once per view.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        RoutineDeviceController target = this.target;
        if (target == null) {
            // target becomes null after the first unbind, so any repeat call throws
            // IllegalStateException.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.tabLayout = null;
        target.routineAddAction = null;
        target.viewPager = null;
    }
}
