/*
 * Keeps five separate lists of Device objects (devices, accounts, services, scenes and hubs), each
 * with add, remove, get and set methods. Getters hand out the live lists and setters replace them
 * by reference, so callers and this object share the same list state. getChildDevices and
 * getVisibleDevices read only the devices list, and hasAccountsNeedingAuth reads only accounts.
 * The whole manager moves across a Parcel, and writeToParcel and the parcel constructor must keep
 * the same list order.
 */
package com.welvevio.yonomilib.dal.models.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.interfaces.IDevice;

import io.reactivex.Flowable;

import java.util.ArrayList;

public class DeviceManager implements Parcelable {
    /**
     * Every list starts empty, so add and loop calls work on a new instance; passing null to a
     * setter makes later add, remove and loop calls throw NullPointerException.
     */
    private ArrayList<Device> devices = new ArrayList<>();
    private ArrayList<Device> accounts = new ArrayList<>();
    private ArrayList<Device> services = new ArrayList<>();
    private ArrayList<Device> scenes = new ArrayList<>();
    private ArrayList<Device> hubs = new ArrayList<>();

    public DeviceManager() {
    }

    public void addAccount(Device account) {
        this.accounts.add(account);
    }

    public void addDevice(Device device) {
        this.devices.add(device);
    }

    public void addHub(Device hub) {
        this.hubs.add(hub);
    }

    public void addScene(Device scene) {
        this.scenes.add(scene);
    }

    public void addService(Device service) {
        this.services.add(service);
    }

    public ArrayList<Device> getAccounts() {
        return accounts;
    }

    /**
     * Scans only the devices list, not hubs or the other lists, and keeps a device when its parent
     * IDs contain parentID; a device with several parents shows up for each one, and no match
     * gives an empty list.
     */
    public ArrayList<Device> getChildDevices(String parentID) {
        ArrayList<Device> children = new ArrayList<>();

        for (Device device : devices) {
            if (!device.getParentIDs().isEmpty() && device.getParentIDs().contains(parentID)) {
                children.add(device);
            }
        }

        return children;
    }

    public ArrayList<Device> getDevices() {
        return devices;
    }

    public ArrayList<Device> getHubs() {
        return hubs;
    }

    public ArrayList<Device> getScenes() {
        return scenes;
    }

    public ArrayList<Device> getServices() {
        return services;
    }

    /**
     * Flowable.just captures the devices list reference, and map copies each Device into a new
     * IDevice-typed list when subscribed; nothing is filtered, so the result matches devices in
     * size and order.
     */
    public Flowable<ArrayList<IDevice>> getVisibleDevices() {
        return Flowable
                .just(devices)
                .map(deviceList -> {
                    ArrayList<IDevice> visibleDevices = new ArrayList<>();
                    for (Device device : deviceList) {
                        visibleDevices.add(device);
                    }
                    return visibleDevices;
                });
    }

    /**
     * Stops at the first account whose isAuthorized is false; an empty accounts list returns
     * false.
     */
    public boolean hasAccountsNeedingAuth() {
        for (Device account : accounts) {
            if (!account.isAuthorized()) {
                return true;
            }
        }

        return false;
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to the argument, so an account
     * added twice remains once.
     */
    public void removeAccount(Device account) {
        this.accounts.remove(account);
    }

    public void removeDevice(Device device) {
        this.devices.remove(device);
    }

    public void removeHub(Device hub) {
        this.hubs.remove(hub);
    }

    public void removeScene(Device scene) {
        this.scenes.remove(scene);
    }

    public void removeService(Device service) {
        this.services.remove(service);
    }

    public void setAccounts(ArrayList<Device> accounts) {
        this.accounts = accounts;
    }

    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
    }

    public void setHubs(ArrayList<Device> hubs) {
        this.hubs = hubs;
    }

    public void setScenes(ArrayList<Device> scenes) {
        this.scenes = scenes;
    }

    public void setServices(ArrayList<Device> services) {
        this.services = services;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads the lists back in this exact order; swapping lines on
        // either side would load, for example, accounts into devices.
        dest.writeTypedList(this.devices);
        dest.writeTypedList(this.accounts);
        dest.writeTypedList(this.services);
        dest.writeTypedList(this.scenes);
        dest.writeTypedList(this.hubs);
    }

    protected DeviceManager(Parcel in) {
        // Same order as writeToParcel: devices, then accounts, then services, then scenes, then hubs.
        this.devices = in.createTypedArrayList(Device.CREATOR);
        this.accounts = in.createTypedArrayList(Device.CREATOR);
        this.services = in.createTypedArrayList(Device.CREATOR);
        this.scenes = in.createTypedArrayList(Device.CREATOR);
        this.hubs = in.createTypedArrayList(Device.CREATOR);
    }

    /**
     * Rebuilds instances through the protected parcel constructor; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<DeviceManager> CREATOR = new Parcelable.Creator<DeviceManager>() {
        @Override
        public DeviceManager createFromParcel(Parcel source) {
            return new DeviceManager(source);
        }

        @Override
        public DeviceManager[] newArray(int size) {
            return new DeviceManager[size];
        }
    };
}
