/*
 * Shows and edits the settings of one Device. A RecyclerView lists rows built by
 * DeviceSettingsList from the current device, and row callbacks open dialogs whose answers come
 * back through onResult. onResult sends each answer, chosen by its type, to a service call that
 * renames the device, moves it to a location or room, changes a preference or deletes it; each
 * successful call that returns a Device replaces the held copy and rebuilds the list. Choosing a
 * preference takes two steps: onPreferenceClicked stores the key, then the picked PreferenceValue
 * arrives in onResult and is sent with that key. The parent ThingController is hidden on back and
 * refreshed on POP_ENTER unless deviceDeleted is set.
 */
package com.welvevio.fragmentless.things;

import android.content.DialogInterface;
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

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.fragmentless.accounts.AccountController;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.baseControllers.SettingController;
import com.welvevio.fragmentless.contracts.ToolbarRefreshable;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.EditMessageDialogController;
import com.welvevio.fragmentless.dialogs.LocationSelectorDialogController;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.dialogs.RoomsSelectorDialogController;
import com.welvevio.fragmentless.locations.LocationsController;
import com.welvevio.devicesettings.DeviceSettingsList;
import com.welvevio.yonomilib.dal.database.tables.LocationTable;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.dal.models.WelvevioRoom;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.PreferenceValue;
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

/**
 * Gets dialog answers through onResult (ToolbarResultListener) and settings-row actions through
 * the ISelect.IDeviceSettings methods, since refreshAdapter hands this controller to the list it
 * builds.
 */
public class ThingSettingsController extends SettingController implements ISelect.IDeviceSettings, ToolbarResultListener<Object>, ToolbarRefreshable {

    // key of the preference whose new value is being picked
    private static String selectedPreferenceKey = "";

    /**
     * The copy shown and sent to the service. It is replaced by the Device each successful update
     * returns, so later calls start from the server's latest state.
     */
    private Device device;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    /**
     * Starts false and is only ever set to true, by a finished delete or by the no-location
     * prompt; once set, onChangeEnded no longer refreshes the ThingController.
     */
    private boolean deviceDeleted = false;
    /**
     * Local table read for the location list, the device's current location and that location's
     * rooms.
     */
    private LocationTable locationTable = new LocationTable();

    /**
     * Stores the device under "deviceID" so the Bundle constructor can read it back, including
     * when the controller is restored from saved arguments.
     */
    public ThingSettingsController(Device device) {
        this(new BundleBuilder()
                .putParcelable("deviceID", device)
                .build());
    }

    public ThingSettingsController(Bundle args) {
        super(args);

        // With null args, device stays null.
        if (args == null) return;

        device = args.getParcelable("deviceID");
    }

