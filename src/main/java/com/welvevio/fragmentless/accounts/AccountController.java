/*
 * Shows one account device, found by its ID, either as an unauthorized panel with a connect button
 * or as a list of its child devices. It also reports loading, errors and toasts for its presenter.
 * The ID travels under the key "deviceID" in both the argument bundle and the saved view state.
 * The constructor and onRestoreViewState load the device from DeviceTable, and createView reloads
 * it before building the toolbar. After the views are bound, onViewBound hands the device to the
 * presenter and calls updateView. The AccountView methods then switch panels, and
 * showAuthorizedDevice asks the presenter for the children that showChildDevices lists. The
 * configure menu item opens AccountSettingsController with this controller as its target.
 */
package com.welvevio.fragmentless.accounts;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.AppWelvevioApplication;
import com.welvevio.R;
import com.welvevio.customUi.AccountToolbarView;
import com.welvevio.di.AccountsComponent2;
import com.welvevio.di.ConnectorServiceModule;
import com.welvevio.devices.list.DeviceAdapter;
import com.welvevio.fragmentless.baseControllers.MvpRefreshController;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.interfaces.IAccount;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import java.util.List;

public class AccountController extends MvpRefreshController<AccountView, AccountPresenter> implements IAccount.IRefresh, AccountView {
    /**
     * Registered with the base class in initViews but disabled there, so the swipe gesture itself
     * does not start a refresh.
     */
    @BindView(R.id.layoutRefresh)
    SwipeRefreshLayout layoutRefresh;

    /**
     * Holds the child list; hidden by initViews and made visible only by showAuthorizedDevice.
     */
    @BindView(R.id.viewChildren)
    View viewChildren;
    @BindView(R.id.recyclerChildren)
    RecyclerView recyclerChildren;
    @BindView(R.id.txtChildren)
    TextView txtChildren;

    /**
     * Shown by showUnauthorizedDevice and hidden by initViews and showAuthorizedDevice.
     */
    @BindView(R.id.viewUnauth)
    View viewUnauth;
    @BindView(R.id.txtConnection)
    TextView txtConnection;
    /**
     * The button and progressBar swap visibility: a click hides the button and shows the bar, and
     * each showUnauthorizedDevice call shows the button again.
     */
    @BindView(R.id.btnConnect)
    Button btnConnect;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Built in createView only for a device that resolves. It is public because
     * AccountSettingsController rebinds it after a rename.
     */
    public AccountToolbarView accountToolbar;
    /**
     * Loaded from DeviceTable at construction, then replaced on restore, in createView and by each
     * show*Device call. It is checked for null before the menu, settings and toolbar creation use
     * it.
     */
    private Device device;
    /**
     * Set in onCreateOptionsMenu so updateMenuIcon can tint it later.
     */
    public MenuItem configureItem;

    /**
     * Stores the ID under "deviceID", the key that the bundle constructor and onRestoreViewState
     * read back.
     */
    public AccountController(String deviceID) {
        this(new BundleBuilder()
                .putString("deviceID", deviceID)
                .build());
    }

    // Opens the settings screen of this account.
    private void openSettings() {
        if (this.device != null) {
            new AccountSettingsController(this.device).pushControllerHorizontal(this);
        }
    }

