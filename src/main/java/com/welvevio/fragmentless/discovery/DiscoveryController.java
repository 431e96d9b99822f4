/*
 * Runs the "add devices" screen: a list of discovery options above a list of found devices, with a
 * loading layout shown while a scan runs. initViews calls loadDevices. loadDevices starts a scan
 * through the shared discovery service when the discovered-device table is empty, and otherwise
 * shows the table contents. When the scan subscription ends, onDiscoveryFinished fills both lists
 * from the table and swaps the loading layout for the list layout. Devices arriving through
 * onResult get a generated id, are added to the table and adapter, and make the Next item visible;
 * Next pushes DiscoveryPagerController. The held disposable is the shared state: it blocks
 * overlapping scans, skips the leave confirmation while a scan runs, and is disposed in
 * onDestroyView.
 */
package com.welvevio.fragmentless.discovery;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarRefreshable;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.AddAccountDialogController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.supportedDevices.SupportedDevicesController;
import com.welvevio.recyclerViews.discovery.DiscoveryAdapter;
import com.welvevio.recyclerViews.discovery.DiscoveryOptionAdapter;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.DiscoveryOption;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.interfaces.IDiscovery;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.services.discovery.DiscoveryService;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Random;

public class DiscoveryController extends BaseController implements IDiscovery, ToolbarResultListener, ToolbarRefreshable {

    /**
     * Assigned by DiscoveryController_ViewBinding and set back to null by its unbind, so they are
     * null before initViews and after the view is destroyed; helpers that can run outside that
     * window check recyclerDiscovery first.
     */
    @BindView(R.id.recyclerOptions)     RecyclerView recyclerOptions;
    @BindView(R.id.recyclerDiscovery)   RecyclerView recyclerDiscovery;
    @BindView(R.id.layoutDiscovery)     LinearLayout layoutDiscovery;
    @BindView(R.id.layoutLoading)       LinearLayout layoutLoading;

    /**
     * Source of the device list for loadDevices, updateRecyclers and the Next item; onResult
     * inserts into it and onDialogCancelled clears it.
     */
    private DiscoveredDeviceTable discoveredDeviceTable = new DiscoveredDeviceTable();

    /**
     * Null until onCreateOptionsMenu adds the item; updateRecyclers checks for that before
     * changing its visibility.
     */
    private MenuItem    nextMenuItem;
    /**
     * Subscription of the current scan, null before the first one; startDiscovery,
     * isAdapterPopulated, exitSetup and cancelDiscovery all branch on whether it is still live.
     */
    private Disposable disposable;

    public DiscoveryController() {
        // setHasOptionsMenu(true) is called before any view exists. The toolbar menu is built in onCreateOptionsMenu(Menu,
        // MenuInflater).
        setHasOptionsMenu(true);
    }

    //region - Setup and Connections
    private void loadDevices() {
        // An empty table starts a fresh scan; otherwise the stored devices are shown without
        // scanning, so a resume keeps earlier results.
        if (getDiscoveredDeviceTable().getObjects().isEmpty()) {
            startDiscovery();
        } else {
            updateRecyclers();
            showDiscoveryLayout();
        }
    }

