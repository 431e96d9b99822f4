package com.welvevio.fragmentless.things;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import c.a.a.a.b_2;

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.bluelinelabs.conductor.d_2;
import com.bluelinelabs.conductor.e_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.uber.autodispose.k;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.RefreshController;
import com.welvevio.fragmentless.contracts.ToolbarSelectionListener;
import com.welvevio.fragmentless.dialogs.sort.SortDialogController;
import com.welvevio.fragmentless.discovery.DiscoveryController;
import com.welvevio.devicelist2.DeviceAdapter;
import com.welvevio.recyclerViews.deviceActions.DeviceActionAdapter;
import com.welvevio.yonomilib.dal.models.ui.DeviceAction;
import com.welvevio.yonomilib.dal.models.ui.DeviceManager;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;

import f.a.e0.c.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Device list screen. It shows the devices, or a list of setup actions when there are none.
 */
public class ThingsController extends RefreshController implements ToolbarSelectionListener {

    private DeviceManager deviceManager;

    @BindView View noDevices;
    @BindView SwipeRefreshLayout layoutRefreshNoView;
    @BindView TextView txtMessage;
    @BindView TextView txtDescription;
    @BindView RecyclerView recyclerAccounts;
    @BindView RecyclerView recyclerActions;
    @BindView RecyclerView recyclerDevices;
    @BindView SwipeRefreshLayout layoutRefresh;

    public ThingsController(){
        h(true);
    }

