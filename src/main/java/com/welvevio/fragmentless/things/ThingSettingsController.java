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

import c.a.a.a.b_2;

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.bluelinelabs.conductor.d_2;
import com.bluelinelabs.conductor.e_2;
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

import f.a.e0.c.a_2;
import f.a.g_2;
import f.a.h0.i_2;

import java.util.ArrayList;

/**
 * Settings screen for one device. Dialog results arrive through onResult, and clicks on setting
 * rows arrive through the ISelect.IDeviceSettings callbacks.
 */
public class ThingSettingsController extends SettingController implements ISelect.IDeviceSettings, ToolbarResultListener<Object>, ToolbarRefreshable {

    // key of the preference whose new value is being picked
    private static String selectedPreferenceKey = "";

    /**
     * Replaced by the Device returned from every successful update, so the next request sends the
     * latest copy.
     */
    private Device device;
    @BindView RecyclerView recyclerView;
    /**
     * Set after a successful delete and also when the no-locations dialog is shown. While it is
     * true, returning to the previous screen does not refresh the detail page.
     */
    private boolean deviceDeleted = false;
    private LocationTable locationTable = new LocationTable();

    public ThingSettingsController(Device device) {
        // The device travels in the args Bundle under "deviceID", which lets the Bundle
        // constructor rebuild this controller from its args.
        this(new BundleBuilder()
                .putParcelable("deviceID", device)
                .build());
    }

    public ThingSettingsController(Bundle args) {
        super(args);

        // With null args the device stays null, so callers must pass args that hold it.
        if (args == null) return;

        device = args.getParcelable("deviceID");
    }

