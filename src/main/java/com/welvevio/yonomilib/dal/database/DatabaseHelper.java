/*
 * Opens the app's SQLite file and runs the schema lifecycle for ten tables that store JSON, each
 * supplying its own CREATE and DROP statements. onCreate builds all ten tables. onUpgrade drops
 * all ten and rebuilds them. clearTables empties their rows without touching the schema. Both
 * onUpgrade and clearTables also pass null for the "lastLogin" preference, so either path ends
 * with empty tables and no saved last-login value. The three methods list the tables in the same
 * order, and a new table has to be added to all three.
 */
package com.welvevio.yonomilib.dal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvevio.yonomilib.dal.database.tables.ClientTable;
import com.welvevio.yonomilib.dal.database.tables.ConfigTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.database.tables.FavoriteTable;
import com.welvevio.yonomilib.dal.database.tables.LocationTable;
import com.welvevio.yonomilib.dal.database.tables.RecommendationDataTable;
import com.welvevio.yonomilib.dal.database.tables.RecommendationGroupTable;
import com.welvevio.yonomilib.dal.database.tables.RoutineTable;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "WelvevioDataBase.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which deletes
     * every cached row, because no migration carries data across versions.
     */
    private static final int DATABASE_VERSION = 44;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Goes through each table's parameterless clearTable, so rows are deleted from the database
     * returned by Welvevio.instance rather than from one passed in, and that instance has to be
     * ready before this is called.
     */
    public static void clearTables() {
        new DeviceTypeTable().clearTable();
        new RecommendationDataTable().clearTable();
        new ConfigTable().clearTable();
        new DeviceTable().clearTable();
        new DiscoveredDeviceTable().clearTable();
        new RoutineTable().clearTable();
        new RecommendationGroupTable().clearTable();
        new FavoriteTable().clearTable();
        new LocationTable().clearTable();
        new ClientTable().clearTable();
        SharedPreferenceManager.getInstance().saveDate("lastLogin", null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(new DeviceTypeTable().getCreateTable());
        db.execSQL(new RecommendationDataTable().getCreateTable());
        db.execSQL(new ConfigTable().getCreateTable());
        db.execSQL(new DeviceTable().getCreateTable());
        db.execSQL(new DiscoveredDeviceTable().getCreateTable());
        db.execSQL(new RoutineTable().getCreateTable());
        db.execSQL(new RecommendationGroupTable().getCreateTable());
        db.execSQL(new FavoriteTable().getCreateTable());
        db.execSQL(new LocationTable().getCreateTable());
        db.execSQL(new ClientTable().getCreateTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(new DeviceTypeTable().getDropTable());
        db.execSQL(new RecommendationDataTable().getDropTable());
        db.execSQL(new ConfigTable().getDropTable());
        db.execSQL(new DeviceTable().getDropTable());
        db.execSQL(new DiscoveredDeviceTable().getDropTable());
        db.execSQL(new RoutineTable().getDropTable());
        db.execSQL(new RecommendationGroupTable().getDropTable());
        db.execSQL(new FavoriteTable().getDropTable());
        db.execSQL(new LocationTable().getDropTable());
        db.execSQL(new ClientTable().getDropTable());
        // Recreation must come after every drop, because each CREATE TABLE lacks IF NOT EXISTS and
        // would fail on a table that still exists.
        onCreate(db);
        SharedPreferenceManager.getInstance().saveDate("lastLogin", null);
    }

}
