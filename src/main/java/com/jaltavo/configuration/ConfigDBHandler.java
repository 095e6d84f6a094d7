/*
 * SQLite helper for the "parameters" database, whose PARAMS table stores query connection settings
 * plus driver and vehicle values as a single row. getConfig returns the first row; when the table
 * is empty it seeds a default row and sets the static freshInstall flag. updateConfig overwrites
 * every row. Raising DATABASE_VERSION drops and recreates the table, so the next getConfig seeds
 * defaults again. haveNetworkConnection is separate from the database and classifies current
 * connectivity.
 */
package com.jaltavo.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltavo.tables.ParamsTable;

public class ConfigDBHandler extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on the next open, which discards every stored parameter.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String TABLE_NAME = "PARAMS";
    private static final String DATABASE_NAME = "parameters";

    /**
     * Static, so the value is shared by all instances for the life of the process. Code shown here
     * only sets it to true and never clears it.
     */
    public static boolean freshInstall = false;

    public ConfigDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here matches paramTable, and the index-based reads in getConfig depend
        // on it.
        String CREATE_PARAMETER_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + "QUERYSERIAL TEXT," +
                "QUERYPATH TEXT," +
                "QUERYSERVER TEXT," +
                "QUERYPORT INTEGER," +
                "QUERYENGINE TEXT," +
                "QUERYPARAM TEXT," +
                "DRIVER TEXT," +
                "VEHICLE TEXT)";
        db.execSQL(CREATE_PARAMETER_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    public ParamsTable getConfig() {
        // Opened writable because the empty-table path inserts the default row.
        SQLiteDatabase db = this.getWritableDatabase();
        ParamsTable param;

        Cursor cursor = db.query(TABLE_NAME, paramTable(), null, null, null, null, null );

        // If the cursor '!moveToFirst' means that there are no records in place,
        // so the default record is inserted.
        if(! cursor.moveToFirst()) {
            cursor.close();
            freshInstall = true;
            // Deleting before inserting leaves exactly one row after seeding.
            String deleteQuery = "DELETE FROM PARAMS";
            String defaultInsert = "INSERT INTO PARAMS(" +
                    "QUERYSERIAL, QUERYPATH, QUERYSERVER, QUERYPORT, QUERYENGINE, QUERYPARAM, DRIVER, VEHICLE)" +
                    " VALUES ('', '', 'http://dev.server.example', '88', 'wwwroot/android/midweigh/query.php', '?query=', '', '')";
            db.execSQL(deleteQuery);
            db.execSQL(defaultInsert);
            cursor = db.query(TABLE_NAME, paramTable(), null, null, null, null, null );
            // Only null if still nothing happens i.e. Failed twice.
            if (! cursor.moveToFirst()) {
                return null;
            }
        }

        // Indexes 0 to 7 follow the paramTable order. QUERYPORT is the only column read as an int.
        param = new ParamsTable(
                cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getInt(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7));

        cursor.close();
        // Closing here means later calls reopen the database through getWritableDatabase.
        db.close();

        return param;
    }

    private String[] paramTable() {
        String[] param = {"QUERYSERIAL", //0
                "QUERYPATH",
                "QUERYSERVER",
                "QUERYPORT",
                "QUERYENGINE",
                "QUERYPARAM",
                "DRIVER",
                "VEHICLE"};
        return param;
    }

    // Updating the stored parameters
    public int updateConfig(ParamsTable param) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = param.getValues();

        // updating row
        return db.update(TABLE_NAME, values,
                null, null);
    }

    private boolean intToBool(int i) {
        return i != 0;
    }

    /**
     * Returns on the first connected wifi or mobile network found in array order. If both are
     * connected, whichever the system lists first decides the result. Other network types are
     * ignored, and 0 means neither kind is connected.
     */
    public int haveNetworkConnection(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni: netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    return 1;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    return 2;
                }
            }
        }
        return 0;
    }
}
