/*
 * Keeps RecommendationData objects as JSON strings in a two-column table, looked up by ID through
 * the base getObject with the ID where clause and getWhereArgs. Unlike the favorite, location and
 * routine tables, the ID column has no PRIMARY KEY constraint, so the schema itself does not stop
 * two rows from sharing an ID.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData;

public class RecommendationDataTable extends AbsTable<RecommendationData> {

    //Table Name
    private static final String TABLE_NAME = "RecommendationDataTable";

    //Create Table
    private static final String CREATE_TABLE =
            "CREATE TABLE "
                    + TABLE_NAME + " (" + RecommendationDataTable.COLUMN_ID + " TEXT, "
            + RecommendationDataTable.JSON_STRING + " TEXT)";
    //Table Column Names
    private static final String COLUMN_ID = "ID";
    private static final String JSON_STRING = "JsonString";

    public RecommendationData getRecommendationData(String id){
        return getObject(new String[]{id});
    }

    @Override
    public RecommendationData convertCursorToType(Cursor result) {
        return convertJsonStringToObject(RecommendationData.class, getStringFromCursor(result, JSON_STRING));
    }

    @Override
    public ContentValues convertTypeToContentValues(RecommendationData type) {
        String json = convertObjectToJsonString(type);
        ContentValues values = new ContentValues();
        // Here a null JSON string makes the method return null instead of an empty ContentValues,
        // so the base-class code that calls it receives null in that case.
        if (json == null) {
            return null;
        }
        values.put(COLUMN_ID, type.getId());
        values.put(JSON_STRING, json);
        return values;
    }

    @Override
    public String[] getWhereArgs(RecommendationData type) {
        return new String[]{ type.getId() };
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
