/*
 * Dialog that lists device types for adding an account and creates the chosen one through the
 * thing service. createDialog builds an alert with a cancel button and a RecyclerView whose
 * adapter reports picks to addAccountFromDeviceType. If the user already owns a device of that
 * type, a naming dialog opens; otherwise the account is created with an empty name. On success the
 * new Device goes to the dialog option listener, and the dialog closes on both success and error.
 */
package com.welvevio.fragmentless.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.recyclerViews.addAccount.AddAccountAdapter;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.errors.errorTypes.BadRequestError;
import com.welvevio.yonomilib.interfaces.IAdd;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class AddAccountDialogController extends BaseDialogController<Device> implements IAdd.IAccount, ToolbarResultListener<Object> {

    /**
     * Filled only by the Bundle constructor, so the list constructor routes through it.
     */
    private ArrayList<DeviceType> deviceTypes;
    /**
     * Remembers the pick while the naming dialog is open, because onResult receives only the name.
     */
    private DeviceType selectedDeviceType = new DeviceType();

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    public AddAccountDialogController(ArrayList<DeviceType> deviceTypes) {
        // Packs the device types into the argument bundle and delegates to the Bundle constructor.
        // That way both creation paths read the list in one place, and the list survives
        // recreation.
        this(buildArguments(null, null, null, null, null, null)
                .putParcelableArrayList("deviceTypesTag", deviceTypes).build());
    }

    private void setupRecyclerView() {
        AddAccountAdapter adapter = new AddAccountAdapter(deviceTypes, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addAccountFromDeviceType(DeviceType deviceType) {
        selectedDeviceType = deviceType;
        DeviceTable usersDeviceTable = new DeviceTable();
        ArrayList<Device> usersDevices = usersDeviceTable.getObjects();
        boolean deviceAdded = false;
        for (Device device : usersDevices) {
            // Types compare ignoring case, and the first match ends the scan. For example, an
            // owned device of type "abc" matches a chosen type "ABC".
            if (device.getType().equalsIgnoreCase(deviceType.getType())) {
                deviceAdded = true;
                break;
            }
        }
        // An account of this type already exists, so ask for a name to tell them apart.
        if (deviceAdded) {
            new EditMessageDialogController(getResources().getString(R.string.give_account_name),
                    getResources().getString(R.string.ok_string), getResources().getString(R.string.cancel), null).showDialogController(this);
        } else {
            // The empty name is used when no device of this type exists yet.
            createAccount(deviceType, "");
        }
    }

    @Override
    public void onAdded(Device device) {

    }

    @Override
    public void onResult(Object type) {
        if (type instanceof EmptyBody) {
            EmptyBody body = (EmptyBody) type;
            // Only EmptyBody results are acted on. Their data becomes the name for the device type
            // remembered in selectedDeviceType.
            createAccount(selectedDeviceType, body.getData());
        }
    }

    @Override
    protected Dialog createDialog(Bundle bundle) {
        Activity activity = getActivity();
        AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(activity, getResources().getString(R.string.add_an_account));
        // The positive button slot carries Cancel, and it only dismisses the dialog.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        View myView = getActivity().getLayoutInflater().inflate(R.layout.recyclerview_layout, null, false);
        // Binding must come before recyclerView is configured below.
        ButterKnife.bind(this, myView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setupRecyclerView();
        builder.setView(myView);
        return builder.create();
    }

    public AddAccountDialogController(Bundle args) {
        super(args);
        deviceTypes = args.getParcelableArrayList("deviceTypesTag");
    }

    private void createAccount(DeviceType deviceType, String name) {
        Welvevio.instance.getThingService().createNewAccount(deviceType, name)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> WelvevioErrorHandler.wrapSingleException(e))
                .subscribe(new WelvevioCallback<Device>() {
                    @Override
                    public void onSuccess(Device device) {
                        getDialogOptionListener().onResult(device);
                        popDialogController();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof BadRequestError) {
                            // Only BadRequestError messages reach the user as a toast. Other
                            // errors get just the base onError handling.
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // The dialog closes whether or not a toast was shown.
                        popDialogController();
                    }

                    @Override
                    public void onHttpError(int responseCode, String message) {

                    }
                });
    }
}
