/*
 * Holds three separate lists of Device objects, for devices, accounts and services, and can be
 * passed between Android components as a Parcelable. Callers read and change the lists through the
 * getters, setters and add/remove methods, which work on the live lists without copying. Parceling
 * writes and reads the three lists in the same fixed order, so adding a list means changing
 * writeToParcel and the Parcel constructor together.
 */
package com.welvevio.yonomilib.dal.models.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.interfaces.IDevice;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.ArrayList;

public class DeviceManger implements Parcelable {

    private ArrayList<Device> devices = new ArrayList<>();
    private ArrayList<Device> accounts = new ArrayList<>();
    private ArrayList<Device> services = new ArrayList<>();

    public DeviceManger() {

    }

    /**
     * Reads devices, accounts and services in exactly the order writeToParcel wrote them.
     */
    protected DeviceManger(Parcel in) {
        devices = in.createTypedArrayList(Device.CREATOR);
        accounts = in.createTypedArrayList(Device.CREATOR);
        services = in.createTypedArrayList(Device.CREATOR);
    }

    public static final Creator<DeviceManger> CREATOR = new Creator<DeviceManger>() {
        @Override
        public DeviceManger createFromParcel(Parcel in) {
            return new DeviceManger(in);
        }

        @Override
        public DeviceManger[] newArray(int size) {
            return new DeviceManger[size];
        }
    };

    public ArrayList<Device> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
    }

    public void addDevice(Device device) {
        devices.add(device);
    }

    /**
     * remove relies on Device equality and drops only the first matching entry; a missing device
     * leaves the list unchanged.
     */
    public void removeDevice(Device device) {
        devices.remove(device);
    }

    public Flowable<ArrayList<IDevice>> getVisibleDevices() {
        // The list object is captured when this method is called, but its contents are copied only
        // when a subscriber runs the map, and every device is included, upcast to IDevice.
        return Flowable.just(devices).map(new Function<ArrayList<Device>, ArrayList<IDevice>>() {
            @Override
            public ArrayList<IDevice> apply(ArrayList<Device> devices) throws Exception {
                ArrayList<IDevice> visible = new ArrayList<IDevice>();
                for (Device d : devices) {
                    visible.add(d);
                }
                return visible;
            }
        });
    }

    public ArrayList<Device> getAccounts() {
        return accounts;
    }

    public void setAccounts(ArrayList<Device> accounts) {
        this.accounts = accounts;
    }

    public void addAccount(Device device) {
        accounts.add(device);
    }

    public void removeAccount(Device device) {
        accounts.remove(device);
    }

    public ArrayList<Device> getServices() {
        return services;
    }

    public void setServices(ArrayList<Device> services) {
        this.services = services;
    }

    public void addService(Device device) {
        services.add(device);
    }

    public void removeService(Device device) {
        services.remove(device);
    }

    /**
     * Returns true as soon as one account is unauthorized; an empty account list gives false.
     */
    public boolean hasAccountsNeedingAuth() {
        boolean requireAuth = false;
        for(Device device : accounts)
        {
            if(!device.isAuthorized())
            {
                requireAuth = true;
                break;
            }
        }

        return requireAuth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(devices);
        dest.writeTypedList(accounts);
        dest.writeTypedList(services);
    }
}
