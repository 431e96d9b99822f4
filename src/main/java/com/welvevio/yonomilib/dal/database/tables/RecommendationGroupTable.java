/*
 * Keeps RecommendationGroup objects as JSON strings keyed by an ID column, with lookups by ID
 * going through the base getObject using the ID where clause and getWhereArgs. The ID column
 * carries no PRIMARY KEY constraint, so duplicate IDs are not rejected by the schema.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup;

public class RecommendationGroupTable extends AbsTable<RecommendationGroup> {

    //Table Name
    private static final String TABLE_NAME = "RecommendationGroupTable";

    //Create Table
    private static final String CREATE_TABLE =
            "CREATE TABLE "
                    + TABLE_NAME + " (" + RecommendationGroupTable.COLUMN_ID + " TEXT, "
                    + RecommendationGroupTable.JSON_STRING + " TEXT)";
    //Table Column Names
    private static final String COLUMN_ID = "ID";
    private static final String JSON_STRING = "JsonString";

    public RecommendationGroup getRecommendationGroup(String id){
        return getObject(new String[]{id});
    }

    @Override
    public RecommendationGroup convertCursorToType(Cursor result) {
        return convertJsonStringToObject(RecommendationGroup.class, getStringFromCursor(result, JSON_STRING));
    }

    @Override
    public ContentValues convertTypeToContentValues(RecommendationGroup type) {
        String json = convertObjectToJsonString(type);
        ContentValues values = new ContentValues();
        // If serialization gives null, an empty ContentValues with no columns is returned, unlike
        // RecommendationDataTable, which returns null at this point.
        if (json == null) {
            return values;
        }
        values.put(COLUMN_ID, type.getId());
        values.put(JSON_STRING, json);
        return values;
    }

    @Override
    public String[] getWhereArgs(RecommendationGroup type) {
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
