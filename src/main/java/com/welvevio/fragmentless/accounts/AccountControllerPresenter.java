/*
 * Presenter for one account device screen. It keeps the current Device and reloads it from the
 * local device table to pick one of three view states. It also runs the remote refresh, child
 * import and authorization flows, delivers their results on the injected main scheduler, and
 * routes them back through updateView or the view's loading and message calls. The device is
 * shared state that most calls read: setDevice supplies it, and detachView clears it and cancels
 * tracked work, so setDevice is needed again after a reattach.
 */
package com.welvevio.fragmentless.accounts;

import android.app.Activity;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import com.bluelinelabs.conductor.Controller;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Holds the device being shown and drives the AccountView. Subscriptions added to disposables are
 * released in detachView.
 */
public class AccountControllerPresenter extends MvpBasePresenter<AccountView> implements AccountPresenter {
    private FirebaseCrashlytics crashlytics;
    private ConnectorService connectorService;
    private Scheduler mainScheduler;
    /**
     * Collects refresh and authorization subscriptions so detachView can cancel them together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Null before setDevice, after detachView, or when updateView's table lookup returns null.
     */
    private Device device;

    /**
     * Crashlytics is fetched from its singleton here; the connector service and main scheduler are
     * the collaborators used by refresh and authorize.
     */
    public AccountControllerPresenter(ConnectorService connectorService,
                                      Scheduler mainScheduler,
                                      Scheduler ioScheduler) {
        this.crashlytics = FirebaseCrashlytics.getInstance();
        this.connectorService = connectorService;
        this.mainScheduler = mainScheduler;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Null is stored without logging; id and name are written to the Crashlytics log so later
     * recorded errors carry that context.
     */
    void setDevice(Device device) {
        this.device = device;
        if (device != null) {
            logMessage("AccountControllerPresenter - Thing.id: " + device.getId());
            logMessage("AccountControllerPresenter - Thing.name: " + device.getName());
        }
    }

    /**
     * Replaces the held device with the copy read from the device table by id, so the shown state
     * follows what is stored rather than in-memory edits such as setAuthorized. A null lookup
     * leads to showNoDevice; otherwise isAuthorized picks the authorized or unauthorized layout.
     * Nothing runs while no view is attached.
     */
    public void updateView() {
        ifViewAttached(view -> {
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

    /**
     * Built around the current device on each call, so it reflects whatever setDevice last stored.
     */
    ChildService getChildService() {
        return new ChildService(device);
    }

    /**
     * A new table object per call; updateView uses one for each reload.
     */
    DeviceTable getDeviceTable() {
        return new DeviceTable();
    }

    ThingService getThingService() {
        return Welvevio.instance.getThingService();
    }

    /**
     * Looks up children by the current device's id, so the device must be set before this runs.
     */
    public void loadChildDevices() {
        ifViewAttached(view -> {
            view.showChildDevices(getThingService().getChildDevices(device.getId()));
        });
    }

    public void refreshDevice() {
        ifViewAttached(view -> {
            // The 25-second timeout sits before onErrorResumeNext, so a TimeoutException is
            // wrapped by the error handler like any other failure.
            Single<ArrayList<Device>> request = connectorService.updateThing(device, false)
                    .timeout(25L, TimeUnit.SECONDS)
                    .observeOn(mainScheduler)
                    .onErrorResumeNext(WelvevioErrorHandler::wrapSingleException);

            Disposable subscription;

            // Home Connect accounts only show their loading state; others reload the view when done
            if (isHomeConnect(device)) {
                // The result list is ignored and the view is not reloaded; errors are only logged
                // and recorded.
                subscription = request
                        .doOnSubscribe((Consumer<Disposable>) disposable -> {
                            view.showHomeConnectLoading();
                        })
                        .subscribe((Consumer<ArrayList<Device>>) thing -> {
                        }, error -> {
                            logMessage("AccountControllerPresenter.refreshDevice error");
                            logError(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(error));
                        });
            } else {
                // doFinally hides loading on success, error or disposal alike; success reloads the
                // view from the table, and an error is also shown as a toast with its message.
                subscription = request
                        .doOnSubscribe((Consumer<Disposable>) disposable -> {
                            view.showLoading();
                        })
                        .doFinally(() -> {
                            view.hideLoading2();
                        })
                        .subscribe((Consumer<ArrayList<Device>>) thing -> {
                            updateView();
                        }, error -> {
                            logMessage("AccountControllerPresenter.refreshDevice error");
                            logError(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(error));
                            view.showToast("Error refreshing account:\n\n" +
                                    error.getMessage());
                        });
            }

            // Tracked so detachView cancels a refresh still in flight.
            disposables.add(subscription);
        });
    }

    public void loadChildren() {
        ifViewAttached(view -> {
            // A null device, as after detachView, gets a retry toast instead of starting the
            // import; otherwise DeviceAddedCallback toasts the result count and calls updateView.
            if (device == null) {
                view.showToast("Please refresh the page and try again. If you are still " +
                        "seeing this issue, please contact support.");
            } else {
                // The view must also be a Controller, or this cast throws ClassCastException.
                getChildService().handleChildren((Controller) view)
                        .observeOn(mainScheduler)
                        .subscribe(new DeviceAddedCallback(this, view));
            }
        });
    }

    /**
     * Case-insensitive substring test, so any type containing home_connect in any casing matches;
     * getType must not return null, or toLowerCase throws.
     */
    private boolean isHomeConnect(Device device) {
        return device.getType().toLowerCase().contains("home_connect");
    }

    @Override
    public void detachView() {
        super.detachView();
        // Later calls see null until setDevice runs again.
        this.device = null;

        if (this.disposables != null) {
            // clear disposes the tracked subscriptions but leaves the composite usable, so work
            // started after a reattach can still be added.
            this.disposables.clear();
        }
    }

    void logError(Throwable error) {
        crashlytics.recordException(error);
    }

    /**
     * Marks the device authorized before the auth flow starts; Completable.defer postpones
     * building the connector update until authThing has completed.
     */
    public void authorizeDevice(Activity activity) {
        if (device == null) {
            ifViewAttached(view ->
                    view.showToast("Please refresh the page and try again. If you are still seeing this issue, please contact support."));
        } else {
            device.setAuthorized(true);

            getAuthService().authThing(activity, device)
                    .andThen(io.reactivex.Completable.defer((Callable<CompletableSource>) () -> connectorService.updateThing(device, false).ignoreElement()))
                    .observeOn(mainScheduler)
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        protected void handleError(Throwable error) {
                            // After the base handler, the enhanced trace is recorded, the flag is
                            // reset, and the view is reloaded from the table and shown an error.
                            super.handleError(error);

                            Throwable throwable = com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(error);

                            logMessage("AccountController.ShowUnAuthView error");
                            logMessage("authThing() error");
                            logError(throwable);

                            device.setAuthorized(false);
                            AccountControllerPresenter.this.ifViewAttached(view -> {
                                updateView();
                                view.showError(view.getString2(R.string.unable_to_connect_account));
                                throwable.printStackTrace();
                            });
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Registering here lets detachView cancel a pending authorization.
                            disposables.add(disposable);
                        }

                        @Override
                        public void onComplete() {
                            // The flag is set again and refreshDevice runs a remote update,
                            // followed for most device types by a view reload; nothing runs if the
                            // view has gone.
                            AccountControllerPresenter.this.ifViewAttached(view -> {
                                device.setAuthorized(true);
                                refreshDevice();
                            });
                        }
                    });
        }
    }
}
