package com.welvevio.fragmentless.accounts;

import android.app.Activity;

import c.e.a.a.a_2;

import com.bluelinelabs.conductor.c_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.kotlin.dal.services.AuthService;
import com.welvevio.yonomilib.kotlin.dal.services.ChildService;
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;
import com.welvevio.yonomilib.kotlin.dal.services.ThingService;

import f.a.f0.b_2;
import f.a.g_2;
import f.a.h0.f_2;
import f.a.w;
import f.a.x;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Holds the device being shown and drives the AccountView. Subscriptions added to disposables are
 * released in g.
 */
public class AccountControllerPresenter extends a_2<AccountView> implements AccountPresenter {
    private FirebaseCrashlytics crashlytics;
    private ConnectorService connectorService;
    private w scheduler;
    private f.a.f0.a_2 disposables;
    private Device device;

    public AccountControllerPresenter(ConnectorService connectorService,
                                      w scheduler,
                                      w observeScheduler) {
        this.crashlytics = FirebaseCrashlytics.getInstance();
        this.connectorService = connectorService;
        this.scheduler = scheduler;
        this.disposables = new f.a.f0.a_2();
    }

    /**
     * Null is accepted; the id and name are logged only for a real device.
     */
    void setDevice(Device device) {
        this.device = device;
        if (device != null) {
            logMessage("AccountControllerPresenter - Thing.id: " + device.getId());
            logMessage("AccountControllerPresenter - Thing.name: " + device.getName());
        }
    }

    public void updateView() {
        a(view -> {
            // The device is re-read from the table each time so its authorization is current. If
            // the table has no row, device becomes null and the no-device view stays from then on.
            if (device != null) device = getDeviceTable().getDevice(device.getId());

            if (device == null) {
                view.showNoDevice();
            } else if (device.isAuthorized()) {
                view.showAuthorizedDevice(device);
            } else {
                view.showUnauthorizedDevice(device);
            }
        });
    }

    void logMessage(String message) {
        crashlytics.log(message);
    }

    AuthService getAuthService() {
        return Welvevio.instance.getAuthService();
    }

    ChildService getChildService() {
        return new ChildService(device);
    }

    DeviceTable getDeviceTable() {
        return new DeviceTable();
    }

    ThingService getThingService() {
        return Welvevio.instance.getThingService();
    }

    public void loadChildDevices() {
        a(view -> {
            // Needs a non-null device; device.getId() on null throws here.
            view.showChildDevices(getThingService().getChildDevices(device.getId()));
        });
    }

    public void refreshDevice() {
        a(view -> {
            // Also needs a non-null device to build the request.
            x<ArrayList<Device>> request = connectorService.updateThing(device, false)
                    .a(25L, TimeUnit.SECONDS)
                    .a(scheduler)
                    .f(WelvevioErrorHandler::wrapSingleException);

            b_2 subscription;

            // Home Connect accounts only show their loading state; others reload the view when done
            if (isHomeConnect(device)) {
                subscription = request
                        .c((f_2<b_2>) disposable -> {
                            view.showHomeConnectLoading();
                        })
                        .f();
            } else {
                subscription = request
                        .c((f_2<b_2>) disposable -> {
                            view.showLoading();
                        })
                        .a(() -> {
                            view.hideLoading2();
                        })
                        .a((f_2<ArrayList<Device>>) thing -> {
                            updateView();
                        }, error -> {
                            logMessage("AccountControllerPresenter.refreshDevice error");
                            logError(c.a.a.a.b_2.a(error));
                            view.showToast("Error refreshing account:\n\n" +
                                    error.getMessage());
                        });
            }

            // Added so that g disposes a refresh that is still pending.
            disposables.b(subscription);
        });
    }

    public void loadChildren() {
        a(view -> {
            if (device == null) {
                view.showToast("Please refresh the page and try again. If you are still " +
                        "seeing this issue, please contact support.");
            } else {
                // The view must also be a c_2, or this cast throws ClassCastException.
                getChildService().handleChildren((c_2) view)
                        .a(scheduler)
                        .a(new DeviceAddedCallback(this, view));
            }
        });
    }

    private boolean isHomeConnect(Device device) {
        // Case-insensitive substring match; the device type must not be null.
        return device.getType().toLowerCase().contains("home_connect");
    }

    @Override
    public void g() {
        // After this the device is cleared, so updateView shows the no-device state until
        // setDevice is called again.
        super.g();
        this.device = null;

        if (this.disposables != null) {
            this.disposables.a();
        }
    }

    void logError(Throwable error) {
        crashlytics.recordException(error);
    }

    public void authorizeDevice(Activity activity) {
        if (device == null) {
            a(view ->
                    view.showToast("Please refresh the page and try again. If you are still seeing this issue, please contact support."));
        } else {
            // Marked authorized before the request starts; handleError sets it back to false.
            device.setAuthorized(true);

            getAuthService().authThing(activity, device)
                    .a(f.a.b_2.a((Callable<g_2>) () -> connectorService.updateThing(device, false).e()))
                    .a(scheduler)
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        protected void handleError(Throwable error) {
                            super.handleError(error);

                            Throwable throwable = c.a.a.a.b_2.a(error);

                            logMessage("AccountController.ShowUnAuthView error");
                            logMessage("authThing() error");
                            logError(throwable);

                            device.setAuthorized(false);
                            AccountControllerPresenter.this.a(view -> {
                                updateView();
                                view.showError(view.getString2(R.string.unable_to_connect_account));
                                throwable.printStackTrace();
                            });
                        }

                        @Override
                        public void onSubscribe(b_2 disposable) {
                            // Registering the subscription lets g dispose an authorization still
                            // in progress.
                            disposables.b(disposable);
                        }

                        @Override
                        public void onComplete() {
                            AccountControllerPresenter.this.a(view -> {
                                // updateView may have replaced device with a fresh table copy, so
                                // the flag is set again before refreshing.
                                device.setAuthorized(true);
                                refreshDevice();
                            });
                        }
                    });
        }
    }
}