    /**
     * Tints the grey settings icon with the toolbar's primary colour. If the toolbar, its colour
     * or the menu item is not there yet, the call changes nothing.
     */
    private void updateMenuIcon() {
        if (accountToolbar != null && accountToolbar.getPrimaryColor() != null && configureItem != null) {
            configureItem.setIcon(
                    WelvevioUtilities.getColorDrawable(getViewContext(), R.drawable.ic_action_settings_grey, accountToolbar.getPrimaryColor()));
            configureItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Picks a connect prompt by device type. The first special type is matched case-sensitively
     * and the next two ignore case; every other type gets the generic prompt. The third special
     * prompt takes only the device name, the others also the manufacturer. A null device gives an
     * empty string, which refreshAccount still shows as a toast.
     */
    private String connectionMessage(Device device) {
        String message = "";
        if (device != null) {
            if (device.getType().equals("philips_account")) {
                message = getFormattedString(R.string.connect_philips_account, device.getName(), device.getDeviceType().getManufacturer());
            } else if (device.getType().equalsIgnoreCase("philips_hue_hub")) {
                message = getFormattedString(R.string.connect_philips_hue_hub, device.getName(), device.getDeviceType().getManufacturer());
            } else if (device.getType().equalsIgnoreCase("amazon_alexa_account")) {
                message = getFormattedString(R.string.connect_amazon_alexa_account, device.getName());
            } else {
                message = getFormattedString(R.string.connect_to_welvevio, device.getName(), device.getDeviceType().getManufacturer());
            }
        }
        return message;
    }

    /**
     * Loading is shown through the base class's refresh indicator, not through progressBar.
     */
    @Override
    public void showLoading() {
        showRefreshIcon();
    }

    @Override
    public void hideLoading2() {
        hideRefreshIcon();
    }

    @Override
    protected void onRefreshRequested() {

    }

    /**
     * With no device to show, pops the router's current controller and leaves this screen.
     */
    @Override
    public void showNoDevice() {
        getRouter().popCurrentController();
    }

    /**
     * Stores the device and shows the unauthorized panel with the button visible and the spinner
     * hidden. The button reads "manage connection" for client device types and "connect"
     * otherwise. A null device still binds the toolbar and gets the default label and an empty
     * message.
     */
    @Override
    public void showUnauthorizedDevice(final Device device) {
        this.device = device;
        viewUnauth.setVisibility(View.VISIBLE);
        btnConnect.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        accountToolbar.bindDevice(device);
        txtConnection.setText(connectionMessage(device));
        if (device != null && device.getDeviceType().isClient()) {
            btnConnect.setText(R.string.manage_connection);
        } else {
            btnConnect.setText(R.string.connect);
        }
        // Setting the listener replaces any earlier one, so repeated calls do not stack handlers.
        // The click uses the device passed to this call, not the field.
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                btnConnect.setVisibility(View.GONE);

                // For the hub type, the prompt is replaced with instructions to press the hub's
                // link button.
                if (device.getDeviceType().getType().equalsIgnoreCase("philips_hue_hub")) {
                    txtConnection.setText("Allow Zentrolo access to your Hue Hub.\n\n" +
                            "Click on the center link button on your " +
                            "Hue Hub.  Zentrolo will automatically connect once pressed after a few seconds.");
                }

                getAccountPresenter().authorizeDevice(getActivity());
            }
        });
    }

    @Override
    public void scanForChildren() {
        getAccountPresenter().loadChildren();
    }

    /**
     * Creates the adapter on the first call and afterwards only swaps its items. For example,
     * three children give a header of the connected-devices label followed by " (3)". The first
     * call reads the device's authorization options, and showAuthorizedDevice sets that device
     * before it asks for children.
     */
    @Override
    public void showChildDevices(List<Device> children) {
        final int numChildren = children.size();
        final DeviceAdapter adapter = (DeviceAdapter) recyclerChildren.getAdapter();

        if (adapter == null) {
            recyclerChildren.setAdapter(new DeviceAdapter(children, getRouter(), this, device.getDeviceType().getAuthorization().hasAuthOptions()));
        } else {
            adapter.setItems(children);
        }

        String title = getString2(R.string.connected_devices) + " (" + Integer.toString(numChildren) + ")";

        txtChildren.setText(title);
    }

    /**
     * Stores the device before loadChildDevices, so showChildDevices can build its adapter from
     * it.
     */
    @Override
    public void showAuthorizedDevice(final Device device) {
        this.device = device;
        viewUnauth.setVisibility(View.GONE);
        viewChildren.setVisibility(View.VISIBLE);
        accountToolbar.bindDevice(device);
        getAccountPresenter().loadChildDevices();

    }

    /**
     * Only an authorized device is refreshed through the presenter. Otherwise the user gets the
     * connect prompt as a toast.
     */
    @Override
    public void refreshAccount() {
        if (device != null && device.isAuthorized()) {
            getAccountPresenter().refreshDevice();
        } else {
            showToast(connectionMessage(device));
        }
    }

    /**
     * setHasOptionsMenu(true) enables the options menu built in onCreateOptionsMenu.
     */
    public AccountController(Bundle bundle) {
        super(bundle);
        setHasOptionsMenu(true);

        String deviceId = bundle.getString("deviceID");
        device = new DeviceTable().getDevice(deviceId);


    }

    /**
     * Replaces the device only when a non-empty ID was saved; otherwise the device loaded from the
     * arguments stays.
     */
    @Override
    protected void onRestoreViewState(@NonNull View view, @NonNull Bundle savedViewState) {
        super.onRestoreViewState(view, savedViewState);

        String deviceId = savedViewState.getString("deviceID");

        if (deviceId != null && !deviceId.isEmpty()) {
            device = new DeviceTable().getDevice(deviceId);
        }
    }

    /**
     * Re-reads the device by its ID each time the view is built, so changes stored in DeviceTable
     * since construction are picked up. The Crashlytics log lines record which device this screen
     * opened for.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        if (device != null) {
            device = new DeviceTable().getDevice(device.getId());
        }
        if (device != null) {

            FirebaseCrashlytics.getInstance().log("AccountController - ThingID: " + device.getId());
            FirebaseCrashlytics.getInstance().log("AccountController - Thing: " + device.getName());

            accountToolbar = new AccountToolbarView(inflater, container, this, device);
        }

        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    protected String getTitle() {
        return "";
    }

    /**
     * Starts with both panels hidden and swipe disabled, so a show*Device call decides which panel
     * appears. The divider is light grey and 2 pixels thick.
     */
    @Override
    protected void initViews(View view) {
        registerRefreshLayout(layoutRefresh);
        recyclerChildren.setLayoutManager(new LinearLayoutManager(getViewContext()));
        recyclerChildren.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getViewContext()).color(Color.LTGRAY).size(2).build());
        layoutRefresh.setEnabled(false);
        viewChildren.setVisibility(View.GONE);
        viewUnauth.setVisibility(View.GONE);
        if (accountToolbar != null) {
            accountToolbar.bindDevice(device);
        }
    }

    /**
     * Nothing is saved without a device; restore then keeps the device from the arguments.
     */
    @Override
    protected void onSaveViewState(View view, Bundle outState) {
        super.onSaveViewState(view, outState);

        if (this.device != null) {
            outState.putString("deviceID", this.device.getId());
        }
    }

    /**
     * Builds a new presenter from the AccountsComponent2 graph with a new ConnectorServiceModule
     * and gives it the device as it stands at that moment. onViewBound sets the device again
     * later.
     */
    @Override
    public AccountPresenter createPresenter() {
        AccountControllerPresenter accountPresenter = AccountsComponent2.builder().applicationComponent(AppWelvevioApplication.component).module(new ConnectorServiceModule()).build().getAccounts();
        accountPresenter.setDevice(device);

        return accountPresenter;
    }

    // Returns the attached presenter.
    protected AccountControllerPresenter getAccountPresenter() {
        // The cast holds because createPresenter returns an AccountControllerPresenter.
        return (AccountControllerPresenter) getPresenter();
    }

    @Override
    protected void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);

        // The null check covers a resume that arrives before a presenter exists.
        if (getAccountPresenter() != null) {
            getAccountPresenter().updateView();
        }
    }

    @Override
    public void showHomeConnectLoading() {
        Toast.makeText(getViewContext(), getString2(R.string.bosch_refreshing_background), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getViewContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Errors use a short toast, while showToast and showHomeConnectLoading use long ones.
     */
    @Override
    public void showError(String errorMessage) {
        Toast.makeText(getViewContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);
        // The device is set again before updateView because createView or onRestoreViewState may
        // have replaced it after createPresenter handed it over.
        getAccountPresenter().setDevice(device);
        getAccountPresenter().updateView();
    }

    /**
     * Always adds the configure item, which opens settings. An open-app item is added only when
     * the device type has an app ID. updateMenuIcon then tints the configure icon if the toolbar
     * is ready.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        configureItem = menu.add(R.string.configure);
        configureItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        configureItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                openSettings();
                return true;
            }
        });

        if (device != null && device.getDeviceType().hasAndroidAppId()) {
            MenuItem appItem = menu.add(R.string.open_app);
            appItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    WelvevioUtilities.openApp(getActivity(), device);
                    return true;
                }
            });
        }

        updateMenuIcon();
    }

    @Override
    public String getString2(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Fills the string resource's format placeholders from formatArgs in order, as
     * connectionMessage does with the name and manufacturer.
     */
    public String getFormattedString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }
}
