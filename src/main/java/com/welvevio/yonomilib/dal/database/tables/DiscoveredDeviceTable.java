/*
 * Keeps discovered devices as JSON keyed by device ID, together with an integer HasDiscovered flag
 * column. Its JSON lookups match those in DeviceTable, which calls getDevice here when its own
 * lookup misses. getHiddenDevices filters on the flag column through the constant named
 * HIDE_DEVICE.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.List;

public class DiscoveredDeviceTable extends AbsTable<Device> {

    /*****************************************************************************
     * Variables
     ****************************************************************************/
    private static final String TABLE_NAME = "DiscoveredDeviceTable";
    /**
     * The flag defaults to 0. convertTypeToContentValues never puts it, so rows inserted through
     * AbsTable start at 0 and updates through replaceObject leave the stored value unchanged.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " " +
            "(" +
            "ID" + " " + "TEXT PRIMARY KEY, " +
            "JsonString" + " " + "TEXT, " +
            "HasDiscovered" + " " + "INTEGER DEFAULT 0" +
            ")";

    // Columns
    private static final String COLUMN_ID = "ID";
    private static final String JSON_STRING = "JsonString";
    private static final String HIDE_DEVICE = "HasDiscovered";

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
        // Gives the same result as getObject(new String[]{guid}), since getWhereString is "ID =
        // ?". Returns null when no row has that ID.
        return getObject(getWhereString(), new String[]{guid});
    }

    public List<Device> getHiddenDevices() {
        // Returns only rows whose flag column equals 1. The argument is bound as the text "1", and
        // SQLite converts it to a number when comparing it with the INTEGER column.
        return getObjects(HIDE_DEVICE + " = ?", new String[]{"1"});
    }

    public void deleteDevice(String deviceId) {
        // Deletes only here; a row with the same ID in DeviceTable is left as is.
        Welvevio.instance.getSQLiteDatabase().delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{deviceId});
    }
}
