/*
 * Stores Favorite objects in SQLite as one JSON string per row, keyed by ID, with the routine ID
 * also copied into its own column so rows can be found or deleted by routine. The AbsTable base
 * does the generic reads and writes and calls back into convertTypeToContentValues,
 * convertCursorToType, getWhereString and getWhereArgs to map between objects and rows. getObjects
 * is overridden so callers get a list with null entries dropped, sorted by each favorite's order
 * value.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvevio.yonomilib.dal.models.Favorite;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FavoriteTable extends AbsTable<Favorite> {


    //Table Name
    private static final String TABLE_NAME = "FavoriteTable";
    //Create Table
    private static final String CREATE_TABLE =
            "CREATE TABLE "
                    + TABLE_NAME + " ("
                    + FavoriteTable.COLUMN_ID + " TEXT PRIMARY KEY, "
                    + FavoriteTable.JSON_STRING + " TEXT, "
                    + FavoriteTable.ROUTINE_ID + " TEXT)";

    //Table Column Names
    private static final String COLUMN_ID = "ID";
    private static final String JSON_STRING = "JsonString";
    private static final String ROUTINE_ID = "RoutineID";

    /**
     * Deletes straight through the shared database from Welvevio.instance, matching the ID column
     * through getWhereString, rather than going through the base deleteObject helper.
     */
    public void deleteFavorite(String favoriteID) {
        SQLiteDatabase db = Welvevio.instance.getSQLiteDatabase();
        db.delete(TABLE_NAME, getWhereString(), new String[]{favoriteID});
    }

    public void deleteFavoriteByRoutineID(String routineID) {
        deleteObject(ROUTINE_ID + " = ?", new String[]{routineID});
    }

    public Favorite getFavorite(String favoriteID) {
        return getObject(new String[]{favoriteID});
    }

    public Favorite getFavoriteByRoutineID(String routineID) {
        return getObject(ROUTINE_ID + " = ?", new String[]{routineID});
    }

    @Override
    public ArrayList<Favorite> getObjects() {
        ArrayList<Favorite> favorites = super.getObjects();
        // Each remove(null) drops only one null, so the loop repeats until every null entry is
        // gone; the comparator below calls getOrder on each element and cannot take nulls.
        while (favorites.contains(null)) {
            favorites.remove(null);
        }
        Collections.sort(favorites, new Comparator<Favorite>() {
            @Override
            public int compare(Favorite fav1, Favorite fav2) {
                // Sorts ascending by order, comparing instead of subtracting so extreme int values
                // cannot overflow. For orders 3, 1, 2 the result is 1, 2, 3; equal orders return 0
                // and keep their relative order because Collections.sort is stable.
                int order1 = fav1.getOrder();
                int order2 = fav2.getOrder();
                if (order1 > order2) {
                    return 1;
                }
                if (order1 < order2) {
                    return -1;
                }
                return 0;
            }
        });
        return favorites;
    }


    @Override
    public Favorite convertCursorToType(Cursor result) {
        return convertJsonStringToObject(Favorite.class, getStringFromCursor(result, JSON_STRING));
    }

    @Override
    public ContentValues convertTypeToContentValues(Favorite type) {
        String json = convertObjectToJsonString(type);
        ContentValues values = new ContentValues();
        // When serialization gives null, an empty ContentValues is returned with no column filled.
        if (json == null) {
            return values;
        }
        values.put(COLUMN_ID, type.getId());
        values.put(JSON_STRING, json);
        // The routine ID is kept outside the JSON so deleteFavoriteByRoutineID and
        // getFavoriteByRoutineID can filter on it in SQL.
        values.put(ROUTINE_ID, type.getRoutineID());
        return values;
    }

    @Override
    public String[] getWhereArgs(Favorite favorite) {
        //noinspection ConstantConditions
        return new String[]{favorite.getId()};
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
