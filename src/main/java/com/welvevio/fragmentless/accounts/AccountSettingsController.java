/*
 * Shows a settings list for one account device and carries out the list's actions: rename, delete,
 * disconnect and refresh. The device arrives as a Parcelable under "deviceID" in the argument
 * bundle. The screen is pushed over its caller with vertical transitions, and the caller becomes
 * the target controller. Rename and delete first open a dialog tagged with a type string, and
 * onResult dispatches EmptyBody results by those same strings to the network calls. Results are
 * observed on the main thread, and the adapter is rebuilt from the current device when that device
 * changes.
 */
package com.welvevio.fragmentless.accounts;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.akaita.java.rxjava2debug.RxJava2Debug;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.SettingController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.EditMessageDialogController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.settings.account.AccountSettingsAdapter;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.errors.errorTypes.BadRequestError;
import com.welvevio.yonomilib.interfaces.ISelect;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.BundleBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AccountSettingsController extends SettingController implements ISelect.IAccountSettings, ToolbarResultListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Replaced with the returned copy after a rename. Every action reads it, and the adapter is
     * built from it.
     */
    private Device device;

    /**
     * Stores the whole device as a Parcelable under "deviceID", whereas AccountController stores
     * only the ID string under that key.
     */
    public AccountSettingsController(Device device) {
        this(new BundleBuilder()
                .putParcelable("deviceID", device)
                .build());
    }

    public AccountSettingsController(Bundle bundle) {
        super(bundle);

        device = bundle.getParcelable("deviceID");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_device_settings, container, false);
    }

    /**
     * Pushes this screen on the caller's router with vertical change handlers for both push and
     * pop. The caller becomes the target controller, which renameDevice later casts to
     * AccountController.
     */
    @Override
    public void pushControllerHorizontal(Controller controller) {
        setTargetController(controller);

        Router router = controller.getRouter();
        RouterTransaction transaction = RouterTransaction.with(this);
        transaction.popChangeHandler(new VerticalChangeHandler());
        transaction.pushChangeHandler(new VerticalChangeHandler());

        router.pushController(transaction);
    }

    @Override
    protected void initViews(View view) {
        // Uses a white background and a 3-pixel light divider. updateAdapter needs recyclerView
        // bound, so it runs here and not in the constructor.
        view.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getViewContext()).size(3).color(Color.parseColor("#FFEAEAEA")).build());
        updateAdapter();
    }

    /**
     * Builds a new adapter on every call instead of updating items, so the rows follow the current
     * device field.
     */
    private void updateAdapter() {
        recyclerView.setAdapter(AccountSettingsAdapter.Factory.create(device, this));
    }

    /**
     * Ignores anything that is not an EmptyBody and any type other than the two dialog tags. For a
     * rename, the body's data carries the new name.
     */
    @Override
    public void onResult(Object data) {
        if (data instanceof EmptyBody) {
            EmptyBody body = (EmptyBody) data;

            switch (body.getType()) {
                case "CHANGE_ACCOUNT_NAME":
                    renameDevice(body.getData());
                    break;
                case "DELETE_ACCOUNT":
                    removeAccount();
                    break;
            }
        }
    }

    /**
     * On an HTTP error the screen and the device field are left as they were.
     */
    private void renameDevice(String name) {
        Welvevio.instance.getThingService().updateThingName(device, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCallback<Device>() {
                    @Override
                    public void onSuccess(Device data) {
                        device = data;

                        // The renamed device is kept even when isAttached() is false and the screen is not
                        // updated.
                        if (isAttached()) {
                            // Update the Adapter
                            updateAdapter();

                            // Update the Title
                            AccountController controller = (AccountController) getTargetController();
                            // This holds only when the target set in pushControllerHorizontal is
                            // an AccountController whose toolbar was built.
                            controller.accountToolbar.bindDevice(data);
                        }
                    }

                    @Override
                    public void onHttpError(int httpStatus, String errorMessage) {
                    }
                });
    }

    /**
     * Shows a loading message on subscribe if attached and hides it on error or completion.
     * Completion pops this screen. Errors are logged to Crashlytics with an enhanced stack trace
     * and show no toast.
     */
    @Override
    public void disconnectAccount() {
        Welvevio.instance.getAuthService().logOutThingThenDoCleanup(device)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> {
                    if (isAttached()) {
                        showLoading("Disconnecting '" + device.getName() + "'");
                    }
                })
                .doOnError((io.reactivex.functions.Consumer<Throwable>) throwable -> {
                    this.hideLoading();
                })
                .subscribe(
                        () -> {
                            hideLoading();
                            getRouter().popCurrentController();
                        }
                        ,
                        throwable -> {
                            FirebaseCrashlytics.getInstance().log("In AccountSettingsController");
                            FirebaseCrashlytics.getInstance().log("Error disconnecting Account");
                            FirebaseCrashlytics.getInstance().recordException(RxJava2Debug.getEnhancedStackTrace(throwable));
                        }
                );
    }

    @Override
    public void changeAccountName() {
        // The edit dialog is prefilled with the current name, and its CHANGE_ACCOUNT_NAME tag
        // routes the result to renameDevice.
        EditMessageDialogController controller =
                new EditMessageDialogController(getResources().getString(R.string.change_account_name), getResources().getString(R.string.save), getResources().getString(R.string.cancel), device.getName());
        controller.withType("CHANGE_ACCOUNT_NAME");
        controller.showDialogController(this);
    }

    @Override
    public void deleteAccount() {
        // A yes/no confirmation; the DELETE_ACCOUNT tag routes its result to removeAccount.
        MessageDialogController controller =
                new MessageDialogController(getResources().getString(R.string.delete_this_account_question), getResources().getString(R.string.yes), getResources().getString(R.string.no), getResources().getString(R.string.note_devices_delete_account));
        controller.withType("DELETE_ACCOUNT");
        controller.showDialogController(this);
    }

    @Override
    public void refreshAccount() {
        // Does nothing unless isAttached() holds. Loading shows on subscribe and is hidden afterwards, and
        // either outcome ends in a short toast naming the device.
        if (isAttached()) {
            // Runs the update on the io scheduler and gives up after 15 seconds. A timeout reaches
            // onError like any other failure and gets the same error toast.
            Welvevio.instance
                    .getConnectorService()
                    .updateThing(device, false)
                    .timeout(15, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading("Refreshing " + device.getName());
                    })
                    .doFinally(() -> {
                        hideLoading();
                    })
                    .subscribe(new WelvevioCallback<ArrayList<Device>>() {
                        @Override
                        public void onSuccess(ArrayList<Device> data) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.refreshed_account_x, device.getName()), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_refreshing_account, device.getName()), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    // Deletes the account, then leaves the settings screen.
    private void removeAccount() {
        // The loading message appears before the call starts, and both outcomes call
        // hideBubbleContainer.
        showLoading("Deleting '" + device.getName() + "'");
        Welvevio.instance.getThingService().deleteThing(device)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext((Function<Throwable, CompletableSource>) throwable -> {
                    return WelvevioErrorHandler.wrapCompletableException(throwable);
                })
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        hideBubbleContainer();
                        Toast.makeText(getViewContext(), getResources().getString(R.string.deleted_account_x, device.getName()), Toast.LENGTH_LONG).show();
                        // Goes past this screen and the account screen beneath it, back to the
                        // accounts list or else the root.
                        popToAccounts();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideBubbleContainer();

                        // A BadRequestError shows its own message; any other error gets a generic
                        // message naming the device.
                        if (e instanceof BadRequestError) {
                            Toast.makeText(getViewContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getViewContext(), getResources().getString(R.string.error_removing_account_x, device.getName()), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onHttpError(int httpStatus, String errorMessage) {
                    }
                });
    }

    /**
     * Uses the AccountsController class name as the router tag: popToTag() is called with it only when
     * getControllerWithTag() finds a match, otherwise popToRoot().
     */
    private void popToAccounts() {
        // Both calls use the AccountsController class name as the tag, so popToTag runs only after
        // a controller with that tag is found.
        if (getRouter().getControllerWithTag(AccountsController.class.getName()) != null) {
            getRouter().popToTag(AccountsController.class.getName());
        } else {
            getRouter().popToRoot();
        }
    }
}