    private void startDiscovery() {
        showLoading();
        // Refreshes both lists and the Next item from the table before the scan starts, so stale
        // rows are replaced even while the loading layout covers them.
        updateRecyclers();

        // A new subscription starts only when none is held or isDisposed() reports true. This keeps
        // repeated calls from stacking a second run.
        if (disposable == null || disposable.isDisposed()) {
            // The emitted list is ignored, and the error path does the same as success: either way
            // onDiscoveryFinished redraws from the table, so a failed scan still leaves the
            // loading layout.
            disposable = getDiscoveryService().bundleDiscoveredDevices(getViewContext(), true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(devices -> onDiscoveryFinished()
                            , throwable -> onDiscoveryFinished());
        }
    }

    private DiscoveredDeviceTable getDiscoveredDeviceTable() {
        return discoveredDeviceTable;
    }

    private DiscoveryAdapter getDiscoveryAdapter() {
        // Null before binding and until createAdapter sets the first adapter; createAdapter is the
        // only place that sets this list's adapter, so the cast holds.
        return (recyclerDiscovery != null ? (DiscoveryAdapter) recyclerDiscovery.getAdapter() : null);
    }

    private DiscoveryService getDiscoveryService() {
        return Welvevio.instance.getDiscoveryService();
    }

    private boolean isAdapterPopulated() {
        // While a held subscription has isDisposed() false, this always returns false, so leaving does not
        // ask for confirmation mid-scan.
        if (!(disposable == null || disposable.isDisposed())) {
            return false;
        }

        // More than one item is required, so a list with a single item counts as empty here,
        // matching removeDevice, which hides Next at a count of 1.
        return recyclerDiscovery != null &&
                (recyclerDiscovery.getAdapter() != null && recyclerDiscovery.getAdapter().getItemCount() > 1);
    }

    private void hideDiscoveryLayout() {
        layoutDiscovery.setVisibility(View.GONE);
    }

    private void hideLoadingLayout() {
        layoutLoading.setVisibility(View.GONE);
    }

    public void onDiscoveryFinished() {
        // Skips all UI work when the view is not ready, for example when the scan ends after the
        // screen is gone.
        if (isViewReady()) {
            updateRecyclers();
            showDiscoveryLayout();
        }
    }

    //endregion

    //region - Helpers
    private void exitSetup() {
        // Asks for confirmation only when the list holds more than one item and no scan is
        // running.
        if (isAdapterPopulated()) {
            new MessageDialogController(  getResources().getString(R.string.leaving_setup)
                    , getResources().getString(R.string.yes)
                    , getResources().getString(R.string.no)
                    , getResources().getString(R.string.havent_finished_setting_up_devices))
                    .showDialogController(this);
        } else {
            // Reached when no confirmation is needed; a live scan also gets a toast before the
            // screen is popped, and onDestroyView then disposes the subscription.
            if (disposable != null && !disposable.isDisposed()) {
                Toast.makeText(getViewContext(), R.string.discovery_background, Toast.LENGTH_LONG).show();
            }

            getRouter().popCurrentController();
        }
    }

    /**
     * Gives each device received in onResult a new id, drawing from a new Random on every call.
     */
    private String generateRandomId() {
        int leftLimit = 32;     // ' '
        int rightLimit = 128;   // exclusive upper bound

        Random random = new Random();
        StringBuilder buffer = new StringBuilder();

        // The length is always 53, so no id is empty or short. Each char is in 32..127, e.g. 32 +
        // nextInt(96) = 32 + 95 gives 127.
        int targetStringLength = 53;

        for (int i = 0; i < targetStringLength; i++) {
            int intchar = leftLimit + random.nextInt(rightLimit - leftLimit);
            char i_char = (char) intchar;
            buffer.append(i_char);
        }

        return buffer.toString();
    }

    /**
     * Rebuilds the options list on every call but creates the device adapter only once; later
     * calls clear that adapter and load the current table contents into it.
     */
    private void updateRecyclers() {
        if (recyclerDiscovery == null) {
            return;
        }

        List<Device> devices = getDiscoveredDeviceTable().getObjects();
        if (nextMenuItem != null) {
            nextMenuItem.setVisible(!devices.isEmpty());
        }

        recyclerOptions.setAdapter(null);
        // Refreshes always use create(true, this); only the first setup in setupOptionsRecycler
        // passes false.
        recyclerOptions.setAdapter(DiscoveryOptionAdapter.create(true, this));

        if (getDiscoveryAdapter() == null) {
            createAdapter(devices);
        } else {
            getDiscoveryAdapter().clear();
            updateAdapterObjects(devices);
        }
    }

    private void setupDiscoveryLayoutManager() {
        if (recyclerDiscovery != null) {
            recyclerDiscovery.setLayoutManager(new LinearLayoutManager(getViewContext()));
        }
    }

    private void setupOptionsRecycler() {
        // No null check here: this runs only from initViews, after the views are bound.
        recyclerOptions.setLayoutManager(new LinearLayoutManager(getViewContext()));
        recyclerOptions.setAdapter(DiscoveryOptionAdapter.create(false, this));
    }

    private void showAddAccountDialog() {
        new AddAccountDialogController(new DeviceTypeTable().getEnabledAccounts()).showDialogController(this);
    }

    private void showDiscoveryLayout() {
        hideLoadingLayout();
        showDiscoveryView();
    }

    private void showDiscoveryView() {
        layoutDiscovery.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        showLoadingView();
        hideDiscoveryLayout();
    }

    private void showLoadingView() {
        layoutLoading.setVisibility(View.VISIBLE);
    }

    private void showSupportedDevices() {
        new SupportedDevicesController().pushControllerHorizontal(this);
    }
    //endregion

    //region - UI and Clicks

    //region - System Lifecycle
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragmentless_discovery, container, false);
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        // Disposes a live scan before the view goes; if none is running, the service cache is
        // cleared instead.
        cancelDiscovery();
        super.onDestroyView(view);
    }

    @Override
    protected void onChangeEnded(@NonNull ControllerChangeHandler changeHandler, @NonNull com.bluelinelabs.conductor.ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        // Toolbar is reset only when changeType.isEnter is true.
        if (changeType.isEnter) {
            resetToolbar();
        }
    }

    @Override
    protected void initViews(View view) {
        // Layout managers are set before loadDevices fills the adapters; the close icon calls
        // exitSetup only while the controller is attached to an activity.
        setupOptionsRecycler();
        setupDiscoveryLayoutManager();

        showCloseIcon(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    exitSetup();
                }
            }
        });

        loadDevices();
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Re-checks the table only if views are bound. Before initViews, loadDevices
        // would reach null layouts.
        if (recyclerDiscovery != null) {
            loadDevices();
        }
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.add_devices);
    }

    @Override
    public void handleOnClick(DiscoveryOption discoveryOption) {
        // Dispatches on the option's title string id; an id that matches no case does nothing.
        switch (discoveryOption.getTitleID()) {

            case R.string.add_a_cloud_account:
                showAddAccountDialog();
                break;
            case R.string.search_for_devices_again:
                recyclerOptions.setAdapter(null);
                recyclerOptions.setAdapter(DiscoveryOptionAdapter.create(true, this));

                // The cache is cleared first so the rerun does not reuse old results.
                // startDiscovery still won't start a second run while one is held.
                getDiscoveryService().clearCache();

                startDiscovery();
                break;
            case R.string.view_our_supported_devices:
                showSupportedDevices();
                break;
        }
    }

    @Override
    public void onDialogCancelled() {
        // Get the list from the adapter and format it
        DiscoveryAdapter adapter = (DiscoveryAdapter) recyclerDiscovery.getAdapter();
        // Null entries and devices whose type is null or empty are removed from this list before
        // the adapter's objects are stored.
        List<Device> devices = adapter.getObjects();
        while(devices.contains(null)) devices.remove(null);
        for(int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if(device.getType() == null || device.getType().isEmpty()) {
                devices.remove(i);
                // Stepping back keeps the index on the element that shifted into slot i. For [A
                // with empty type, B], A is removed at 0, i becomes -1, and the next pass checks B
                // at 0.
                i--;
            }
        }

        // Insert all the devices into the device table
        new DeviceTable().replaceObjects(adapter.getObjects());

        // Clearing the table and the cache means the next visit finds an empty table, so
        // loadDevices starts a fresh scan.
        getDiscoveredDeviceTable().clearTable();
        getDiscoveryService().clearCache();
        getRouter().popCurrentController();
    }

    /**
     * Only hides Next, and only when the adapter count is 1 at call time; the table is not changed
     * here.
     */
    @Override
    public void removeDevice(Device device) {
        //region - Enable/Disable Next Button
        if (recyclerDiscovery.getAdapter().getItemCount() == 1) {
            nextMenuItem.setVisible(false);
        }
        //endregion
    }
    //endregion

    //region - Toolbar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // Next is added in code. Its visibility follows whether the table is empty, and its click
        // pushes DiscoveryPagerController, which reads the devices from its own
        // DiscoveredDeviceTable.
        nextMenuItem = menu.add(R.string.next);
        nextMenuItem.setIcon(WelvevioUtilities.getColorDrawable(getViewContext(), R.drawable.ic_arrow_forward, Color.WHITE));
        nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        List<Device> devices = getDiscoveredDeviceTable().getObjects();
        nextMenuItem.setVisible(!devices.isEmpty());

        nextMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                new DiscoveryPagerController().pushControllerHorizontal(DiscoveryController.this);
                return true;
            }
        });
    }
    //endregion

    //region - Helpers
    @Override
    public void onResult(Object obj) {
        // Handles only Device results; any other object is ignored.
        if (obj instanceof Device) {
            Device discoveredDevice = (Device) obj;
            // The id is replaced before the insert, so the table and the adapter get the same
            // device object with the generated id.
            discoveredDevice.setId(generateRandomId());

            getDiscoveredDeviceTable().insertObject(discoveredDevice);

            DiscoveryAdapter adapter = (DiscoveryAdapter) recyclerDiscovery.getAdapter();
            adapter.addItem(discoveredDevice);
            adapter.notifyItemChanged(0);

            // A device was just added, so Next is shown whatever the earlier count was.
            nextMenuItem.setVisible(true);
        }
    }

    private void updateAdapterObjects(List<Device> devices) {
        if (getDiscoveryAdapter() != null) {
            getDiscoveryAdapter().setObjects(devices);
        }
    }

    private void createAdapter(List<Device> devices) {
        if (recyclerDiscovery != null) {
            recyclerDiscovery.setAdapter(new DiscoveryAdapter(devices, this));
        }
    }

    /**
     * Called from onDestroyView; the branches are exclusive, so disposing a live scan leaves the
     * cache untouched.
     */
    private void cancelDiscovery() {
        if (disposable == null || disposable.isDisposed()) {
            getDiscoveryService().clearCache();
        } else {
            disposable.dispose();
        }
    }
    //endregion

    //endregion
}