    /**
     * Each call issues a new request. g, initViews and entering transitions can each trigger one.
     */
    private void loadDeviceManager() {
        Welvevio.instance.getThingService().getDeviceManager()
                .a(a_2.a())
                .f(e -> WelvevioErrorHandler.wrapSingleException(e))
                .a(new WelvevioCallback<DeviceManager>() {
                    @Override public void onSuccess(DeviceManager manager) {
                        deviceManager = manager;

                        // The result is stored even when the view is gone, but it is drawn only
                        // when the view is ready.
                        if(isViewReady()) showDevices();
                    }

                    @Override public void onError(Throwable ex) {
                        if(isViewReady())
                            Toast.makeText(getViewContext(), "An error occurred while retrieving devices: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Reuses the existing adapter if there is one. Services are passed as an empty list here,
     * while onSelected passes deviceManager.getServices().
     */
    private void showDevices() {
        DeviceAdapter adapter = (DeviceAdapter) recyclerDevices.getAdapter();
        boolean hasDevices = deviceManager.getDevices().size() > 0;
        //create new adapter
        if (adapter == null) {
            adapter = new DeviceAdapter(Collections.emptyList(), deviceManager.getDevices(), this);
            recyclerDevices.setAdapter(adapter);
        } else {
            adapter.refreshItems(Collections.emptyList(), deviceManager.getDevices());
        }
        // Exactly one of the device list and the no-devices layout is visible at a time.
        if (hasDevices) {
            recyclerDevices.setVisibility(View.VISIBLE);
            layoutRefreshNoView.setVisibility(View.GONE);
        } else {
            recyclerDevices.setVisibility(View.GONE);
            showNoDeviceActions();
            layoutRefreshNoView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Actions always begin with discovery and end with supported devices and contact support. Add
     * cloud account is inserted only when no account needs auth, so the list has 4 entries in that
     * case and 3 otherwise.
     */
    private void showNoDeviceActions() {
        //add device actions here
        List<DeviceAction> actions = new ArrayList<>();
        actions.add(new DeviceAction(R.string.run_discovery_again, R.drawable.ic_stat_notification_search));
        //add account setup action
        if (!deviceManager.hasAccountsNeedingAuth()) {
            //there are no accounts that need attention, so show standard no devices
            txtMessage.setText(R.string.no_things);
            txtDescription.setVisibility(View.VISIBLE);
            recyclerAccounts.setVisibility(View.GONE);
            actions.add(new DeviceAction(R.string.add_cloud_account, R.drawable.ic_action_add_white));
        } else {
            //some accounts need attention
            txtMessage.setText(R.string.accounts_need_setup);
            txtDescription.setVisibility(View.GONE);
            recyclerAccounts.setVisibility(View.VISIBLE);
            // Accounts needing auth get their own list holding a single "finish connecting"
            // action.
            showAccountActions();
        }
        actions.add(new DeviceAction(R.string.view_our_supported_devices, R.drawable.supported_devices_white));
        actions.add(new DeviceAction(R.string.contact_support, R.drawable.ic_action_email_white));
        recyclerActions.setAdapter(new DeviceActionAdapter(actions, this));
    }
    private void showAccountActions() {
        //add cloud account setup action
        List<DeviceAction> accountSetupActions = new ArrayList<>();
        accountSetupActions.add(new DeviceAction(R.string.finish_connecting_account, R.drawable.ic_action_add_white));
        recyclerAccounts.setAdapter(new DeviceActionAdapter(accountSetupActions, this));
    }


    @Override protected Integer getNavItemId() {
        return R.string.dashboard;
    }
    @Override protected Integer getBottomTabId() {
        return R.id.action_things;
    }
    /**
     * After caching finishes, the device list reloads only if the view is still ready. A failure
     * is only recorded to Crashlytics.
     */
    @Override protected void defaultStatusBarColor() {
        ((k) Welvevio.instance.getCacheService().cacheEverything()
                .a(a_2.a())
                .c((f.a.h0.f_2<f.a.f0.b_2>) disposable -> {
                    if(isViewReady()) {
                        showRefreshIcon();
                    }
                })
                .b(() -> {
                    if(isViewReady()) {
                        hideRefreshIcon();
                    }
                })
                .a(com.uber.autodispose.b_2.a(scopeProvider)))
                .a(new f.a.h0.a_2() {
                    @Override
                    public void run() throws Exception {
                        if (isViewReady()) {
                            loadDeviceManager();
                        }
                    }
                }, new f.a.h0.f_2<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        FirebaseCrashlytics.getInstance().recordException(b_2.a(e));
                    }
                });
    }
    @Override public void b(Menu menu, MenuInflater inflater) {
        super.b(menu, inflater);

        Drawable findWelvevioIcon = b.h.e.a_2.c(getViewContext(), R.drawable.ic_find_welvevio_grey);
        findWelvevioIcon.setColorFilter(b.h.e.a_2.a(getViewContext(), R.color.welvevio_white), PorterDuff.Mode.SRC_ATOP);

        MenuItem discovery = menu.add(1, 3436, 0, R.string.find_new_devices).setIcon(findWelvevioIcon);
        discovery.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        discovery.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                new DiscoveryController().pushController(c0(), new VerticalChangeHandler());
                return true;
            }
        });

        MenuItem sort = menu.add(0, 3435, 0, R.string.sort).setIcon(R.drawable.ic_sort_white_24dp);
        sort.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sort.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                SortDialogController.showDeviceSortDialog(ThingsController.this);
                return true;
            }
        });
    }
    @Override protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_devices, container, false);
    }
    @Override protected void g(Activity activity) {
        super.g(activity);
        loadDeviceManager();
    }
    /**
     * Both refresh layouts are registered because either may be on screen, depending on whether
     * any devices exist.
     */
    @Override protected void initViews(View view) {
        this.disableActionBarButtons();
        this.registerRefreshLayout(this.layoutRefresh);
        this.registerRefreshLayout(this.layoutRefreshNoView);

        DeviceAdapter.Companion.setupRecyclerView(recyclerDevices);
        recyclerActions.setLayoutManager(new LinearLayoutManager(getViewContext()));
        recyclerAccounts.setLayoutManager(new LinearLayoutManager(getViewContext()));

        loadDeviceManager();
    }
    @Override protected void d(d_2 changeHandler, e_2 changeType) {
        super.d(changeHandler, changeType);

        if (changeType.b) {
            this.resetToolbar();
            //make the request here
            loadDeviceManager();
        }
    }


    /**
     * Needs a prior successful load, because both the adapter and deviceManager are used without
     * null checks.
     */
    @Override public void onSelected(Object result) {
        ((DeviceAdapter) recyclerDevices.getAdapter()).refreshItems(deviceManager.getServices(), deviceManager.getDevices());
    }

}
