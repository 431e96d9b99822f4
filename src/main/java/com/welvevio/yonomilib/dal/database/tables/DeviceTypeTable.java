/*
 * Caches device types as JSON. The type string goes in the ID column and the type's own id goes in
 * the UUID column, so the default where string "ID = ?" matches on type. getDeviceType and
 * deleteDeviceType use that key, while getDeviceTypeByUUID queries the UUID column.
 * getEnabledAccounts filters the full list in Java, then removes duplicates and sorts by name.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.extentions.WelvevioUtilitiesKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeviceTypeTable extends AbsTable<DeviceType> {

	/*****************************************************************************
     * Variables
	 ****************************************************************************/
    private static final String TABLE_NAME = "DeviceTypeTable";
    /**
     * None of the columns is a key, so rows sharing a type can coexist and a single lookup returns
     * the first match the query yields.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " " +
            "(" +
            "ID" + " " + "TEXT, " +
            "UUID" + " " + "TEXT, " +
            "JsonString" + " " + "TEXT" + ", " +
            "Type" + "TEXT" +
            ")";

    // Columns
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_UUID = "UUID";
    private static final String JSON_STRING = "JsonString";
    private static final String COLUMN_TYPE = "Type";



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
    public String[] getWhereArgs(DeviceType object) {
        return new String[]{object.getType()};
    }

    @Override
    public DeviceType convertCursorToType(Cursor cursor) {
        String jsonString = getStringFromCursor(cursor, JSON_STRING);
        return convertJsonStringToObject(DeviceType.class, jsonString);
    }

    @Override
    public ContentValues convertTypeToContentValues(DeviceType object) {
        String jsonString = convertObjectToJsonString(object);
        // Adds all values to content value
        ContentValues values = new ContentValues();
        if (jsonString == null) return values;

        // The type, not the id, is written into ID, which is the column the where string and
        // deleteDeviceType use. The id goes into UUID for getDeviceTypeByUUID.
        values.put(COLUMN_ID, object.getType());
        values.put(COLUMN_UUID, object.getId());
        values.put(JSON_STRING, jsonString);
        return values;
    }

    /*****************************************************************************
     * Table Manipulation Methods
	 ****************************************************************************/
    public DeviceType getDeviceTypeByUUID(String uuid) {
        return getObject(COLUMN_UUID + " = ?", new String[]{uuid});
    }

    public void deleteDeviceType(String deviceTypeId) {
        // Deletes every row whose ID column equals the argument, and that column holds the type
        // string, not the UUID.
        Welvevio.instance.getSQLiteDatabase().delete(TABLE_NAME, getWhereString(), new String[]{deviceTypeId});
    }

    public ArrayList<DeviceType> getEnabledAccounts() {
        ArrayList<DeviceType> deviceTypes = getObjects();
        ArrayList<DeviceType> items = new ArrayList<>();

        for (DeviceType deviceType : deviceTypes) {
            // Keeps types that are accounts and enabled but are not hubs.
            if (deviceType.isAccount() && deviceType.isEnabled() && !deviceType.isHub()) {
                items.add(deviceType);
            }
        }

        // Runs on the filtered list before sorting, so the sort sees only what is left after
        // duplicate removal.
        WelvevioUtilitiesKt.removeDupsFromList(items);

        Collections.sort(items, new Comparator<DeviceType>() {
            @Override
            public int compare(DeviceType o1, DeviceType o2) {
                // Names are lowercased before comparing, so "alpha", "Beta", "gamma" stay in that
                // order. A plain string comparison would put "Beta" first, because uppercase
                // letters sort before lowercase ones.
                return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
            }
        });

        return items;
    }

    public DeviceType getDeviceType(String type) {
        return getObject(new String[]{type});
    }

}
