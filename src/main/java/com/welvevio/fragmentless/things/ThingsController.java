/*
 * Shows the dashboard list of the user's devices, or, when there are none, an empty state with
 * suggested actions. loadDeviceManager fetches a DeviceManager, keeps it in deviceManager and
 * calls showDevices when the view is ready; it runs on view setup, activity resume and every enter
 * transition. A pull to refresh first re-caches all data through the cache service and then
 * reloads. The toolbar offers discovery and sorting, and a sort answer arrives in onSelected,
 * which redraws the adapter from the last loaded manager.
 */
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

import com.akaita.java.rxjava2debug.RxJava2Debug;

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.uber.autodispose.CompletableSubscribeProxy;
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

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes sort answers through ToolbarSelectionListener.onSelected.
 */
public class ThingsController extends RefreshController implements ToolbarSelectionListener {

    /**
     * Null until the first load succeeds, then replaced by each later successful load.
     */
    private DeviceManager deviceManager;

    @BindView(R.id.no_things) View noDevices;
    @BindView(R.id.layoutRefreshNoView) SwipeRefreshLayout layoutRefreshNoView;
    @BindView(R.id.message) TextView txtMessage;
    @BindView(R.id.description) TextView txtDescription;
    @BindView(R.id.recyclerAccounts) RecyclerView recyclerAccounts;
    @BindView(R.id.recyclerActions) RecyclerView recyclerActions;
    @BindView(R.id.recyclerDevices) RecyclerView recyclerDevices;
    @BindView(R.id.layoutRefresh) SwipeRefreshLayout layoutRefresh;

    /**
     * Needed for onCreateOptionsMenu to be called, so the discovery and sort items appear.
     */
    public ThingsController(){
        setHasOptionsMenu(true);
    }

    /**
     * Errors are wrapped by WelvevioErrorHandler, then shown as a toast only while the view is
     * ready. A success that arrives after the view is gone still stores the manager but skips
     * drawing.
     */
    private void loadDeviceManager() {
        Welvevio.instance.getThingService().getDeviceManager()
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> WelvevioErrorHandler.wrapSingleException(e))
                .subscribe(new WelvevioCallback<DeviceManager>() {
                    @Override public void onSuccess(DeviceManager manager) {
                        deviceManager = manager;

                        if(isViewReady()) showDevices();
                    }

                    @Override public void onError(Throwable ex) {
                        if(isViewReady())
                            Toast.makeText(getViewContext(), "An error occurred while retrieving devices: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Reuses the existing adapter when there is one, so scroll state is kept. Both paths pass an
     * empty first list with the devices; onSelected passes the manager's services there instead.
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
        // Exactly one of the device list and the empty state is visible. For example, zero devices
        // hides the list, builds the actions and shows layoutRefreshNoView.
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
     * Builds the empty-state actions in display order: run discovery again, then either add a
     * cloud account, or, when some account needs auth, a separate account list with the
     * finish-connecting action, then supported devices and contact support. So the main list has
     * four actions when no account needs auth, and three when one does.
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
     * Shows the refresh icon on subscribe and hides it in doFinally, so it goes away on success
     * and on error. The subscription is tied to scopeProvider through AutoDispose. Success reloads
     * devices only if the view is ready, and errors are only recorded in Crashlytics.
     */
    @Override protected void onRefreshRequested() {
        ((CompletableSubscribeProxy) Welvevio.instance.getCacheService().cacheEverything()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> {
                    if(isViewReady()) {
                        showRefreshIcon();
                    }
                })
                .doFinally(() -> {
                    if(isViewReady()) {
                        hideRefreshIcon();
                    }
                })
                .as(com.uber.autodispose.AutoDispose.autoDisposable(scopeProvider)))
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewReady()) {
                            loadDeviceManager();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        FirebaseCrashlytics.getInstance().recordException(RxJava2Debug.getEnhancedStackTrace(e));
                    }
                });
    }
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Tints the discovery icon white with SRC_ATOP before it is set on the item.
        Drawable findWelvevioIcon = androidx.core.content.ContextCompat.getDrawable(getViewContext(), R.drawable.ic_find_welvevio_grey);
        findWelvevioIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getViewContext(), R.color.welvevio_white), PorterDuff.Mode.SRC_ATOP);

        // Discovery pushes DiscoveryController onto this router with a vertical transition.
        MenuItem discovery = menu.add(1, 3436, 0, R.string.find_new_devices).setIcon(findWelvevioIcon);
        discovery.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        discovery.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                new DiscoveryController().pushRouter(getRouter(), new VerticalChangeHandler());
                return true;
            }
        });

        // Sort opens the device sort dialog with this controller as its ToolbarSelectionListener.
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
    /**
     * Reloads each time the activity resumes, so devices changed elsewhere show up on return.
     */
    @Override protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        loadDeviceManager();
    }
    /**
     * Both swipe layouts are registered with the base class so a pull works in the list and in the
     * empty state alike. Layout managers are set before loadDeviceManager can attach adapters.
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
    @Override protected void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);

        // isEnter covers both push and pop enters, so returning from any pushed screen resets the
        // toolbar and reloads devices.
        if (changeType.isEnter) {
            this.resetToolbar();
            //make the request here
            loadDeviceManager();
        }
    }


    /**
     * Does nothing until a successful load has set both the adapter and deviceManager.
     */
    @Override public void onSelected(Object result) {
        DeviceAdapter adapter = (DeviceAdapter) recyclerDevices.getAdapter();
        if (adapter == null || deviceManager == null) return;
        // Unlike showDevices, this passes the manager's services along with its devices.
        adapter.refreshItems(deviceManager.getServices(), deviceManager.getDevices());
    }

}