    @Override protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_device_settings, container, false);
    }

    @Override protected void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);

        // The detail page is refreshed only on POP_ENTER, only if the device was not deleted, and
        // only when getTargetController() returns a ThingController.
        if (changeType == ControllerChangeType.POP_ENTER && !deviceDeleted && getTargetController() instanceof ThingController) {
            //refreshing the detail page
            ((ThingController) getTargetController()).getPresenter().showDeviceDetails(device);
            ((ThingController) getTargetController()).setContentVisible(true);
        }
    }

    @Override protected void initViews(View view) {
        view.setBackgroundColor(Color.WHITE);
        // The recycler is given its layout manager and a 3-pixel light grey divider before
        // refreshAdapter attaches the first adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder dividerBuilder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getViewContext());
        dividerBuilder.size(3);
        dividerBuilder.color(Color.parseColor("#FFEAEAEA"));
        recyclerView.addItemDecoration(dividerBuilder.build());

        refreshAdapter();
    }

    /**
     * Sends a dialog answer to its handler by runtime type: EmptyBody carries confirm or rename
     * answers, PreferenceValue is a picked preference, and a location or room is a new placement.
     * Any other type is ignored.
     */
    @Override public void onResult(Object result) {
        if (result instanceof EmptyBody) {
            handleDialogResult((EmptyBody) result);
        }else if(result instanceof PreferenceValue){
            updatePreference((PreferenceValue) result);
        }else if(result instanceof WelvevioLocationNEW){
            changeLocation((WelvevioLocationNEW) result);
        }else if(result instanceof WelvevioRoom){
            changeRoom(((WelvevioRoom) result).getId());
        }
    }

    /**
     * Sends the picked value's id under the key stored by onPreferenceClicked. On success the
     * returned device replaces the held one and the list is rebuilt; on failure an alert shows the
     * error message after the base callback's own handling. HTTP errors are overridden with an
     * empty body.
     */
    private void updatePreference(PreferenceValue preferenceValue) {
        Welvevio.instance.getThingService().updateThingPreference(device, selectedPreferenceKey, preferenceValue.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCallback<Device>() {
                    @Override public void onSuccess(Device value) {
                        device = value;
                        refreshAdapter();
                    }

                    @Override public void onError(Throwable error) {
                        super.onError(error);
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        dialog.setTitle(R.string.unable_to_update_preference);
                        dialog.setMessage(error.getMessage());
                        dialog.setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.show();
                    }

                    @Override public void onHttpError(int code, String message) {
                    }
                });

        // The key was already passed into the request above, so clearing it here does not change
        // the call in flight; it only stops a later value from reusing this key.
        selectedPreferenceKey = "";
    }

    /**
     * Chooses the action by the dialog type set through withType: a delete confirmation, a new
     * name held in getData, or the no-location prompt. The last pushes the locations screen onto
     * the parent's router. An unmatched type does nothing.
     */
    private void handleDialogResult(EmptyBody body) {
        String id = body.getType();
        switch (id) {
            case "DELETE_DEVICE":
                deleteThing();
                break;
            case "UPDATE_DEVICE_NAME":
                renameDevice(body.getData());
                break;
            case "needs_primary_location":
                LocationsController locationsController = new LocationsController();
                locationsController.pushRouterHorizontal(getParentController().getRouter());
                resetToolbar();
        }
    }

    /**
     * Errors are wrapped by WelvevioErrorHandler before they reach the callback. Only success is
     * overridden: it shows a toast, stores the returned device and rebuilds the list.
     */
    private void changeLocation(WelvevioLocationNEW welvevioLocationNEW) {
        Welvevio.instance.getThingService().updateThingLocation(device, welvevioLocationNEW.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> WelvevioErrorHandler.wrapSingleException(e))
                .subscribe(new WelvevioCallback<Device>() {
                    @Override public void onSuccess(Device device) {
                        Toast.makeText(getActivity(), "Updated device's location", Toast.LENGTH_SHORT).show();
                        ThingSettingsController.this.device = device;
                        refreshAdapter();
                    }
                });
    }

    /**
     * Same flow as changeLocation, but moves the device to the room with the given id.
     */
    private void changeRoom(String id) {
        Welvevio.instance.getThingService().updateThingRoom(device, id)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> WelvevioErrorHandler.wrapSingleException(e))
                .subscribe(new WelvevioCallback<Device>() {
                    @Override public void onSuccess(Device device) {
                        Toast.makeText(getActivity(), "Updated device's room", Toast.LENGTH_SHORT).show();
                        ThingSettingsController.this.device = device;
                        refreshAdapter();
                    }
                });
    }

    /**
     * On success, the new name is shown both in this list and on the ThingController's detail
     * view. HTTP errors are overridden with an empty body.
     */
    private void renameDevice(String newName) {
        Welvevio.instance.getThingService().updateThingName(device, newName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCallback<Device>() {
                    @Override public void onSuccess(Device value) {
                        device = value;
                        refreshAdapter();
                        ((ThingController) getTargetController()).getPresenter().showDeviceDetails(value);
                    }

                    @Override public void onHttpError(int code, String message) {
                    }
                });
    }

    /**
     * Shows a loading message naming the device, then deletes it. On success the app leaves the
     * device's screens: it pops back to the AccountController when one is on the parent's router,
     * and otherwise hides the bubble container and pops to the root.
     */
    private void deleteThing() {
        this.showLoading("Deleting Device '" + device.getName() + "'");

        Welvevio.instance.getThingService().deleteThing(device)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext((Function<Throwable, CompletableSource>) e -> WelvevioErrorHandler.wrapCompletableException(e))
                .subscribe(new WelvevioCompletedCallback() {
                    @Override public void onComplete() {
                        // Set before navigating so the POP_ENTER check in onChangeEnded() skips refreshing the
                        // details of a device that no longer exists.
                        deviceDeleted = true;
                        ThingSettingsController.this.hideLoading();

                        if(getViewContext() != null) {
                            Toast.makeText(getViewContext(), ThingSettingsController.this.getResources().getString(R.string.deleted_device_x, device.getName()), Toast.LENGTH_LONG).show();
                        }
                        if(getParentController().getRouter().getControllerWithTag(AccountController.class.getName()) != null){
                            getParentController().getRouter().popToTag(AccountController.class.getName());
                        } else {
                            ThingSettingsController.this.hideBubbleContainer();
                            getParentController().getRouter().popToRoot();
                        }
                    }

                    @Override public void onHttpError(int code, String message) { }

                    // Hides the loading message, records the error with an enhanced stack trace in
                    // Crashlytics, then, if a view context is still there, shows the server's
                    // message for a BadRequestError that has one, or a generic message that names
                    // the device.
                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                        ThingSettingsController.this.hideLoading();

                        FirebaseCrashlytics.getInstance().log("ThingSettingsController.onOkClick() deleteThing() error");
                        FirebaseCrashlytics.getInstance().recordException(RxJava2Debug.getEnhancedStackTrace(ex));

                        if(getViewContext() == null) return;

                        if (ex instanceof BadRequestError && ex.getMessage() != null && !ex.getMessage().isEmpty()) {
                            Toast.makeText(getViewContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getViewContext(), ThingSettingsController.this.getResources().getString(R.string.error_removing_device_x, device.getName()), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    private ThingController getThingController() {
        return ((ThingController) getTargetController());
    }
    /**
     * Builds a fresh adapter from the current device each time instead of updating the old one, so
     * each update is shown by replacing the whole list.
     */
    private void refreshAdapter() {
        recyclerView.setAdapter(DeviceSettingsList.Factory.create(this.device, (BaseController)this.getParentController(), this));
    }
    /**
     * Opens a text dialog prefilled with the current name; its answer comes back to onResult as an
     * EmptyBody of type UPDATE_DEVICE_NAME.
     */
    @Override public void changeDeviceName() {
        EditMessageDialogController dialog = new EditMessageDialogController(getResources().getString(R.string.name), getResources().getString(R.string.ok_string), getResources().getString(R.string.cancel), device.getName());
        dialog.withType("UPDATE_DEVICE_NAME");
        dialog.showDialogController(this);
    }
    /**
     * When the location table is empty, asks the user to add a location first; otherwise opens a
     * selector with the device's current location preselected and every stored location listed.
     */
    @Override public void setDeviceLocation() {
        if (locationTable.getObjects().isEmpty()) {
            showPrimaryLocationDialog();
        }else{
            LocationSelectorDialogController selector = new LocationSelectorDialogController("Select Location", null, "Cancel", "Message", locationTable.getLocation(device.getLocationId()), locationTable.getObjects());
            selector.showDialogController(this);
        }
    }

    /**
     * Room choice needs the device's location in the local table. When it is there, the selector
     * lists that location's rooms; when it is not, a toast is shown instead.
     */
    @Override public void setRoomLocation() {
        if (locationTable.getLocation(device.getLocationId()) != null) {
            ArrayList<WelvevioRoom> rooms = (ArrayList<WelvevioRoom>) locationTable.getRooms(device.getLocationId());
            RoomsSelectorDialogController selector = new RoomsSelectorDialogController("Select Room", null, "Cancel", device.getLocationId(), new WelvevioRoom("", ""), rooms);
            selector.showDialogController(this);
        }else{
            Toast.makeText(getActivity(), "No Location currently selected", Toast.LENGTH_SHORT).show();
        }

    }

    @Override public void onPreferenceClicked(String key) {
        selectedPreferenceKey = key;
    }
    /**
     * Logs the device out. The loading indicator is shown on subscribe only when the view is
     * ready, and doOnError hides it before the error is wrapped. Success and failure both go back
     * and ask the ThingPresenter to refresh the device's state; failure also shows the error
     * message.
     */
    @Override public void disconnectDevice() {
        Welvevio.instance.getAuthService().logOutThing(device)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> {
                    if(isViewReady())
                        showLoading((String) null);
                })
                .doOnError((io.reactivex.functions.Consumer<Throwable>) throwable -> hideLoading())
                .onErrorResumeNext((Function<Throwable, CompletableSource>) e -> WelvevioErrorHandler.wrapCompletableException(e))
                .subscribe(new WelvevioCompletedCallback() {
                    @Override public void onComplete() {
                        hideLoading();
                        handleBack();
                        ((ThingPresenter) getThingController().getPresenter()).refreshDeviceState();
                    }

                    @Override public void onError(Throwable error) {
                        super.onError(error);
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        handleBack();
                        ((ThingPresenter) getThingController().getPresenter()).refreshDeviceState();
                    }
                });
    }
    /**
     * Pushes the account screen for the given id with a vertical transition on the parent
     * controller.
     */
    @Override public void manageAccount(String id) {
        new AccountController(id).pushControllerWithHandler(this.getParentController(), new VerticalChangeHandler());
    }
    /**
     * Hides the parent ThingController's content before leaving. onChangeEnded() makes it visible again on
     * POP_ENTER.
     */
    @Override public boolean handleBack() {
        if(this.getTargetController() instanceof ThingController) {
            ((ThingController) this.getTargetController()).setContentVisible(false);
        }
        return super.handleBack();
    }
    /**
     * Asks for confirmation first; OK comes back to onResult as an EmptyBody of type
     * DELETE_DEVICE, which calls deleteThing.
     */
    @Override public void deleteDevice() {
        MessageDialogController confirmationDialog = new MessageDialogController(getResources().getString(R.string.delete_this_device_question), getResources().getString(R.string.ok_string), getResources().getString(R.string.cancel));
        confirmationDialog.withType("DELETE_DEVICE");
        confirmationDialog.showDialogController(this);
    }
    /**
     * Prompts the user to create a location; OK comes back as type needs_primary_location, which
     * opens the locations screen.
     */
    private void showPrimaryLocationDialog() {
        // Also set here so that returning from the locations flow skips the detail refresh in onChangeEnded().
        deviceDeleted = true;
        MessageDialogController confirmationDialog = new MessageDialogController(getActivity().getString(R.string.add_location_no_locations_title),
                "OK",
                "Cancel",
                getActivity().getString(R.string.add_location_no_locations_basic_message));
        confirmationDialog.withType("needs_primary_location");
        confirmationDialog.showDialogController(this);
    }
    /**
     * A cancelled dialog drops any pending preference key.
     */
    @Override public void onDialogCancelled() {
        selectedPreferenceKey = "";
    }
}
