/*
 * Persists locations as JSON keyed by ID, and reads rooms out of the stored location object rather
 * than from a table of their own. getRooms and getRoomById load the location through getLocation,
 * which uses the base lookup with the ID where clause, and then work on the deserialized room
 * list.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.dal.models.WelvevioRoom;

import java.util.List;

public class LocationTable extends AbsTable<WelvevioLocationNEW> {

    //Table Name
    private static final String TABLE_NAME = "LocationTable";
    //Create Table
    private static final String CREATE_TABLE =
            "CREATE TABLE "
                    + TABLE_NAME + " ("
                    + LocationTable.COLUMN_ID + " TEXT PRIMARY KEY, "
                    + LocationTable.JSON_STRING + " TEXT)";


    //Table Column Names
    private static final String COLUMN_ID = "ID";
    private static final String JSON_STRING = "JsonString";

    public WelvevioLocationNEW getLocation(String locationId) {
        return getObject(new String[]{locationId});
    }



    /**
     * Returns null when the location is missing or no room has the given ID; otherwise it returns
     * the first room, in list order, whose ID equals roomId exactly, case included.
     */
    public WelvevioRoom getRoomById(String locationId, String roomId) {
        WelvevioRoom room = null;
        WelvevioLocationNEW location = this.getLocation(locationId);
        if (location != null) {
            for (WelvevioRoom r : getRooms(locationId)) {
                if(r.getId().equals(roomId)) {
                    room = r;
                    break;
                }
            }
        }
        return room;
    }

    public List<WelvevioRoom> getRooms(String locationId) {
        // The location is loaded twice, once for the null test and once to read its rooms; null is
        // returned when no row matches locationId.
        if(this.getLocation(locationId) != null) {
            return this.getLocation(locationId).getRooms();
        } else {
            return null;
        }
    }

    @Override
    public WelvevioLocationNEW convertCursorToType(Cursor result) {
        return convertJsonStringToObject(WelvevioLocationNEW.class, getStringFromCursor(result, JSON_STRING));
    }

    @Override
    public ContentValues convertTypeToContentValues(WelvevioLocationNEW location) {
        String json = convertObjectToJsonString(location);
        ContentValues values = new ContentValues();
        // A null JSON string gives empty values with neither the ID nor the JSON column set.
        if (json == null) {
            return values;
        }
        values.put(LocationTable.COLUMN_ID, location.getId());
        values.put(LocationTable.JSON_STRING, json);
        return values;
    }

    @Override
    public String[] getWhereArgs(WelvevioLocationNEW type) {
        return new String[]{type.getId()};
    }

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
}