    @Override protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_device_settings, container, false);
    }

    @Override protected void d(d_2 changeHandler, e_2 changeType) {
        super.d(changeHandler, changeType);

        // The detail page is refreshed only on POP_ENTER, only if the device was not deleted, and
        // only when d0() returns a ThingController.
        if (changeType == e_2.POP_ENTER && !deviceDeleted && d0() instanceof ThingController) {
            //refreshing the detail page
            ((ThingController) d0()).getPresenter().showDeviceDetails(device);
            ((ThingController) d0()).setContentVisible(true);
        }
    }

    @Override protected void initViews(View view) {
        view.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));
        c.i.a.b_2.a_2 dividerBuilder = new c.i.a.b_2.a_2(getViewContext());
        dividerBuilder.b(3);
        dividerBuilder.a(Color.parseColor("#FFEAEAEA"));
        recyclerView.a(dividerBuilder.c());

        // The adapter is built after the layout manager is set, and again after every successful
        // update.
        refreshAdapter();
    }

    /**
     * Dispatches on the result's type. A result of any other type is ignored.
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
     * Sends the new value for the key stored earlier by onPreferenceClicked.
     */
    private void updatePreference(PreferenceValue preferenceValue) {
        Welvevio.instance.getThingService().updateThingPreference(device, selectedPreferenceKey, preferenceValue.getId())
                .a(a_2.a())
                .a(new WelvevioCallback<Device>() {
                    @Override public void onSuccess(Device value) {
                        device = value;
                        refreshAdapter();
                    }

                    @Override public void onError(Throwable error) {
                        super.onError(error);
                        androidx.appcompat.app.d_2.a_2 dialog = new androidx.appcompat.app.d_2.a_2(S());
                        dialog.c(R.string.unable_to_update_preference);
                        dialog.a(error.getMessage());
                        dialog.b(R.string.ok_string, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.c();
                    }

                    @Override public void onHttpError(int code, String message) {
                    }
                });

        // The key is cleared right after the request is built, not in a callback. The request
        // already received the key as an argument, so clearing it here does not change what is
        // sent.
        selectedPreferenceKey = "";
    }

    private void handleDialogResult(EmptyBody body) {
        String id = body.getType();
        // These strings must match the types passed to withType in changeDeviceName, deleteDevice
        // and showPrimaryLocationDialog. Unknown types are ignored.
        switch (id) {
            case "DELETE_DEVICE":
                deleteThing();
                break;
            case "UPDATE_DEVICE_NAME":
                renameDevice(body.getData());
                break;
            case "needs_primary_location":
                LocationsController locationsController = new LocationsController();
                locationsController.pushRouterHorizontal(a0().c0());
                resetToolbar();
        }
    }

    /**
     * On success this shows a toast, replaces the local device with the returned one and rebuilds
     * the list.
     */
    private void changeLocation(WelvevioLocationNEW welvevioLocationNEW) {
        Welvevio.instance.getThingService().updateThingLocation(device, welvevioLocationNEW.getId())
                .a(a_2.a())
                .f(e -> WelvevioErrorHandler.wrapSingleException(e))
                .a(new WelvevioCallback<Device>() {
                    @Override public void onSuccess(Device device) {
                        Toast.makeText(S(), "Updated device's location", Toast.LENGTH_SHORT).show();
                        ThingSettingsController.this.device = device;
                        refreshAdapter();
                    }
                });
    }

    /**
     * Same flow as changeLocation, but it sends a room id.
     */
    private void changeRoom(String id) {
        Welvevio.instance.getThingService().updateThingRoom(device, id)
                .a(a_2.a())
                .f(e -> WelvevioErrorHandler.wrapSingleException(e))
                .a(new WelvevioCallback<Device>() {
                    @Override public void onSuccess(Device device) {
                        Toast.makeText(S(), "Updated device's room", Toast.LENGTH_SHORT).show();
                        ThingSettingsController.this.device = device;
                        refreshAdapter();
                    }
                });
    }

    /**
     * On success the new device is also passed to the parent's presenter, so the detail page shows
     * the new name.
     */
    private void renameDevice(String newName) {
        Welvevio.instance.getThingService().updateThingName(device, newName)
                .a(a_2.a())
                .a(new WelvevioCallback<Device>() {
                    @Override public void onSuccess(Device value) {
                        device = value;
                        refreshAdapter();
                        ((ThingController) d0()).getPresenter().showDeviceDetails(value);
                    }

                    @Override public void onHttpError(int code, String message) {
                    }
                });
    }

    /**
     * The loading message names the device, read before the request starts.
     */
    private void deleteThing() {
        this.showLoading("Deleting Device '" + device.getName() + "'");

        Welvevio.instance.getThingService().deleteThing(device)
                .a(a_2.a())
                .a((i_2<Throwable, g_2>) e -> WelvevioErrorHandler.wrapCompletableException(e))
                .subscribe(new WelvevioCompletedCallback() {
                    @Override public void onComplete() {
                        // Set before navigating so the POP_ENTER check in d() skips refreshing the
                        // details of a device that no longer exists.
                        deviceDeleted = true;
                        ThingSettingsController.this.hideLoading();

                        // The view may already be detached when this callback runs, so the toast
                        // is shown only if a context still exists.
                        if(getViewContext() != null) {
                            Toast.makeText(getViewContext(), ThingSettingsController.this.b0().getString(R.string.deleted_device_x, device.getName()), Toast.LENGTH_LONG).show();
                        }
                        // The router is searched by AccountController's class name. Which branch
                        // runs decides where the user lands after a delete.
                        if(a0().c0().b(AccountController.class.getName()) != null){
                            a0().c0().d(AccountController.class.getName());
                        } else {
                            ThingSettingsController.this.hideBubbleContainer();
                            a0().c0().o();
                        }
                    }

                    @Override public void onHttpError(int code, String message) { }

                    @Override public void onError(Throwable ex) {
                        super.onError(ex);
                        ThingSettingsController.this.hideLoading();

                        FirebaseCrashlytics.getInstance().log("ThingSettingsController.onOkClick() deleteThing() error");
                        FirebaseCrashlytics.getInstance().recordException(b_2.a(ex));

                        if(getViewContext() == null) return;

                        // The server's text is shown only for a BadRequestError with a non-empty
                        // message. Every other error gets the generic string naming the device.
                        if (ex instanceof BadRequestError && ex.getMessage() != null && !ex.getMessage().isEmpty()) {
                            Toast.makeText(getViewContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getViewContext(), ThingSettingsController.this.b0().getString(R.string.error_removing_device_x, device.getName()), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    private ThingController getThingController() {
        return ((ThingController) d0());
    }
    /**
     * Builds a new adapter from the current device each time instead of updating the existing one.
     */
    private void refreshAdapter() {
        recyclerView.setAdapter(DeviceSettingsList.factory.createAdapter(this.device, (BaseController)this.a0(), this));
    }
    @Override public void changeDeviceName() {
        EditMessageDialogController dialog = new EditMessageDialogController(b0().getString(R.string.name), b0().getString(R.string.ok_string), b0().getString(R.string.cancel), device.getName());
        dialog.withType("UPDATE_DEVICE_NAME");
        dialog.showDialogController(this);
    }
    @Override public void setDeviceLocation() {
        // With no stored locations the user is offered to create one instead of seeing an empty
        // selector.
        if (locationTable.getObjects().isEmpty()) {
            showPrimaryLocationDialog();
        }else{
            LocationSelectorDialogController selector = new LocationSelectorDialogController("Select Location", null, "Cancel", "Message", locationTable.getLocation(device.getLocationId()), locationTable.getObjects());
            selector.showDialogController(this);
        }
    }

    @Override public void setRoomLocation() {
        // Rooms are listed for the device's location, so the picker opens only when that location
        // is in the local table.
        if (locationTable.getLocation(device.getLocationId()) != null) {
            ArrayList<WelvevioRoom> rooms = (ArrayList<WelvevioRoom>) locationTable.getRooms(device.getLocationId());
            RoomsSelectorDialogController selector = new RoomsSelectorDialogController("Select Room", null, "Cancel", device.getLocationId(), new WelvevioRoom("", ""), rooms);
            selector.showDialogController(this);
        }else{
            Toast.makeText(S(), "No Location currently selected", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stored for the next PreferenceValue result, which updatePreference sends under this key.
     */
    @Override public void onPreferenceClicked(String key) {
        selectedPreferenceKey = key;
    }
    /**
     * The loading indicator is shown on subscribe only if the view is ready and is hidden on
     * error. Both success and error leave this screen and refresh the parent's device state.
     */
    @Override public void disconnectDevice() {
        Welvevio.instance.getAuthService().logOutThing(device)
                .a(a_2.a())
                .c((f.a.h0.f_2<f.a.f0.b_2>) disposable -> {
                    if(isViewReady())
                        showLoading((String) null);
                })
                .b((f.a.h0.f_2<Throwable>) throwable -> hideLoading())
                .a((i_2<Throwable, g_2>) e -> WelvevioErrorHandler.wrapCompletableException(e))
                .subscribe(new WelvevioCompletedCallback() {
                    @Override public void onComplete() {
                        f0();
                        ((ThingPresenter) getThingController().getPresenter()).refreshDeviceState();
                    }

                    @Override public void onError(Throwable error) {
                        super.onError(error);
                        Toast.makeText(S(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        f0();
                        ((ThingPresenter) getThingController().getPresenter()).refreshDeviceState();
                    }
                });
    }
    @Override public void manageAccount(String id) {
        new AccountController(id).pushControllerWithHandler(this.a0(), new VerticalChangeHandler());
    }
    /**
     * Hides the parent ThingController's content before leaving. d() makes it visible again on
     * POP_ENTER.
     */
    @Override public boolean f0() {
        if(this.d0() instanceof ThingController) {
            ((ThingController) this.d0()).setContentVisible(false);
        }
        return super.f0();
    }
    @Override public void deleteDevice() {
        MessageDialogController confirmationDialog = new MessageDialogController(b0().getString(R.string.delete_this_device_question), b0().getString(R.string.ok_string), b0().getString(R.string.cancel));
        confirmationDialog.withType("DELETE_DEVICE");
        confirmationDialog.showDialogController(this);
    }
    private void showPrimaryLocationDialog() {
        // Also set here so that returning from the locations flow skips the detail refresh in d().
        deviceDeleted = true;
        MessageDialogController confirmationDialog = new MessageDialogController(S().getString(R.string.add_location_no_locations_title),
                "OK",
                "Cancel",
                S().getString(R.string.add_location_no_locations_basic_message));
        confirmationDialog.withType("needs_primary_location");
        confirmationDialog.showDialogController(this);
    }
    /**
     * A toolbar refresh drops any pending preference key.
     */
    @Override public void refreshToolbar() {
        selectedPreferenceKey = "";
    }
}
