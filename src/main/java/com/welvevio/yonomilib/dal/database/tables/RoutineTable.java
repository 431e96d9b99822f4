/*
 * Persists routines as JSON keyed by a primary-key ID and offers lookup and deletion by that ID.
 * getRoutinesWithoutFavorites combines this table with FavoriteTable, filtering out every routine
 * that some stored favorite points to by routine ID.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvevio.yonomilib.dal.models.Favorite;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;

public class RoutineTable extends AbsTable<Routine> {

    //Table Name
    private static final String TABLE_NAME = "RoutineTable";
    //Create Table
    private static final String CREATE_TABLE =
            "CREATE TABLE "
                    + TABLE_NAME + " ("
                    + RoutineTable.COLUMN_ID + " TEXT PRIMARY KEY, "
                    + RoutineTable.JSON_STRING + " TEXT)";


    //Table Column Names
    private static final String COLUMN_ID = "ID";
    private static final String JSON_STRING = "JsonString";

    /**
     * Deletes through the shared database from Welvevio.instance using the ID where clause; no
     * matching favorite row is touched here.
     */
    public void deleteRoutine(String routineID) {
        SQLiteDatabase db = Welvevio.instance.getSQLiteDatabase();
        db.delete(TABLE_NAME, getWhereString(), new String[]{routineID});
    }

    public Routine getRoutine(String routineID) {
        return getObject(new String[]{routineID});
    }

    /**
     * Returns all stored routines except those referenced by a favorite, with routine IDs compared
     * regardless of case.
     */
    public ArrayList<Routine> getRoutinesWithoutFavorites() {
        ArrayList<Routine> routines = getObjects();
        ArrayList<Favorite> favorites = new FavoriteTable().getObjects();
        for (int i = 0; i < routines.size(); i++) {
            Routine routine = routines.get(i);
            for (Favorite f : favorites) {
                if (f.getRoutineID().equalsIgnoreCase(routine.getId())) {
                    // Removing at i shifts the next routine into slot i, so i-- makes the loop
                    // revisit that slot instead of skipping it. For routines A, B, C with a
                    // favorite on A, A is removed, B moves to index 0, and i goes back to 0 after
                    // the increment.
                    routines.remove(i);
                    i--;
                    // The matched favorite is dropped so later routines scan a shorter list;
                    // changing the list being iterated works only because the break leaves the
                    // inner loop at once.
                    favorites.remove(f);
                    break;
                }
            }
        }
        return routines;
    }


    @Override
    public Routine convertCursorToType(Cursor result) {
        return convertJsonStringToObject(Routine.class, getStringFromCursor(result, JSON_STRING));
    }

    @Override
    public ContentValues convertTypeToContentValues(Routine routine) {
        String json = convertObjectToJsonString(routine);
        ContentValues values = new ContentValues();
        if (json == null) {
            return values;
        }
        values.put(COLUMN_ID, routine.getId());
        values.put(JSON_STRING, json);
        return values;
    }


    @Override
    public String[] getWhereArgs(Routine routine) {
        return new String[]{routine.getId()};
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
