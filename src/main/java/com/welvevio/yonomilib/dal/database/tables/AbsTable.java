package com.welvevio.yonomilib.dal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for tables that store a model as a JSON string. Subclasses give the schema, the key lookup
 * and the conversions. The overloads without a database argument use the shared Welvevio database.
 */
public abstract class AbsTable<T> {

    /*****************************************************************************
     * Abstract Methods
     ****************************************************************************/
    // Create table string for that type of table
    public abstract String getCreateTable();

    // Table name as a string
    public abstract String getTableName();

    // Select where string for finding rows
    public abstract String getWhereString();

    // Arguments for the where string
    public abstract String[] getWhereArgs(T object);

    // Convert the cursor to the specified type
    public abstract T convertCursorToType(Cursor cursor);

    // Convert the type to a content values
    public abstract ContentValues convertTypeToContentValues(T object);

    /*****************************************************************************
     * Methods
     ****************************************************************************/

    public void clearTable(SQLiteDatabase db) {
        // Remove all rows from the table
        db.delete(getTableName(), null, null);
    }

    T convertJsonStringToObject(Class<T> classType, String jsonString) {
        return RetroService.Companion.convertStringToObject(classType, jsonString);
    }

    /**
     * An empty serialisation becomes null. Subclasses then return empty ContentValues, which
     * insertObject skips, so no row is written.
     */
    String convertObjectToJsonString(T object) {
        String jsonString = RetroService.Companion.convertObjectToJsonString(object);
        if (jsonString.isEmpty()) {
            jsonString = null;
        }
        return jsonString;
    }

    public String getDropTable() {
        return "DROP TABLE IF EXISTS " + getTableName();
    }

    public void deleteObject(String[] whereArgs) {
        deleteObject(getWhereString(), whereArgs);
    }

    /**
     * Returns only the first matching row, or null if nothing matches. A query or conversion
     * exception is printed and also gives null, so null does not always mean the row is absent.
     */
    T getObject(SQLiteDatabase db, String whereString, String[] whereArgs) {
        T type = null;
        try {
            Cursor cursor = db.query(getTableName(), null, whereString, whereArgs, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        type = convertCursorToType(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * A null where string, or null or empty args, reads the whole table. For example,
     * getObjects(new String[0]) returns every row. Rows that convert to null are left out, and the
     * list is empty, never null, when nothing matches.
     */
    public ArrayList<T> getObjects(SQLiteDatabase db, String whereString, String[] whereArgs) {
        ArrayList<T> objects = new ArrayList<>();
        Cursor cursor;

        if (whereString == null || whereArgs == null || 0 == whereArgs.length) {
            cursor = db.query(getTableName(), null, null, null, null, null, null);
        } else {
            cursor = db.query(getTableName(), null, whereString, whereArgs, null, null, null);
        }

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    T type = convertCursorToType(cursor);
                    if (type != null) {
                        objects.add(type);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return objects;
    }

    String getStringFromCursor(Cursor cursor, String columnString) {
        // Gets the actual column string value
        return cursor.getString(cursor.getColumnIndex(columnString));
    }

    /**
     * Null objects and empty values are skipped without error. SQLiteDatabase.insert returns -1 on
     * a failed row instead of throwing, so one bad row does not stop the batch.
     */
    public void insertObject(SQLiteDatabase db, T object) {
        // Check object is not null
        if (object != null) {
            // Gets the content values for the table
            ContentValues values = convertTypeToContentValues(object);
            // Makes sure the values are not null or empty
            if (values != null && values.size() > 0) {
                // Insert object
                db.insert(getTableName(), null, values);
            }
        }
    }

    /**
     * All inserts share one transaction. An exception rolls back every row inserted so far and is
     * swallowed, so the caller gets no signal.
     */
    public void insertObjects(SQLiteDatabase db, List<T> items) {
        // Perform in its own transaction
        db.beginTransaction();
        try {
            for (T t : items) {
                // Check object is not null
                if (t != null) {
                    insertObject(db, t);
                }
            }
            // Mark as successful
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // End the transaction
            db.endTransaction();
        }
    }

    /**
     * Insert first with conflict ignored. A result below 0 means the row was not inserted, for
     * example because its key already exists. The row is then updated by key, or replaced outright
     * when the table has no where clause (ConfigTable).
     */
    public void replaceObject(SQLiteDatabase db, T object) {
        // Check object is not null
        if (object != null) {
            // Gets the content values for the table
            ContentValues values = convertTypeToContentValues(object);
            // Make sure values is not null or empty
            if (values == null || values.size() == 0)
                return;

            // Try to insert ignoring if theres a conflict
            long success = db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE);

            // If value does already exist then update the table
            if (success < 0) {
                // Check if update is viable
                if (getWhereString() == null || getWhereArgs(object) == null) {
                    // Replace object
                    db.replace(getTableName(), null, values);
                } else {
                    // Update object
                    db.update(getTableName(), values, getWhereString(), getWhereArgs(object));
                }
            }
        }
    }

    /**
     * Same single-transaction, swallow-on-failure rule as insertObjects.
     */
    public void replaceObjects(SQLiteDatabase db, List<T> items) {
        // Perform in its own transaction
        db.beginTransaction();
        try {
            for (T t : items) {
                // Check object is not null
                if (t != null) {
                    replaceObject(db, t);
                }
            }
            // Mark as successful
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // End the transaction
            db.endTransaction();
        }
    }

    public void clearTable() {
        clearTable(Welvevio.instance.getSQLiteDatabase());
    }

    public void deleteObject(String whereString, String[] whereArgs) {
        Welvevio.instance.getSQLiteDatabase().delete(getTableName(), whereString, whereArgs);
    }

    public void insertObject(T object) {
        insertObject(Welvevio.instance.getSQLiteDatabase(), object);
    }

    public void replaceObject(T object) {
        replaceObject(Welvevio.instance.getSQLiteDatabase(), object);
    }

    T getObject(String whereString, String[] whereArgs) {
        return getObject(Welvevio.instance.getSQLiteDatabase(), whereString, whereArgs);
    }

    /**
     * Looks up by the subclass key. Null args fall through to a query with no where clause, so the
     * first row of the table is returned.
     */
    T getObject(String[] whereArgs) {
        return getObject(Welvevio.instance.getSQLiteDatabase(), getWhereString(), whereArgs);
    }

    public void insertObjects(List<T> items) {
        insertObjects(Welvevio.instance.getSQLiteDatabase(), items);
    }

    public void replaceObjects(List<T> items) {
        replaceObjects(Welvevio.instance.getSQLiteDatabase(), items);
    }

    public ArrayList<T> getObjects(String whereString, String[] whereArgs) {
        return getObjects(Welvevio.instance.getSQLiteDatabase(), whereString, whereArgs);
    }

    public ArrayList<T> getObjects() {
        return getObjects(Welvevio.instance.getSQLiteDatabase(), null, null);
    }

    public ArrayList<T> getObjects(String[] whereArgs) {
        return getObjects(Welvevio.instance.getSQLiteDatabase(), getWhereString(), whereArgs);
    }

}
