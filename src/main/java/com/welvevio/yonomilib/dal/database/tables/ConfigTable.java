/*
 * Holds the config object as JSON beside its ID, in a table with no key. Both the where string and
 * its arguments are null, so reads are never filtered by ID and getConfig returns whichever row
 * the query yields first.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvevio.yonomilib.dal.models.WelvevioConfig;

public class ConfigTable extends AbsTable<WelvevioConfig> {

    /*****************************************************************************
     * Variables
     ****************************************************************************/
    private static final String TABLE_NAME = "ConfigTable";
    /**
     * No column is a primary key or unique, so an insert never meets a conflict and several config
     * rows can exist side by side.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " " +
            "(" +
            "ID" + " " + "TEXT, " +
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
        // A null where string makes getObjects fall back to an unfiltered query. It also makes
        // replaceObject choose db.replace over db.update if the insert fails.
        return null;
    }

    @Override
    public String[] getWhereArgs(WelvevioConfig welvevioConfig) {
        return null;
    }

    @Override
    public WelvevioConfig convertCursorToType(Cursor cursor) {
        String jsonString = getStringFromCursor(cursor, JSON_STRING);
        return convertJsonStringToObject(WelvevioConfig.class, jsonString);
    }

    @Override
    public ContentValues convertTypeToContentValues(WelvevioConfig object) {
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
    public WelvevioConfig getConfig() {
        // The null argument reaches getObject along with a null where string, so the query covers
        // the whole table and the first row is converted. With no rows the result is null.
        return getObject(null);
    }
}
