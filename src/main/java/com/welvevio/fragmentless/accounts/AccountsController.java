/*
 * Screen listing accounts and hubs in one list, with an empty-state layout when there are none.
 * loadAccounts reads the device manager, merges accounts with hubs and hands the result to
 * displayAccounts, which reuses a single adapter. It runs on attach, on activity resume, after a
 * successful refresh and when an account is picked. A refresh first fetches all things and then
 * rebuilds the list from the device manager, and picking an account through onResult authorizes
 * it, updates it and triggers that refresh.
 */
package com.welvevio.fragmentless.accounts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.uber.autodispose.AutoDispose;
import com.welvevio.R;
import com.welvevio.devicelist.DeviceListAdapter;
import com.welvevio.fragmentless.baseControllers.RefreshController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.AddAccountDialogController;
import com.welvevio.ui.decoration.ListDividerDecoration;
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.ui.DeviceManager;
import com.welvevio.yonomilib.interfaces.IDevice;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseAdapter;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements ToolbarResultListener<Device> so a chosen Device can be passed to onResult.
 */
public class AccountsController extends RefreshController implements ToolbarResultListener<Device> {
    @BindView(R.id.layoutRefresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.recyclerAccounts)
    RecyclerView recyclerAccounts;
    /**
     * Empty-state layout, shown only when the list has no items.
     */
    @BindView(R.id.no_accounts)
    LinearLayout noAccountsOrHubs;

    /**
     * Loads accounts and hubs from the device manager and shows them. It
     * runs at several points, and each run replaces the whole list.
     */
    private void loadAccounts() {
        // Accounts come first and hubs follow; the hubs are appended to the list that getAccounts
        // returned.
        Welvevio.instance.getThingService().getDeviceManager()
                .map(new Function<DeviceManager, ArrayList<Device>>() {
                    @Override
                    public ArrayList<Device> apply(DeviceManager items) throws Exception {
                        ArrayList<Device> accounts = items.getAccounts();
                        accounts.addAll(items.getHubs());
                        return accounts;
                    }
                })
                .map(new Function<ArrayList<Device>, ArrayList<IDevice>>() {
                    @Override
                    public ArrayList<IDevice> apply(ArrayList<Device> items) throws Exception {
                        // Copies into an ArrayList<IDevice> because Java generics do not let an
                        // ArrayList<Device> stand where an ArrayList<IDevice> is expected.
                        ArrayList<IDevice> devices = new ArrayList<>();
                        for (Device device : items) {
                            devices.add(device);
                        }
                        return devices;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new io.reactivex.functions.Consumer<ArrayList<IDevice>>() {
                    @Override
                    public void accept(ArrayList<IDevice> response) throws Exception {
                        // AutoDispose ends the subscription when scopeProvider's scope ends;
                        // isViewReady still guards a result that arrives while the view is not
                        // ready.
                        if (isViewReady())
                            displayAccounts(response);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Load errors are ignored
                    }
                });
    }

    /**
     * Reloads all things, shows the refresh icon while the request runs,
     * and rebuilds the list on success. It runs after an account connects.
     */
    @Override
    protected void onRefreshRequested() {
        // The fetch runs on the io scheduler and reports on the main thread; the refresh icon
        // changes only while the view is ready.
        Welvevio.instance.getThingService().getThings()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (isViewReady()) {
                        showRefreshIcon();
                    }
                })
                .doFinally(() -> {
                    if (isViewReady()) {
                        hideRefreshIcon();
                    }
                })
                .subscribe(new WelvevioCallback<ArrayList<Device>>() {
                    @Override
                    public void onSuccess(ArrayList<Device> response) {
                        // The response itself is unused; loadAccounts rebuilds the list from the
                        // device manager.
                        loadAccounts();
                    }

                    @Override
                    public void onHttpError(int code, String message) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onChangeEnded(ControllerChangeHandler changeHandler, com.bluelinelabs.conductor.ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);

        // Runs only for transitions into this controller, not out of it.
        if (changeType.isEnter) {
            applyToolbarColor(null);
            setOverflowIconTint(null);
            setToolbarTitleColor(null);
        }
    }

    @Override
    protected void initViews(View view) {
        registerRefreshLayout(layoutRefresh);

        // Vertical list with a divider between items.
        recyclerAccounts.setLayoutManager(new LinearLayoutManager(this.getViewContext()));
        recyclerAccounts.addItemDecoration(new ListDividerDecoration(this.getViewContext()));
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // The list is also loaded in onAttach, so it is filled whichever of the two runs.
        loadAccounts();
    }

    @Override
    protected String getTitle() {
        return this.getResources().getString(R.string.accounts_hubs);
    }

    @OnClick(R.id.floatingActionButton)
    void onFabClicked() {
        // Offers only the account types the device type table reports as enabled, with this
        // controller passed as the dialog's host.
        new AddAccountDialogController(new DeviceTypeTable().getEnabledAccounts()).showDialogController(this);
    }

    @Override
    protected Integer getNavItemId() {
        // Title and navigation item both use the accounts_hubs string resource.
        return R.string.accounts_hubs;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_accounts_new, container, false);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);

        loadAccounts();

        showBackIconWithListener(null, null);
    }

    private void displayAccounts(ArrayList<IDevice> items) {
        // Returns early once unbind has nulled the view fields.
        if (recyclerAccounts == null) return;

        // One adapter is created on first display and reused afterwards, with each call replacing
        // its items.
        BaseAdapter adapter = (DeviceListAdapter) recyclerAccounts.getAdapter();

        if (adapter == null) {
            adapter = new DeviceListAdapter(items, this);
            recyclerAccounts.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }

        // For 0 items the list is hidden and the empty-state layout shown; for 1 or more it is the
        // other way round.
        if (adapter.getItems().size() > 0) {
            recyclerAccounts.setVisibility(View.VISIBLE);
            noAccountsOrHubs.setVisibility(View.GONE);
        } else {
            recyclerAccounts.setVisibility(View.GONE);
            noAccountsOrHubs.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(Device device) {
        // The list is reloaded at once and again through onRefreshRequested once the connection
        // completes.
        loadAccounts();
        // Auth runs with the current activity, then the deferred updateThing call; both outcomes
        // arrive on the main thread.
        Welvevio.instance.getAuthService().authThing(getActivity(), device)
                .andThen(io.reactivex.Completable.defer((Callable<CompletableSource>) () -> Welvevio.instance.getConnectorService()
                        .updateThing(device, false).ignoreElement()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
        public void onComplete() {
            // Toasts the device name followed by the connected string through the application
            // context, then refreshes; both steps need the view to be ready.
            if (isViewReady()) {
                String connectedText = AccountsController.this.getResources().getString(R.string.connected);
                Toast.makeText(Welvevio.instance.getContext(), device.getName() + " " + connectedText, Toast.LENGTH_SHORT).show();
                onRefreshRequested();
            }
        }

        @Override
        public void onError(Throwable e) {
            // The base callback handles the error first, and the failure toast appears only if the
            // view is ready.
            super.onError(e);
            if (isViewReady()) {
                Toast.makeText(Welvevio.instance.getContext(), R.string.unable_to_connect_account, Toast.LENGTH_SHORT).show();
            }
        }
                });
    }
}
