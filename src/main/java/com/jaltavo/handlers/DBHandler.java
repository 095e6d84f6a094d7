/*
 * Stores Midweigh jobs, Hiretrak jobs with their hire items, vehicles and settings in one local
 * SQLite database, which onCreate builds and onUpgrade rebuilds empty. Each table's public methods
 * share a few helpers: rows runs a query and maps each cursor row through a RowReader such as
 * midweighJob or hireItem, first picks the first result, count reads COUNT(*), and text reads one
 * string column. Writes go straight to getWritableDatabase() using the row model's getValues().
 * Midweigh jobs are matched by ticket number, Hiretrak jobs and item lists by order number, and
 * single hire items by their unique value.
 */
package com.jaltavo.handlers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltavo.tables.HiretrakHireItemsTable;
import com.jaltavo.tables.HiretrakJobsTable;
import com.jaltavo.tables.MidweighJobsTable;
import com.jaltavo.tables.SettingsTable;
import com.jaltavo.tables.VehiclesTable;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper for the app's own database: the Midweigh and Hiretrak jobs, the hire items, the
 * vehicles and the single SETTINGS row. Values always go in as selection arguments.
 */
public class DBHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, and that drops every table
     * together with its data.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "jaltavo";

    public DBHandler(Context context) {
        // A null factory selects the default cursor factory, and the database file is created on
        // the first call that opens it.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file is first created, and each table model supplies
        // its own create statement.
        db.execSQL(MidweighJobsTable.CREATE_TABLE);
        db.execSQL(SettingsTable.CREATE_TABLE);
        db.execSQL(HiretrakJobsTable.CREATE_TABLE);
        db.execSQL(HiretrakHireItemsTable.CREATE_TABLE);
        db.execSQL(VehiclesTable.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: all five tables are dropped, so stored jobs, items, vehicles and
        // settings are lost, then onCreate recreates them empty.
        db.execSQL(MidweighJobsTable.DROP_TABLE);
        db.execSQL(SettingsTable.DROP_TABLE);
        db.execSQL(HiretrakJobsTable.DROP_TABLE);
        db.execSQL(HiretrakHireItemsTable.DROP_TABLE);
        db.execSQL(VehiclesTable.DROP_TABLE);
        onCreate(db);
    }

    //*********************Midweigh jobs********************//

    /**
     * Every stored job by ticket number, or null when the table cannot be read.
     */
    public List<MidweighJobsTable> midweighAllJobs(Context context) {
        try {
            // This has no filter and orders by the ticket column. Any exception from the query or
            // from mapping a row, such as a missing column, is printed and becomes null, so
            // callers must handle null as well as an empty list.
            return rows(MidweighJobsTable.TABLE_NAME, null, null, MidweighJobsTable.KEY_TICKETNO, this::midweighJob);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public MidweighJobsTable getMWJob(String ticket) {
        // The ticket string is bound to the ticket column. first gives null when no row matches,
        // and gives the first row returned when several match.
        return first(rows(MidweighJobsTable.TABLE_NAME, MidweighJobsTable.KEY_TICKETNO, ticket, null, this::midweighJob));
    }

    public long midweighAddJob(MidweighJobsTable job) {
        // Returns the new row id, or -1 when SQLite rejects the row.
        return getWritableDatabase().insert(MidweighJobsTable.TABLE_NAME, null, job.getValues());
    }

    public int midweighUpdateJob(MidweighJobsTable job) {
        // The ticket number is bound as a string, and the return value is the number of rows
        // changed, which is 0 when no stored job has that ticket.
        return getWritableDatabase().update(MidweighJobsTable.TABLE_NAME, job.getValues(),
                MidweighJobsTable.KEY_TICKETNO + " = ?", new String[]{String.valueOf(job.getTicketNo())});
    }

    public int midweighDeleteJob(MidweighJobsTable job) {
        // Removes every row with this ticket number and returns how many rows went.
        return getWritableDatabase().delete(MidweighJobsTable.TABLE_NAME,
                MidweighJobsTable.KEY_TICKETNO + " = ?", new String[]{String.valueOf(job.getTicketNo())});
    }

    public long midweighJobsCount() {
        return count(MidweighJobsTable.TABLE_NAME);
    }

    private MidweighJobsTable midweighJob(Cursor c) {
        // Columns are read by name through getColumnIndexOrThrow, so a column missing from the
        // cursor throws IllegalArgumentException. The arguments must stay in the constructor's
        // parameter order. The no-invoice flag is stored as an integer and turned back into a
        // boolean by intToBool.
        return new MidweighJobsTable(
                c.getInt(c.getColumnIndexOrThrow(MidweighJobsTable.KEY_TICKETNO)),
                text(c, MidweighJobsTable.KEY_ACCOUNT),
                text(c, MidweighJobsTable.KEY_INVNAME),
                text(c, MidweighJobsTable.KEY_CUSTTYPE),
                text(c, MidweighJobsTable.KEY_INVADD1),
                text(c, MidweighJobsTable.KEY_INVADD2),
                text(c, MidweighJobsTable.KEY_INVADD3),
                text(c, MidweighJobsTable.KEY_INVADD4),
                text(c, MidweighJobsTable.KEY_INVADD5),
                text(c, MidweighJobsTable.KEY_INVPOSTCODE),
                text(c, MidweighJobsTable.KEY_INVPHONE),
                text(c, MidweighJobsTable.KEY_INVMOBILE),
                intToBool(c.getInt(c.getColumnIndexOrThrow(MidweighJobsTable.KEY_NOINVOICE))),
                text(c, MidweighJobsTable.KEY_DOCARENO),
                text(c, MidweighJobsTable.KEY_SITEADD1),
                text(c, MidweighJobsTable.KEY_SITEADD2),
                text(c, MidweighJobsTable.KEY_SITEADD3),
                text(c, MidweighJobsTable.KEY_SITEADD4),
                text(c, MidweighJobsTable.KEY_SITEADD5),
                text(c, MidweighJobsTable.KEY_S_POSTCODE),
                text(c, MidweighJobsTable.KEY_SITEADD),
                text(c, MidweighJobsTable.KEY_SICCODE),
                text(c, MidweighJobsTable.KEY_SICDESC),
                text(c, MidweighJobsTable.KEY_JOBDATE),
                text(c, MidweighJobsTable.KEY_LOGGEDDATE),
                text(c, MidweighJobsTable.KEY_TICKETDATE),
                text(c, MidweighJobsTable.KEY_DIRECTION),
                text(c, MidweighJobsTable.KEY_DESTCODE),
                text(c, MidweighJobsTable.KEY_JOBTYPE),
                text(c, MidweighJobsTable.KEY_EWCCODE),
                text(c, MidweighJobsTable.KEY_EWCDESC),
                text(c, MidweighJobsTable.KEY_PRODCODE),
                text(c, MidweighJobsTable.KEY_PRODDESC),
                text(c, MidweighJobsTable.KEY_DRIVERNAME),
                text(c, MidweighJobsTable.KEY_VEHICLE),
                text(c, MidweighJobsTable.KEY_TAXCODE),
                c.getDouble(c.getColumnIndexOrThrow(MidweighJobsTable.KEY_TAXRATE)),
                text(c, MidweighJobsTable.KEY_AREACODE),
                text(c, MidweighJobsTable.KEY_CUSTORDER),
                text(c, MidweighJobsTable.KEY_COMPLETE),
                text(c, MidweighJobsTable.KEY_PDA_STATUS),
                c.getDouble(c.getColumnIndexOrThrow(MidweighJobsTable.KEY_TOTALPRICE)),
                c.getDouble(c.getColumnIndexOrThrow(MidweighJobsTable.KEY_VAT)),
                c.getDouble(c.getColumnIndexOrThrow(MidweighJobsTable.KEY_GROSS)));
    }

    //*********************Settings********************//

    /**
     * The one SETTINGS row; the defaults are inserted when there is none.
     */
    public SettingsTable getSettings() {
        // A writable database is needed because the defaults may have to be inserted before the
        // read.
        SQLiteDatabase db = getWritableDatabase();
        // This makes sure a row exists, so moveToFirst below lands on a row and the column reads
        // have data to read.
        if (count(SettingsTable.TABLE_NAME) == 0) {
            db.execSQL(SettingsTable.INSERT_DEFAULTS);
        }
        // There is no selection, so if the table held several rows only the first one returned
        // would be read.
        try (Cursor c = db.query(SettingsTable.TABLE_NAME, null, null, null, null, null, null)) {
            c.moveToFirst();
            return new SettingsTable(text(c, SettingsTable.KEY_TERMS),
                    text(c, SettingsTable.KEY_PHOTOPREFIX), text(c, SettingsTable.KEY_PHOTOPOSTFIX));
        }
    }

    public int updateSettings(SettingsTable settings) {
        // There is no where clause, so every row in SETTINGS gets the same values, which is the
        // single row that getSettings keeps.
        return getWritableDatabase().update(SettingsTable.TABLE_NAME, settings.getValues(), null, null);
    }

    //*********************Hiretrak jobs********************//

    /**
     * Every stored job by order number, or null when the table cannot be read.
     */
    public List<HiretrakJobsTable> hiretrakAllJobs(Context context) {
        try {
            // Same contract as midweighAllJobs, ordered by the order-number column.
            return rows(HiretrakJobsTable.TABLE_NAME, null, null, HiretrakJobsTable.KEY_ORDER_NUM, this::hiretrakJob);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HiretrakJobsTable getHTJob(String order) {
        // Null when no job has this order number.
        return first(rows(HiretrakJobsTable.TABLE_NAME, HiretrakJobsTable.KEY_ORDER_NUM, order, null, this::hiretrakJob));
    }

    public long hiretrakAddJob(HiretrakJobsTable job) {
        return getWritableDatabase().insert(HiretrakJobsTable.TABLE_NAME, null, job.getValues());
    }

    public int hiretrakUpdateJob(HiretrakJobsTable job) {
        // Matched on order number, and the return value is the count of rows changed.
        return getWritableDatabase().update(HiretrakJobsTable.TABLE_NAME, job.getValues(),
                HiretrakJobsTable.KEY_ORDER_NUM + " = ?", new String[]{job.getOrder_num()});
    }

    /**
     * Deletes the job and its hire items.
     */
    public int hiretrakDeleteJob(HiretrakJobsTable job) {
        // The same argument array serves both deletes.
        String[] order = new String[]{job.getOrder_num()};
        // The hire items are deleted first. Their count is discarded, so the result is only the
        // number of job rows removed.
        getWritableDatabase().delete(HiretrakHireItemsTable.TABLE_NAME,
                HiretrakHireItemsTable.KEY_ORDER_NUM + " = ?", order);
        return getWritableDatabase().delete(HiretrakJobsTable.TABLE_NAME,
                HiretrakJobsTable.KEY_ORDER_NUM + " = ?", order);
    }

    public long hiretrakJobsCount() {
        return count(HiretrakJobsTable.TABLE_NAME);
    }

    private HiretrakJobsTable hiretrakJob(Cursor c) {
        // Two columns are read as blobs, and two integer flags become booleans through intToBool.
        // The argument order must match the constructor.
        return new HiretrakJobsTable(
                text(c, HiretrakJobsTable.KEY_ORDER_NUM),
                text(c, HiretrakJobsTable.KEY_ORD_DATE),
                text(c, HiretrakJobsTable.KEY_SALES_ACC),
                text(c, HiretrakJobsTable.KEY_SALES_NAME),
                text(c, HiretrakJobsTable.KEY_ADDRESS1),
                text(c, HiretrakJobsTable.KEY_ADDRESS2),
                text(c, HiretrakJobsTable.KEY_ADDRESS3),
                text(c, HiretrakJobsTable.KEY_ADDRESS4),
                text(c, HiretrakJobsTable.KEY_ADDRESS5),
                text(c, HiretrakJobsTable.KEY_POSTCODE),
                text(c, HiretrakJobsTable.KEY_TELEPHONE),
                text(c, HiretrakJobsTable.KEY_DEL_NAME),
                text(c, HiretrakJobsTable.KEY_DEL_ADD1),
                text(c, HiretrakJobsTable.KEY_DEL_ADD2),
                text(c, HiretrakJobsTable.KEY_DEL_ADD3),
                text(c, HiretrakJobsTable.KEY_DEL_ADD4),
                text(c, HiretrakJobsTable.KEY_DEL_PCODE),
                text(c, HiretrakJobsTable.KEY_CUST_ORDER),
                c.getInt(c.getColumnIndexOrThrow(HiretrakJobsTable.KEY_NO_ITEMS)),
                c.getDouble(c.getColumnIndexOrThrow(HiretrakJobsTable.KEY_TOT_NETT)),
                c.getDouble(c.getColumnIndexOrThrow(HiretrakJobsTable.KEY_TOT_VAT)),
                c.getDouble(c.getColumnIndexOrThrow(HiretrakJobsTable.KEY_TOT_GROSS)),
                text(c, HiretrakJobsTable.KEY_NOTES),
                text(c, HiretrakJobsTable.KEY_EMAIL),
                text(c, HiretrakJobsTable.KEY_CONTACT),
                text(c, HiretrakJobsTable.KEY_VEHICLE),
                text(c, HiretrakJobsTable.KEY_MOBILE_NO),
                text(c, HiretrakJobsTable.KEY_DEL_DATE),
                text(c, HiretrakJobsTable.KEY_DELEMAIL),
                text(c, HiretrakJobsTable.KEY_PDA_STATUS),
                text(c, HiretrakJobsTable.KEY_PDA_IMEI),
                c.getBlob(c.getColumnIndexOrThrow(HiretrakJobsTable.KEY_CSIG)),
                c.getBlob(c.getColumnIndexOrThrow(HiretrakJobsTable.KEY_DSIG)),
                text(c, HiretrakJobsTable.KEY_SIG_NAME),
                text(c, HiretrakJobsTable.KEY_COMP_DATE),
                intToBool(c.getInt(c.getColumnIndexOrThrow(HiretrakJobsTable.KEY_DELCOMP))),
                intToBool(c.getInt(c.getColumnIndexOrThrow(HiretrakJobsTable.KEY_COLCOMP))),
                text(c, HiretrakJobsTable.KEY_DELL_COLL));
    }

    //*********************Hire items********************//

    public HiretrakHireItemsTable getHireItem(String unique) {
        // Finds one item by its ITEM_UNIQUE value, or returns null when there is none.
        return first(rows(HiretrakHireItemsTable.TABLE_NAME, HiretrakHireItemsTable.KEY_UNIQUE, unique, null, this::hireItem));
    }

    public List<HiretrakHireItemsTable> getHireItems(String order) {
        // Returns all items of an order sorted by item number, or an empty list when the order has
        // none.
        return rows(HiretrakHireItemsTable.TABLE_NAME, HiretrakHireItemsTable.KEY_ORDER_NUM, order,
                HiretrakHireItemsTable.KEY_ITEM_NO, this::hireItem);
    }

    public long hiretrakAddHireItem(HiretrakHireItemsTable item) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(HiretrakHireItemsTable.TABLE_NAME, null, item.getValues());
    }

    public int hiretrakUpdateHireItem(HiretrakHireItemsTable item) {
        // The unique value is the only thing that identifies which item row is updated.
        return getWritableDatabase().update(HiretrakHireItemsTable.TABLE_NAME, item.getValues(),
                HiretrakHireItemsTable.KEY_UNIQUE + " = ?", new String[]{item.getUnique()});
    }

    private HiretrakHireItemsTable hireItem(Cursor c) {
        // Uses the same name-based reading as the other mappers. Quantity, unit price, tax value
        // and weight come back as doubles, and the item number as an int.
        return new HiretrakHireItemsTable(
                text(c, HiretrakHireItemsTable.KEY_ORDER_NUM),
                c.getInt(c.getColumnIndexOrThrow(HiretrakHireItemsTable.KEY_ITEM_NO)),
                text(c, HiretrakHireItemsTable.KEY_UNIQUE),
                text(c, HiretrakHireItemsTable.KEY_S_CODE),
                text(c, HiretrakHireItemsTable.KEY_S_DESC),
                text(c, HiretrakHireItemsTable.KEY_COMMENT1),
                text(c, HiretrakHireItemsTable.KEY_COMMENT2),
                text(c, HiretrakHireItemsTable.KEY_STK_TYPE),
                c.getDouble(c.getColumnIndexOrThrow(HiretrakHireItemsTable.KEY_QUANTITY)),
                text(c, HiretrakHireItemsTable.KEY_UNIT_SALE),
                c.getDouble(c.getColumnIndexOrThrow(HiretrakHireItemsTable.KEY_UNIT_PRICE)),
                c.getDouble(c.getColumnIndexOrThrow(HiretrakHireItemsTable.KEY_TAX_VALUE)),
                c.getDouble(c.getColumnIndexOrThrow(HiretrakHireItemsTable.KEY_WEIGHT)),
                text(c, HiretrakHireItemsTable.KEY_STARTDATE),
                text(c, HiretrakHireItemsTable.KEY_ENDDATE),
                text(c, HiretrakHireItemsTable.KEY_STATUS),
                text(c, HiretrakHireItemsTable.KEY_DURATION),
                text(c, HiretrakHireItemsTable.KEY_DELIVERTIME),
                text(c, HiretrakHireItemsTable.KEY_COLLECTTIME),
                text(c, HiretrakHireItemsTable.KEY_VEHICLE),
                text(c, HiretrakHireItemsTable.KEY_STARTTIME),
                text(c, HiretrakHireItemsTable.KEY_MAKE),
                text(c, HiretrakHireItemsTable.KEY_SERIALNO));
    }

    //*********************Vehicles********************//

    public List<VehiclesTable> hiretrakAllVehicles() {
        // Returns all vehicles sorted by resource name, each one mapped by an inline reader.
        return rows(VehiclesTable.TABLE_NAME, null, null, VehiclesTable.KEY_RESOURCE_NAME,
                c -> new VehiclesTable(text(c, VehiclesTable.KEY_RESOURCE_NAME), text(c, VehiclesTable.KEY_PDA_IMEI)));
    }

    //*********************Helpers********************//

    public boolean intToBool(int i) {
        // Any non-zero value counts as true, not just 1: 2 gives true and 0 gives false.
        return i != 0;
    }

    /**
     * Maps the cursor's current row to one object. It must not move the cursor, because rows
     * advances it.
     */
    private interface RowReader<T> {
        T read(Cursor c);
    }

    /**
     * The rows of table, all of them or those whose column equals value, read by reader.
     */
    private <T> List<T> rows(String table, String column, String value, String orderBy, RowReader<T> reader) {
        // Unlike midweighAllJobs, exceptions here propagate to the caller.
        List<T> rows = new ArrayList<>();
        // With no column, both the selection and its arguments are null, so every row comes back.
        // Otherwise the value is bound to the single ? placeholder. The cursor closes when the try
        // block ends, after all rows are read.
        try (Cursor c = getWritableDatabase().query(table, null, column == null ? null : column + " = ?",
                column == null ? null : new String[]{value}, null, null, orderBy)) {
            // The cursor starts before the first row, so the first call moves to row 0. A false
            // result ends the loop after the last row, or at once on an empty result.
            while (c.moveToNext()) {
                rows.add(reader.read(c));
            }
        }
        return rows;
    }

    private static <T> T first(List<T> rows) {
        // Null for an empty list.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private long count(String table) {
        // The table argument is always one of this class's table-name constants.
        try (Cursor c = getWritableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            // COUNT(*) returns one row, and 0 covers a cursor that somehow has none.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    private static String text(Cursor c, String column) {
        // Throws IllegalArgumentException when the cursor lacks the column.
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
