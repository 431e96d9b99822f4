/*
 * Drives the screen for one selected Device, held in selectedDevice and re-read from DeviceTable
 * on each load, reload or refresh. refreshDeviceState picks the main state in a fixed priority:
 * not found, authorization, Wi-Fi prompt, web view, then action buttons. authorizeThing runs
 * AuthService and then, via UpdateCompletedCallback, syncDevice. syncDevice runs ConnectorService
 * and, via UpdateThingCallback, resets the view and refreshes on success. Both subscriptions join
 * one CompositeDisposable that destroy clears. Every view call in this class goes through
 * ifViewAttached, so nothing reaches a detached view.
 */
package com.welvevio.fragmentless.things;

import android.app.Activity;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.dal.services.AuthService;
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;
import com.welvevio.yonomilib.utilities.ServiceChecker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

public class ThingPresenterImpl
        extends MvpBasePresenter<ThingView>
        implements ThingPresenter {

    /**
     * Source for every device lookup by id.
     */
    private DeviceTable deviceTable;
    private AuthService authService;
    private ConnectorService connectorService;
    /**
     * Checks and enables Wi-Fi; needsWifiConnection and isLocalSonos both read it.
     */
    private ServiceChecker serviceChecker;

    //  Current selected device
    private Device selectedDevice;

    /**
     * Holds the syncDevice and authorizeThing subscriptions so destroy can cancel any that are
     * still running.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private Scheduler mainScheduler;

    public ThingPresenterImpl(DeviceTable deviceTable,
                              ConnectorService connectorService,
                              AuthService authService,
                              ServiceChecker serviceChecker,
                              Scheduler mainScheduler,
                              Scheduler ioScheduler) {
        this.deviceTable = deviceTable;
        this.connectorService = connectorService;
        this.authService = authService;
        this.serviceChecker = serviceChecker;
        this.mainScheduler = mainScheduler;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * True only for services whose type is phone or location, case ignored; showDeviceOptions
     * treats these like physical devices.
     */
    private boolean isPhoneOrLocationService(Device device) {
        return device.getDeviceType().isService() && (device.getType().equalsIgnoreCase("phone") || device.getType().equalsIgnoreCase("location"));
    }

    /**
     * First match wins: null actions give the error state, and an empty list gives info only
     * unless the type is location. A location type gives location controls, and anything else gets
     * action buttons. Example: a location device with no actions still gets location controls.
     */
    private void updateActionButtons(final Device device) {
        ifViewAttached(view -> {
            if (device.getDeviceActions() == null) {
                view.showErrorState();
            } else if (device.getDeviceActions().isEmpty() && !device.getType().equalsIgnoreCase("location")) {
                view.showInfoOnly();
            } else if (device.getType().equalsIgnoreCase("location")) {
                view.showLocationControls();
            } else {
                view.showActionButtons();
            }
        });
    }

    /**
     * selectedDevice must already be set, since its id drives the lookup. After the details are
     * redrawn, a local Sonos device is synced through ConnectorService, and refreshDeviceState
     * then reads the table again.
     */
    @Override
    public void reloadDevice() {
        ifViewAttached(view -> {
            selectedDevice = getDevice(selectedDevice.getId());
            if (selectedDevice == null) {
                view.showDeviceNotFound();
                return;
            }
            showDeviceDetails(selectedDevice);
            syncLocalSonos(selectedDevice);
            refreshDeviceState();
        });
    }

    /**
     * Sets the device that reloadDevice, loadDevice, syncDevice and refreshDeviceState start from.
     */
    public void setDeviceById(String deviceId) {
        selectedDevice = deviceTable.getDevice(deviceId);
    }

    /**
     * A 25-second timeout turns a stalled update into an error. The refresh icon shows from
     * subscription until doFinally, which runs on success, error or disposal. Success goes to
     * UpdateThingCallback, which triggers refreshDeviceState.
     */
    @Override
    public void syncDevice() {
        ifViewAttached(view -> {
            connectorService.updateThing(selectedDevice, false)
                    .timeout(25L, TimeUnit.SECONDS)
                    .observeOn(mainScheduler)
                    .doOnSubscribe(disposable -> {
                        disposables.add(disposable);
                        ifViewAttached(viewAction -> viewAction.showRefreshIcon());
                    })
                    .doFinally(() -> ifViewAttached(viewAction -> viewAction.hideRefreshIcon()))
                    .subscribe(new UpdateThingCallback(this));
        });
    }

    /**
     * Like reloadDevice, but it hands the stored device to view.showDevice and does no sync or
     * state refresh.
     */
    @Override
    public void loadDevice() {
        ifViewAttached(view -> {
            selectedDevice = getDevice(selectedDevice.getId());
            if (selectedDevice == null) {
                view.showDeviceNotFound();
                return;
            }
            view.showDevice(selectedDevice);
        });
    }

    /**
     * Services other than phone show their type's name. For example, a location service shows the
     * type name, while a phone or a physical device shows its own name.
     */
    private String getDisplayName(Device selectedDevice) {
        if (selectedDevice.getDeviceType().isService() && !selectedDevice.getType().equalsIgnoreCase("phone")) {
            return selectedDevice.getDeviceType().getName();
        }
        return selectedDevice.getName();
    }

    /**
     * A device counts as local only when it is of Sonos type, not cloud, and the phone is on
     * Wi-Fi; only then does reloadDevice call syncDevice.
     */
    private Boolean isLocalSonos(Device selectedDevice) {
        return selectedDevice.getType().equalsIgnoreCase("sonos") && !selectedDevice.isCloud() && serviceChecker.connectedToWifi();
    }

    /**
     * Acts on the argument, not the field. Services other than phone or location get none of these
     * options. For the rest, controls stay disabled while auth is needed, and the app button and
     * Sonos controls depend on the device type.
     */
    @Override
    public void showDeviceOptions(Device selectedDevice) {
        ifViewAttached(view -> {
            if (!selectedDevice.getDeviceType().isService() || isPhoneOrLocationService(selectedDevice)) {
                view.setControlsEnabled(!selectedDevice.needsAuth());
                if (selectedDevice.getDeviceType().hasAndroidAppId()) {
                    view.showAndroidAppButton();
                }
                if (selectedDevice.getDeviceType().getType().equalsIgnoreCase("sonos")) {
                    view.showSonosControls();
                }
            }
        });
    }

    /**
     * Does nothing until a device is selected. The order of checks matters: a device needing
     * authorization gets the icon-and-name state even when off Wi-Fi, and the Wi-Fi prompt takes
     * precedence over any web view.
     */
    @Override
    public void refreshDeviceState() {
        if (selectedDevice != null) {
            ifViewAttached(view -> {
                selectedDevice = getDevice(selectedDevice.getId());

                if (selectedDevice == null) {
                    view.showDeviceNotFound();
                } else {
                    view.showLoading();
                    showDeviceDetails(selectedDevice);

                    if (requiresAuthorization(selectedDevice)) {
                        view.showIconAndName(selectedDevice.getIconUrl().toFlowable(), getDisplayName(selectedDevice));

                    } else if (needsWifiConnection(selectedDevice)) {
                        view.showConnectToWifi();

                    } else if (hasWebview(selectedDevice)) {
                        view.showWebview(selectedDevice.getDeviceType().getWebviewUrl());
                    } else {
                        updateActionButtons(selectedDevice);
                    }
                }
            });
        }
    }

    /**
     * True only for a non-notification, non-cloud device with at least one action while the phone
     * is off Wi-Fi. Example: a non-cloud device with two actions on mobile data returns true.
     */
    private boolean needsWifiConnection(Device selectedDevice) {
        return !selectedDevice.getType().equalsIgnoreCase("notification")
                && selectedDevice.getDeviceActions() != null
                && !selectedDevice.getDeviceActions().isEmpty()
                && !selectedDevice.isCloud() && !serviceChecker.connectedToWifi();
    }

    private void syncLocalSonos(Device selectedDevice) {
        if (isLocalSonos(selectedDevice)) {
            syncDevice();
        }
    }

    /**
     * Null-safe on the type and its authorization; a missing authorization block counts as not
     * required.
     */
    private boolean requiresAuthorization(Device selectedDevice) {
        return selectedDevice.getDeviceType() != null
                && selectedDevice.getDeviceType().getAuthorization() != null
                && selectedDevice.getDeviceType().getAuthorization().isRequired()
                && !selectedDevice.isAuthorized();
    }

    @Override
    public void destroy() {
        // Runs before super.destroy(), while the presenter's own fields are still intact.
        disposables.clear();
        super.destroy();
    }

    /**
     * The subtitle is the type description for services and the type name for accounts, with
     * services checked first. Otherwise, or when there is no type, it is the subtype name.
     */
    @Override
    public void showDeviceDetails(Device selectedDevice) {
        ifViewAttached(view -> {
            view.setTitle(selectedDevice.getName());

            if (selectedDevice.getDeviceType() != null) {
                if (selectedDevice.getDeviceType().isService()) {
                    view.setSubtitle(selectedDevice.getDeviceType().getDescription());
                } else if (selectedDevice.getDeviceType().isAccount()) {
                    view.setSubtitle(selectedDevice.getDeviceType().getName());
                } else {
                    view.setSubtitle(selectedDevice.getSubtypeName());
                }
            } else {
                view.setSubtitle(selectedDevice.getSubtypeName());
            }

            view.showIcon(selectedDevice.getIconUrl());
        });
    }

    /**
     * UpdateCompletedCallback calls syncDevice after completion and after an error alike, so the
     * device is synced either way.
     */
    @Override
    public void authorizeThing(Activity activity, Device selectedDevice) {
        ifViewAttached(view -> {
            authService.authThing(activity, selectedDevice)
                    .observeOn(mainScheduler)
                    .doOnSubscribe((Consumer<Disposable>) disposable -> {
                        disposables.add(disposable);
                        ifViewAttached(viewAction -> viewAction.showRefreshIcon());
                    })
                    .doFinally(() -> ifViewAttached(viewAction -> viewAction.hideRefreshIcon()))
                    .subscribe(new UpdateCompletedCallback(this));
        });
    }

    @Override
    public Device getDevice(String id) {
        return deviceTable.getDevice(id);
    }

    private boolean hasWebview(Device selectedDevice) {
        return selectedDevice.getDeviceType() != null && selectedDevice.getDeviceType().isWebview();
    }

    @Override
    public void enableWifi() {
        serviceChecker.enableWifi();
    }
}
