/*
 * Caches Client records keyed by install ID, with the whole record stored as a JSON string in a
 * second column. Lookups by ID go through AbsTable's query helpers using "ID = ?". The hardware-ID
 * lookup instead loads every row and compares in Java. The current-client helpers read the key
 * from Welvevio.instance, so they depend on that instance holding a client ID.
 */
package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvevio.yonomilib.dal.models.client.Client;
import com.welvevio.yonomilib.kotlin.Welvevio;

import java.util.ArrayList;

public class ClientTable extends AbsTable<Client> {

    /*****************************************************************************
     * Variables
     ****************************************************************************/
    private static final String TABLE_NAME = "ClientTable";
    /**
     * The primary key on ID is what makes replaceObject work: inserting a client whose install ID
     * is already stored is ignored as a conflict and returns -1, and that is then turned into an
     * UPDATE on the row with that ID.
     */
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
    public String[] getWhereArgs(Client client) {
        return new String[]{client.getInstallID()};
    }

    @Override
    public Client convertCursorToType(Cursor cursor) {
        String jsonString = getStringFromCursor(cursor, JSON_STRING);
        return convertJsonStringToObject(Client.class, jsonString);
    }

    @Override
    public ContentValues convertTypeToContentValues(Client object) {
        String jsonString = convertObjectToJsonString(object);
        // Adds all values to content value
        ContentValues values = new ContentValues();
        // An empty ContentValues makes insertObject and replaceObject skip the row, so a client
        // that serializes to an empty string is never written.
        if (jsonString == null) return values;

        values.put(COLUMN_ID, object.getInstallID());
        values.put(JSON_STRING, jsonString);
        return values;
    }

    /*****************************************************************************
     * Table Manipulation Methods
     ****************************************************************************/
    @SuppressWarnings("ConstantConditions")
    public Client getCurrentClient() {
        return getClient(Welvevio.instance.getClientID());
    }

    public Client getClientByHardwareID() {
        return getClientByHardwareID(Welvevio.instance.getClientID());
    }

    /**
     * getClient matches through SQL "=", which is case-sensitive under SQLite's default collation,
     * but this method compares ignoring case. A stored "ABC1" is found for "abc1" here but not by
     * getClient. Returns null when no row matches, including when the table is empty.
     */
    public Client getClientByHardwareID(String hardwareID) {
        ArrayList<Client> clients = getObjects();
        for (Client client : clients) {
            if (client.getInstallID().equalsIgnoreCase(hardwareID)) return client;
        }
        return null;
    }

    public Client getClient(String clientID) {
        return getObject(new String[]{clientID});
    }

    public void deleteClient(Client client) {
        deleteObject(getWhereString(), new String[]{client.getInstallID()});
    }

    /**
     * True only when a row keyed by the current client ID exists.
     */
    public boolean hasClient() {
        return hasClient(Welvevio.instance.getClientID());
    }

    public boolean hasClient(String clientID) {
        return getClient(clientID) != null;
    }
}
