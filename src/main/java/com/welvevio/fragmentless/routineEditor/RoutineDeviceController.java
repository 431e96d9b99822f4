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

/**
 * Lets the user pick a thing for a routine. The value of `type` selects the mode: 0 shows devices
 * with triggers, 2 shows devices with conditions, and 1 shows tabs for things, scenes and
 * routines. Any other value shows nothing.
 */
public class RoutineDeviceController extends BaseController
    implements ToolbarSelectionListener, ToolbarResultListener {
    private String routineId;
    public int type;

    @BindView
    RecyclerView recyclerView;
    @BindView
    LinearLayout tabLayout;
    @BindView
    TabLayout routineAddAction;
    @BindView
    ViewPager viewPager;

    private DeviceAdapter adapter;

    /**
     * Both values go into the bundle under "routineIdTag" and "typeTag", where the Bundle
     * constructor reads them back.
     */
    public RoutineDeviceController(String routineId, int type) {
        this(new BundleBuilder().putString("routineIdTag", routineId).putInt("typeTag", type)
            .build());
    }

    /**
     * Builds the adapter for viewPager. Each of the three pages gets its own root controller,
     * tagged with that controller's class name.
     */
    private com.bluelinelabs.conductor.j.a_2 defaultStatusBarColor() {
        final com.bluelinelabs.conductor.j.a_2 adapter = new com.bluelinelabs.conductor.j.a_2(this) {
            // The title order must match the switch cases below: 0 things, 1 scenes, 2 routines.
            String[] titles = { "Things", "Scenes", "Routines" };

            @Override
            public void a(com.bluelinelabs.conductor.g_2 container, int pos) {
                // a page's root controller is set only once
                if (!container.j()) {
                    switch (pos) {
                        case 0:
                            RoutineThingsController controller =
                                new RoutineThingsController(type);

                            com.bluelinelabs.conductor.h_2 transaction =
                                com.bluelinelabs.conductor.h_2.a(controller);

                            transaction.a(RoutineThingsController.class.getName());

                            container.c(transaction);
                            // Only pages 0 and 2 set the action bar title when they are created.
                            // Page 1 leaves the title unchanged.
                            setActionBarTitle(controller.getTitle());
                            break;
                        case 1:
                            com.bluelinelabs.conductor.h_2 hTransaction =
                                com.bluelinelabs.conductor.h_2.a(
                                    new RoutineScenesController(type));
                            hTransaction.a(RoutineScenesController.class.getName());
                            container.c(hTransaction);
                            break;
                        case 2:
                            com.bluelinelabs.conductor.h_2 transactRuns =
                                com.bluelinelabs.conductor.h_2.a(
                                    new RoutineRoutinesController(routineId,
                                        type));
                            transactRuns.a(RoutineRoutinesController.class
                                .getName());
                            container.c(transactRuns);

                            setActionBarTitle(RoutineDeviceController.this.b0().getString(R.string.select_a_thing));

                            break;
                    }
                }
            }

            @Override
            public CharSequence a(int pos) {
                // pos must be between 0 and 2. Any other value throws
                // ArrayIndexOutOfBoundsException.
                return titles[pos];
            }

            @Override
            public int a() {
                return titles.length;
            }
        };

        return adapter;
    }

    private void registerWifiReceiver() {
        List<Device> devices = new ArrayList<>();

        switch (type) {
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

                setupDrawerToggle();

                TabLayout.g_2 thingsTab = routineAddAction.b();
                thingsTab.b("Things");
                routineAddAction.a(thingsTab);
                TabLayout.g_2 scenesTab = routineAddAction.b();
                scenesTab.b("Scenes");
                routineAddAction.a(scenesTab);
                TabLayout.g_2 routinesTab = routineAddAction.b();
                routinesTab.b("Routines");
                routineAddAction.a(routinesTab);

                final com.bluelinelabs.conductor.j.a_2 adapter = defaultStatusBarColor();
                viewPager.setAdapter(adapter);
                // With three pages, a limit of 3 keeps every page's controller alive while the
                // user switches tabs.
                viewPager.setOffscreenPageLimit(3);

                routineAddAction.setupWithViewPager(viewPager);
                viewPager.a(new ViewPager.n() {

                    @Override
                    public void b(int position) {
                        // The selected page's controller must already exist and must be a
                        // BaseController, or this cast fails.
                        BaseController childRouter = (BaseController)
                            ((com.bluelinelabs.conductor.j.a_2) viewPager.getAdapter())
                                .d(position).b().get(0).a();
                        setActionBarTitle(childRouter.getScreenTitle());
                    }
                });

                break;
        }
    }

    private void setupDrawerToggle() {
        recyclerView.setVisibility(View.GONE);
        recyclerView.invalidate();

        tabLayout.setVisibility(View.VISIBLE);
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
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            // Null devices and devices without a type are removed from the passed list itself. The
            // i-- re-checks the element that shifted into slot i. For example, removing index 2 of
            // [a, b, null, c] moves c to index 2.
            if (device == null || device.getDeviceType() == null) {
                devices.remove(i);
                i--;
            } else if (device.getDeviceType().isService()) {
                serviceDeviceList.add(device);
            } else {
                deviceList.add(device);
            }
        }

        // Later calls, such as from onDevicesChanged, reuse the existing adapter and only refresh
        // its items.
        adapter = (DeviceAdapter) recyclerView.getAdapter();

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

        registerWifiReceiver();
    }

    @Override
    protected String getTitle() {
        return b0().getString(R.string.select_a_thing);
    }

    @Override
    public void onDevicesChanged(Object data) {
        // Any device change re-runs the setup for the current mode.
        registerWifiReceiver();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        MenuItem sort =
            menu.add(R.string.sort).setIcon(R.drawable.ic_sort_white_24dp);
        sort.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sort.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SortDialogController.showDeviceSortDialog(RoutineDeviceController.this);
                // Returning true consumes the click.
                return true;
            }
        });
    }

    @Override
    public void onAddLocationClicked(Object data) {
        new AddLocationController(new WelvevioLocationNEW()).pushController(this,
            new VerticalChangeHandler());
    }

    public RoutineDeviceController(Bundle args) {
        super(args);

        // This must be set for onCreateOptionsMenu to be called, which is what adds the sort item.
        setHasOptionsMenu(true);
        this.routineId = args.getString("routineIdTag");
        this.type = args.getInt("typeTag");
    }
}
