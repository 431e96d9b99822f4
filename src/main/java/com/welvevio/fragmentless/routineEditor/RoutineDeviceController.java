/*
 * Lets the user choose what to add to a routine. The int type from the arguments picks the mode: 0
 * lists devices that have triggers, 2 lists devices with conditions, and 1 hides the list and
 * shows a three-page pager of things, scenes and routines. Each pager page hosts its own child
 * controller in its own router. showDevicesForType runs when the view is set up and again from
 * onSelected, and a type with no matching case changes neither view. The toolbar sort item opens
 * the device sort dialog, and onResult pushes a location editor.
 */
package com.welvevio.fragmentless.routineEditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.google.android.material.tabs.TabLayout;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.contracts.ToolbarSelectionListener;
import com.welvevio.fragmentless.dialogs.sort.SortDialogController;
import com.welvevio.fragmentless.locations.AddLocationController;
import com.welvevio.devicelist2.DeviceAdapter;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.utilities.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

public class RoutineDeviceController extends BaseController
    implements ToolbarSelectionListener, ToolbarResultListener {
    /**
     * Used only by the routines page, which receives it together with type.
     */
    private String routineId;
    /**
     * Mode switch read by showDevicesForType, and also passed on to each child page controller.
     */
    public int type;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.routine_tab_layout)
    LinearLayout tabLayout;
    @BindView(R.id.routine_add_action)
    TabLayout routineAddAction;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private DeviceAdapter adapter;

    public RoutineDeviceController(String routineId, int type) {
        this(new BundleBuilder().putString("routineIdTag", routineId).putInt("typeTag", type)
            .build());
    }

    /**
     * Builds the pager adapter for action mode. It has three pages, one per entry in titles, and
     * each page's router gets a root controller the first time configureRouter runs for it.
     */
    private com.bluelinelabs.conductor.support.RouterPagerAdapter createPagerAdapter() {
        final com.bluelinelabs.conductor.support.RouterPagerAdapter adapter = new com.bluelinelabs.conductor.support.RouterPagerAdapter(this) {
            // Gives both the page count (3) and the page titles; getPageTitle throws for any pos
            // outside 0 to 2.
            String[] titles = { "Things", "Scenes", "Routines" };

            @Override
            public void configureRouter(com.bluelinelabs.conductor.Router container, int pos) {
                // a page's root controller is set only once
                if (!container.hasRootController()) {
                    switch (pos) {
                        case 0:
                            RoutineThingsController controller =
                                new RoutineThingsController(type);

                            com.bluelinelabs.conductor.RouterTransaction transaction =
                                com.bluelinelabs.conductor.RouterTransaction.with(controller);

                            // Each page root is tagged with its class name so it can be found in
                            // its router by that tag.
                            transaction.tag(RoutineThingsController.class.getName());

                            container.setRoot(transaction);
                            // These titles are set when a page's router is configured; later page
                            // switches set the title through onPageSelected instead. Page 1 sets
                            // no title here.
                            setActionBarTitle(controller.getTitle());
                            break;
                        case 1:
                            com.bluelinelabs.conductor.RouterTransaction hTransaction =
                                com.bluelinelabs.conductor.RouterTransaction.with(
                                    new RoutineScenesController(type));
                            hTransaction.tag(RoutineScenesController.class.getName());
                            container.setRoot(hTransaction);
                            break;
                        case 2:
                            com.bluelinelabs.conductor.RouterTransaction transactRuns =
                                com.bluelinelabs.conductor.RouterTransaction.with(
                                    new RoutineRoutinesController(routineId,
                                        type));
                            transactRuns.tag(RoutineRoutinesController.class
                                .getName());
                            container.setRoot(transactRuns);

                            // The routines page sets the same select_a_thing text that getTitle
                            // returns.
                            setActionBarTitle(RoutineDeviceController.this.getResources().getString(R.string.select_a_thing));

                            break;
                    }
                }
            }

            @Override
            public CharSequence getPageTitle(int pos) {
                return titles[pos];
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        };

        return adapter;
    }

    private void showDevicesForType() {
        List<Device> devices = new ArrayList<>();

        switch (type) {
            // Modes 0 and 2 show a plain list; mode 1 is the only one that uses the pager.
            case 0:
                // triggers
                showDevices(new DeviceTable().getDevicesWithTriggers());
                break;
            case 2:
                // conditions
                showDevices(new DeviceTable().getDevicesWithConditions());
                break;
            case 1:
                // actions: things, scenes and routines in tabs

                showTabs();

                // Without this check, each onSelected in action mode would append three more tabs
                // and another page listener.
                if (viewPager.getAdapter() != null) {
                    // the tabs, pages and page listener are set up only once per view
                    break;
                }

                TabLayout.Tab thingsTab = routineAddAction.newTab();
                thingsTab.setText("Things");
                routineAddAction.addTab(thingsTab);
                TabLayout.Tab scenesTab = routineAddAction.newTab();
                scenesTab.setText("Scenes");
                routineAddAction.addTab(scenesTab);
                TabLayout.Tab routinesTab = routineAddAction.newTab();
                routinesTab.setText("Routines");
                routineAddAction.addTab(routinesTab);

                final com.bluelinelabs.conductor.support.RouterPagerAdapter adapter = createPagerAdapter();
                viewPager.setAdapter(adapter);
                // A limit of 3 is at least the 2 neighbours any of the 3 pages can have, so no
                // page is torn down while switching.
                viewPager.setOffscreenPageLimit(3);

                // setupWithViewPager refills the tabs from the adapter's page titles, so the tab
                // labels come from titles.
                routineAddAction.setupWithViewPager(viewPager);
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Index 0 of the backstack is the root set in configureRouter, so the
                        // title comes from the root controller of the page just selected.
                        BaseController childRouter = (BaseController)
                            ((com.bluelinelabs.conductor.support.RouterPagerAdapter) viewPager.getAdapter())
                                .getRouter(position).getBackstack().get(0).controller();
                        setActionBarTitle(childRouter.getActionBarTitle());
                    }
                });

                break;
        }
    }

    private void showTabs() {
        recyclerView.setVisibility(View.GONE);
        recyclerView.invalidate();

        tabLayout.setVisibility(View.VISIBLE);
        // bringToFront moves the tab container to the end of its parent's drawing order, so it
        // draws over its siblings; showDevices does the same for the list.
        tabLayout.bringToFront();
        tabLayout.invalidate();
    }

    private void showDevices(List<Device> devices) {
        tabLayout.setVisibility(View.GONE);
        tabLayout.invalidate();

        recyclerView.setVisibility(View.VISIBLE);
        DeviceAdapter.Companion.setupRecyclerView(recyclerView);

        recyclerView.bringToFront();
        recyclerView.invalidate();

        List<Device> serviceDeviceList = new ArrayList<>();
        List<Device> deviceList = new ArrayList<>();
        // Null entries and entries with no device type are removed from the passed list in place,
        // and i steps back so the element shifted into slot i is not skipped. For example, in [A,
        // null, B] the null at i=1 is removed, i goes back to 0, and the loop then checks B at
        // index 1. The remaining devices are split into service devices and all others.
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (device == null || device.getDeviceType() == null) {
                devices.remove(i);
                i--;
            } else if (device.getDeviceType().isService()) {
                serviceDeviceList.add(device);
            } else {
                deviceList.add(device);
            }
        }

        // Later calls, such as from onSelected, reuse the existing adapter and only refresh
        // its items.
        adapter = (DeviceAdapter) recyclerView.getAdapter();

        // The first call creates the adapter with this controller, and later calls keep it and
        // only swap its two lists.
        if (adapter == null) {
            adapter = new DeviceAdapter(serviceDeviceList, deviceList, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshItems(serviceDeviceList, deviceList);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragmentless_routine_devices, container, false);
    }

    @Override
    protected void initViews(View view) {
        showBackIconWithListener((Integer) null, (View.OnClickListener) null);

        showDevicesForType();
    }

    @Override
    protected String getTitle() {
        // Same text that page 2 sets as the action bar title.
        return getResources().getString(R.string.select_a_thing);
    }

    @Override
    public void onSelected(Object data) {
        // Any device change re-runs the setup for the current mode; the action tabs are kept.
        showDevicesForType();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // A sort item is added to whatever the parent class put in the menu, and
        // SHOW_AS_ACTION_ALWAYS keeps it visible as an icon.
        MenuItem sort =
            menu.add(R.string.sort).setIcon(R.drawable.ic_sort_white_24dp);
        sort.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sort.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This controller implements the toolbar listener interfaces and is handed to the
                // sort dialog.
                SortDialogController.showDeviceSortDialog(RoutineDeviceController.this);
                return true;
            }
        });
    }

    @Override
    public void onResult(Object data) {
        new AddLocationController(new WelvevioLocationNEW()).pushController(this,
            new VerticalChangeHandler());
    }

    public RoutineDeviceController(Bundle args) {
        super(args);

        // Conductor calls onCreateOptionsMenu only for controllers that have set this flag.
        setHasOptionsMenu(true);
        this.routineId = args.getString("routineIdTag");
        // Bundle.getInt returns 0 for a missing key, so arguments without "typeTag" select the
        // trigger list.
        this.type = args.getInt("typeTag");
    }
}
