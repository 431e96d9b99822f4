/*
 * Stores devices as JSON keyed by device ID and builds filtered views by loading every row and
 * testing each Device in Java. The filters look at the device type flags, the action, condition
 * and trigger lists, and the cloud and local flags. A single lookup falls back to
 * DiscoveredDeviceTable when the device is missing here. As a result, getDevice can return a
 * device held in either table, and authorizeDevice then saves it into this one.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;
import java.util.List;

public class DeviceTable extends AbsTable<Device> {

    /*****************************************************************************
     * Variables
     ****************************************************************************/
    private static final String TABLE_NAME = "DeviceTable";
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " " +
            "(" +
            "ID" + " " + "TEXT PRIMARY KEY, " +
            "JsonString" + " " + "TEXT" +
            ")";

    // Columns
    private static final String COLUMN_ID = "ID";
    private static final String JSON_STRING = "JsonString";

    /*****************************************************************************
     * Getter Methods
     ****************************************************************************/
    @Override
    public String getCreateTable() {
        return CREATE_TABLE;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getWhereString() {
        return COLUMN_ID + " = ?";
    }

    @Override
    public String[] getWhereArgs(Device device) {
        return new String[]{device.getId()};
    }

    @Override
    public Device convertCursorToType(Cursor cursor) {
        String jsonString = getStringFromCursor(cursor, JSON_STRING);
        return convertJsonStringToObject(Device.class, jsonString);
    }

    @Override
    public ContentValues convertTypeToContentValues(Device object) {
        String jsonString = convertObjectToJsonString(object);
        // Adds all values to content value
        ContentValues values = new ContentValues();
        if (jsonString == null) return values;

        values.put(COLUMN_ID, object.getId());
        values.put(JSON_STRING, jsonString);
        return values;
    }

    /*****************************************************************************
     * Table Manipulation Methods
     ****************************************************************************/
    public Device getDevice(String guid) {
        // Looks in this table first, then looks up the same ID in DiscoveredDeviceTable. Returns
        // null only when neither table has it.
        Device device = getObject(new String[]{guid});

        if (device == null)
            return new DiscoveredDeviceTable().getDevice(guid);
        else
            return device;
    }

    /**
     * Keeps devices whose type is flagged as an account or a hub and skips rows with no type. A
     * device flagged as both is still added once.
     */
    public ArrayList<Device> getAccountsAndHubs() {
        ArrayList<Device> devices = new ArrayList<>();
        ArrayList<Device> objects = getObjects();

        for (Device device : objects) {
            if (device != null && device.getDeviceType() != null)
                if (device.getDeviceType().isAccount() || device.getDeviceType().isHub()) {
                    devices.add(device);
                }
        }

        return devices;
    }

    public ArrayList<Device> getOnlyDevices() {
        ArrayList<Device> devices = new ArrayList<>();
        ArrayList<Device> objects = getObjects();

        for (Device device : objects) {
            if (device != null && device.getDeviceType() != null) {
                // A device passes only when its type is not a service, is flagged as a device, and
                // is not the one type string excluded here by name, compared ignoring case.
                if (!device.getDeviceType().isService() && !device.getDeviceType().getType().equalsIgnoreCase("amazon_echo")
                        && device.getDeviceType().isDevice()) {
                    devices.add(device);
                }
            }
        }

        return devices;
    }

    public ArrayList<Device> getDevicesWithActions() {
        ArrayList<Device> devices = new ArrayList<>();

        ArrayList<Device> objects = getObjects();
        for (Device device : objects) {
            if (!device.getDeviceActions().isEmpty()) {
                devices.add(device);
            }
        }

        return devices;
    }

    public ArrayList<Device> getDevicesWithConditions() {
        ArrayList<Device> devices = new ArrayList<>();

        ArrayList<Device> objects = getObjects();
        for (Device device : objects) {
            if (!device.getDeviceConditions().isEmpty()) {
                devices.add(device);
            }
        }

        return devices;
    }

    public ArrayList<Device> getDevicesWithTriggers() {
        ArrayList<Device> devices = new ArrayList<>();

        ArrayList<Device> objects = getObjects();
        for (Device device : objects) {
            // Drop triggers whose logic is hidden
            for (int i = 0; i < device.getDeviceTriggers().size(); i++) {
                if (device.getDeviceTriggers().get(i).getLogicID().isHidden()) {
                    device.getDeviceTriggers().remove(i);
                    i--;
                }
            }

            // A device whose triggers were all hidden is left out of the result.
            if (!device.getDeviceTriggers().isEmpty()) {
                devices.add(device);
            }
        }

        return devices;
    }

    public ArrayList<Device> getCloudDevices() {
        ArrayList<Device> devices = new ArrayList<>();

        ArrayList<Device> objects = getObjects();
        for (Device device : objects) {
            if (device.isCloud()) {
                devices.add(device);
            }
        }

        return devices;
    }

    public ArrayList<Device> getLocalDevices() {
        ArrayList<Device> devices = new ArrayList<>();

        ArrayList<Device> objects = getObjects();
        for (Device device : objects) {
            if (device.isLocal()) {
                devices.add(device);
            }
        }

        return devices;
    }

    public void deleteDevice(String deviceID) {
        // Deletes only from this table; a row with the same ID in DiscoveredDeviceTable is left as
        // is.
        Welvevio.instance.getSQLiteDatabase().delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{deviceID});
    }

    /**
     * If the device came from DiscoveredDeviceTable, replaceObject still writes it into this
     * table, so it becomes a row here keyed by its ID.
     */
    public void authorizeDevice(String deviceID, boolean value) {
        Device device = getDevice(deviceID);
        if (device != null) {
            device.setAuthorized(value);
            replaceObject(device);
        }
    }

    /**
     * Builds on getAccountsAndHubs, so rows with no device type are never counted.
     */
    public int getUnAuthAccountsAndHubsCount() {
        int count = 0;

        List<Device> devices = getAccountsAndHubs();
        for (Device device : devices) {
            if (!device.isAuthorized())
                count++;
        }

        return count;
    }

    /**
     * Returns the first row, in query order, whose type matches ignoring case, or null if none
     * does.
     */
    public Device getDeviceByType(String type) {
        ArrayList<Device> objects = getObjects();
        for (Device device : objects) {
            if (device != null && device.getType().equalsIgnoreCase(type))
                return device;
        }
        return null;
    }
}
