/*
 * Shows the onboarding review screen listing the devices that discovery stored in
 * DiscoveredDeviceTable. The devices are reordered, written back to the table and rendered one row
 * each through DeviceRowRunnable. A row can be deleted through the thing service in removeDevice2.
 * AddAccountDialog gets this fragment as its IAdd.IAccount listener, whose onAdded stores and
 * shows a new device. Navigation is handed to the attached activity, which must implement
 * MessageListener and receives "discovery" and "user_setup". The devices list mirrors the rendered
 * rows and is rebuilt each time onCreateView runs loadDiscoveredDevices.
 */
package com.welvevio.ui.onboarding.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.LifecycleScopeProvider;
import com.welvevio.R;
import com.welvevio.activities.SupportedDevicesActivity;
import com.welvevio.dialogs.AddAccountDialog;
import com.welvevio.ui.MessageListener;
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.interfaces.IAdd;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.CommunicationHelper;
import com.welvevio.yonomilib.utilities.UiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReviewFragment extends Fragment implements IAdd.IAccount {

    /**
     * Devices in display order, created in loadDiscoveredDevices and then changed by onAdded and
     * by successful deletes.
     */
    private List <Device> devices;
    /**
     * Context saved in onAttach and used for the delete toast, which arrives asynchronously after
     * the delete completes.
     */
    private Context         context;

    @BindView (R.id.toolbar_layout) TextView    header;
    @BindView (R.id.sublabel)       TextView    sublabel;
    @BindView (R.id.content_layout) LinearLayout contentLayout;
    @BindView (R.id.warning_layout) LinearLayout warningLayout;
    @BindView (R.id.device_list_container) LinearLayout deviceList;
    @BindView (R.id.email_layout)     LinearLayout emailBtn;
    @BindView (R.id.discovery_layout) LinearLayout runDiscoveryBtn;
    @BindView (R.id.add_account_layout)     LinearLayout addAccountBtn;
    @BindView (R.id.add_account_container)  LinearLayout addAccountBannerBtn;
    @BindView (R.id.supported_devices_btn)  LinearLayout supportedDevicesBtn;
    @BindView (R.id.enable_wifi_btn) Button        enableWifiBtn;
    @BindView(R.id.no_devices_layout) FrameLayout    noDevicesLayout;
    @BindView (R.id.progress_bar) ProgressBar progressBar;

    private MessageListener host;

    /**
     * AutoDispose scope tied to this fragment's lifecycle, used so a pending delete subscription
     * is disposed with the fragment.
     */
    LifecycleScopeProvider scope  = AndroidLifecycleScopeProvider.from(this);

    public ReviewFragment() {
    }

    @Override
    public void onAdded(Device device) {
        // The device is persisted before the null check, and only a non-null device is appended to
        // the list and given a row.
        new DiscoveredDeviceTable().insertObject(device);

        if (device != null) {

            devices.add(device);
            // The new row goes to the end of deviceList, after the sorted rows, rather than into
            // its sorted place.
            addDeviceView(device);
        }

        Toast.makeText(getActivity(), "Added " + device.getDeviceType().getName(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void addAccountFromDeviceType(DeviceType deviceType) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // MessageListener, and host carries every navigation message.
        this.host = (MessageListener) context;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_onboarding_review, container, false);
        // Binding fills every @BindView field and wires the two @OnClick methods, so none of the
        // view fields may be touched before this call.
        ButterKnife.bind(this, view);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Top padding equal to the status bar height keeps the content below it, and it is
            // applied only on API 19 and up.
            contentLayout.setPadding(0, UiUtils.getStatusBarHeight(getActivity().getResources()), 0, 0);
        }

        // Start in the loading state, with the list, Wi-Fi warning and empty panel hidden and the
        // spinner shown until loadDiscoveredDevices finishes.
        deviceList.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        noDevicesLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        supportedDevicesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SupportedDevicesActivity.class));
            }
        });

        addAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAccountDialog();
            }
        });

        addAccountBannerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAccountDialog();
            }
        });

        runDiscoveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDiscovery();
            }
        });

        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunicationHelper.emailSupport(getActivity());
            }
        });

        enableWifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        // Runs synchronously on this thread, so the spinner shown above is already hidden again by
        // the time the view is returned.
        loadDiscoveredDevices();

        return view;
    }

    /**
     * The next layout and the round continue button both lead to the same user_setup step.
     */
    @OnClick(R.id.next_layout)
    void onLayoutcontinueClicked() {
        continueToUserSetup();
    }

    @OnClick(R.id.btn_continue_circle)
    void onBtnContinueClicked() {
        continueToUserSetup();
    }

    private void startDiscovery() {

        host.onMessage("discovery");
    }

    private void showAddAccountDialog() {

        // The dialog is offered the enabled account types from DeviceTypeTable, with this fragment
        // as its callback listener.
        ArrayList <DeviceType> deviceTypes = (new DeviceTypeTable()).getEnabledAccounts();

        AddAccountDialog addServiceDialog = AddAccountDialog.newInstance(deviceTypes, this);
        addServiceDialog.show(getFragmentManager(), "AddAccountDialog");
    }

    /**
     * Builds the order: first phone, then first amazon_echo, then all isDevice types, hubs,
     * accounts and finally the rest, each group keeping name order. For example, Hub A (hub), Lamp
     * (device), phone (phone) and Echo (amazon_echo) become phone, Echo, Lamp, Hub A. The result
     * replaces the table contents and drives the rendering and header text.
     */
    private void loadDiscoveredDevices() {

        devices = new ArrayList <>();
        DiscoveredDeviceTable
                discoveredDeviceTable =
                new DiscoveredDeviceTable();
        List <Device>
                discoveredDevices =
                discoveredDeviceTable.getObjects();
        List <Device> finalDevices = new ArrayList <>();
        // Sorting by lowercase name first means every group below is alphabetical, since each
        // group is taken from this list in order.
        Collections.sort(discoveredDevices, new Comparator <Device>() {
            @Override
            public int compare(Device o1, Device o2) {
                return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
            }
        });

        //Sort phone device to top
        for (Device device : discoveredDevices) {

            if (device == null) continue;

            if (device.getDeviceType() != null &&
                    "phone".equalsIgnoreCase(device.getDeviceType().getType())) {
                finalDevices.add(device);
                // Removing inside the for-each is safe only because break follows at once, so the
                // changed list is never iterated again, and only the first phone is lifted.
                discoveredDevices.remove(device);
                break;
            }
        }

        //Sort Echo to top
        for (Device device : discoveredDevices) {

            if (device == null) continue;

            if (device.getDeviceType() != null &&
                    device.getDeviceType().getType().equalsIgnoreCase("amazon_echo")) {
                finalDevices.add(device);
                discoveredDevices.remove(device);
                // Only the first amazon_echo device is lifted here, and any later ones fall
                // through to the groups below.
                break;
            }
        }

        //Sort devices
        for (int i = 0; i < discoveredDevices.size(); i++) {

            Device device = discoveredDevices.get(i);

            if (device == null) continue;

            if (device.getDeviceType() != null && device.getDeviceType().isDevice()) {
                finalDevices.add(device);
                discoveredDevices.remove(i);
                // remove(i) shifts the next element into slot i, and i-- makes the loop look at
                // that slot again so no device is skipped.
                i--;
            }
        }

        //Sort hubs
        for (int i = 0; i < discoveredDevices.size(); i++) {

            Device device = discoveredDevices.get(i);

            if (device == null) continue;

            if (device.getDeviceType() != null && device.getDeviceType().isHub()) {
                finalDevices.add(device);
                discoveredDevices.remove(i);
                i--;
            }
        }

        //Sort accounts
        for (int i = 0; i < discoveredDevices.size(); i++) {

            Device device = discoveredDevices.get(i);

            if (device == null) continue;

            if (device.getDeviceType() != null && device.getDeviceType().isAccount()) {
                finalDevices.add(device);
                discoveredDevices.remove(i);
                i--;
            }
        }

        //Queue rest
        finalDevices.addAll(discoveredDevices);

        // The table is cleared and refilled in display order, and null entries, which each loop
        // skips but never removes, are written back with the leftovers.
        discoveredDeviceTable.clearTable();
        discoveredDeviceTable.insertObjects(finalDevices);

        for (Device device : finalDevices) {
            devices.add(device);
        }

        this.renderDevices(devices);
        // There are three states: no devices shows only the empty panel, a lone phone shows its
        // row plus the panel, and otherwise the header shows the count, e.g. "We found 5
        // devices!", with the add-account banner.
        if (devices.size() == 0) {
            header.setText("We didn't find any devices");
            sublabel.setText("Are you at home? We didn't find any devices!");
            deviceList.setVisibility(View.GONE);
            noDevicesLayout.setVisibility(View.VISIBLE);
            addAccountBannerBtn.setVisibility(View.GONE);
        } else if (devices.size() == 1 && devices.get(0).getType().equalsIgnoreCase("phone") ) {
            header.setText("We didn't find any devices");
            sublabel.setText("Are you at home? We only found your phone!");
            deviceList.setVisibility(View.VISIBLE);
            noDevicesLayout.setVisibility(View.VISIBLE);
            addAccountBannerBtn.setVisibility(View.GONE);

        } else {
            header.setText("We found " + devices.size() + " devices!");
            sublabel.setText("Review and remove devices as needed");
            deviceList.setVisibility(View.VISIBLE);
            noDevicesLayout.setVisibility(View.GONE);
            addAccountBannerBtn.setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.GONE);

        // The Wi-Fi warning reflects the connection at load time and is set only here in this
        // class.
        if (!Welvevio.instance.getServiceChecker().connectedToWifi()) {
            warningLayout.setVisibility(View.VISIBLE);
        } else {
            warningLayout.setVisibility(View.GONE);
        }
    }

    private void renderDevices(List <Device> devices) {

        // Clearing first means a repeated call replaces the rows instead of duplicating them, and
        // null entries are skipped.
        deviceList.removeAllViews();

        for (int i = 0; i < devices.size(); i++) {
            final Device device = devices.get(i);
            if (device == null) continue;
            addDeviceView(device);
        }
    }

    private void addDeviceView(Device device) {
        Activity mainActivity = getActivity();
        // runOnUiThread runs the builder at once when already on the UI thread and otherwise posts
        // it, so rows keep the order of the calls.
        mainActivity.runOnUiThread(new DeviceRowRunnable(this, device));
    }

    /**
     * Deletes the device through the thing service, and only on completion drops it from devices
     * and removes its row. An HTTP error leaves both the list and the row as they are and only
     * logs the code and message to Crashlytics.
     */
    void removeDevice2(final Device device, final View view) {

        Welvevio.instance.getThingService().deleteThing(device)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(scope))
                .subscribe(new WelvevioCompletedCallback() {
                               @Override
                               public void onComplete() {
                                   // List.remove uses Device.equals and drops only the first
                                   // matching entry.
                                   devices.remove(device);
                                   deviceList.removeView(view);
                                   Toast.makeText(context, device.getName() + " removed",
                                                  Toast.LENGTH_SHORT).show();

                               }

                               @Override
                               public void onHttpError(int errorCode, String errorMessage) {
                                   FirebaseCrashlytics.getInstance()
                                           .log("removeDevice() - onHttpError");
                                   FirebaseCrashlytics.getInstance()
                                           .log("errorCode: " + errorCode);
                                   FirebaseCrashlytics.getInstance()
                                           .log("errorMessage: " + errorMessage);
                               }
                           }
                );
    }

    private void continueToUserSetup() {

        // The host decides what user_setup leads to, and this fragment does nothing more after
        // sending it.
        host.onMessage("user_setup");
    }
}
