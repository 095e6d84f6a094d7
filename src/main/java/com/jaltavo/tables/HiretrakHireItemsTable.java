/*
 * Describes the local HTHIREITEMS table through name and column constants plus its create and drop
 * statements, and holds one row as plain fields. DBHandler builds objects through the constructor
 * from a cursor and writes them with getValues. The constants, the fields, the constructor order
 * and getValues must therefore change together.
 */
package com.jaltavo.tables;

import android.content.ContentValues;

/**
 * Row model for the HTHIREITEMS table: one hire item of a Hiretrak order (SOPITEMS on the
 * server), keyed by the server's UNIQUE value.
 */
public class HiretrakHireItemsTable {

	// Table name
	public static final String TABLE_NAME = "HTHIREITEMS";

	// Table Columns names. UNIQUE is an SQL keyword, so its column is ITEM_UNIQUE here.
	public static final String KEY_ORDER_NUM = "ORDER_NUM";
	/**
	 * DBHandler sorts an order's items by this integer column.
	 */
	public static final String KEY_ITEM_NO = "ITEM_NO";
	/**
	 * The constant is named KEY_UNIQUE, but the column is ITEM_UNIQUE; DBHandler finds and updates
	 * single items by it.
	 */
	public static final String KEY_UNIQUE = "ITEM_UNIQUE";
	public static final String KEY_S_CODE = "S_CODE";
	public static final String KEY_S_DESC = "S_DESC";
	public static final String KEY_COMMENT1 = "COMMENT1";
	public static final String KEY_COMMENT2 = "COMMENT2";
	public static final String KEY_STK_TYPE = "STK_TYPE";
	/**
	 * Quantity, unit price, tax value and weight are REAL columns and are read back as doubles.
	 */
	public static final String KEY_QUANTITY = "QUANTITY";
	/**
	 * Stored as TEXT, unlike UNIT_PRICE.
	 */
	public static final String KEY_UNIT_SALE = "UNIT_SALE";
	public static final String KEY_UNIT_PRICE = "UNIT_PRICE";
	public static final String KEY_TAX_VALUE = "TAX_VALUE";
	public static final String KEY_WEIGHT = "WEIGHT";
	public static final String KEY_STARTDATE = "STARTDATE";
	public static final String KEY_ENDDATE = "ENDDATE";
	public static final String KEY_STATUS = "STATUS";
	public static final String KEY_DURATION = "DURATION";
	public static final String KEY_DELIVERTIME = "DELIVERTIME";
	public static final String KEY_COLLECTTIME = "COLLECTTIME";
	public static final String KEY_VEHICLE = "VEHICLE";
	public static final String KEY_STARTTIME = "STARTTIME";
	public static final String KEY_MAKE = "MAKE";
	public static final String KEY_SERIALNO = "SERIALNO";

	// Create statement
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
			KEY_ORDER_NUM + " TEXT," +
			KEY_ITEM_NO + " INTEGER," +
			KEY_UNIQUE + " TEXT," +
			KEY_S_CODE + " TEXT," +
			KEY_S_DESC + " TEXT," +
			KEY_COMMENT1 + " TEXT," +
			KEY_COMMENT2 + " TEXT," +
			KEY_STK_TYPE + " TEXT," +
			KEY_QUANTITY + " REAL," +
			KEY_UNIT_SALE + " TEXT," +
			KEY_UNIT_PRICE + " REAL," +
			KEY_TAX_VALUE + " REAL," +
			KEY_WEIGHT + " REAL," +
			KEY_STARTDATE + " TEXT," +
			KEY_ENDDATE + " TEXT," +
			KEY_STATUS + " TEXT," +
			KEY_DURATION + " TEXT," +
			KEY_DELIVERTIME + " TEXT," +
			KEY_COLLECTTIME + " TEXT," +
			KEY_VEHICLE + " TEXT," +
			KEY_STARTTIME + " TEXT," +
			KEY_MAKE + " TEXT," +
			KEY_SERIALNO + " TEXT)";

	/**
	 * DBHandler runs this on upgrade before recreating the table, and IF EXISTS keeps it from
	 * failing when the table is missing.
	 */
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

	// Fields follow the column order of CREATE_TABLE.
	String order_num;
	/**
	 * The fields are package-private, so other classes in the tables package can read and set them
	 * directly.
	 */
	int item_no;
	/**
	 * Holds the ITEM_UNIQUE column value.
	 */
	String unique;
	String s_code;
	String s_desc;
	String comment1;
	String comment2;
	String stk_type;
	double quantity;
	String unit_sale;
	double unit_price;
	double tax_value;
	double weight;
	String startdate;
	String enddate;
	String status;
	String duration;
	String delivertime;
	String collecttime;
	String vehicle;
	String starttime;
	String make;
	String serialno;

	/**
	 * Takes every column in CREATE_TABLE order.
	 */
	public HiretrakHireItemsTable(String order_num, int item_no, String unique, String s_code,
			String s_desc, String comment1, String comment2, String stk_type, double quantity,
			String unit_sale, double unit_price, double tax_value, double weight, String startdate,
			String enddate, String status, String duration, String delivertime, String collecttime,
			String vehicle, String starttime, String make, String serialno) {
		this.order_num = order_num;
		this.item_no = item_no;
		this.unique = unique;
		this.s_code = s_code;
		this.s_desc = s_desc;
		this.comment1 = comment1;
		this.comment2 = comment2;
		this.stk_type = stk_type;
		this.quantity = quantity;
		this.unit_sale = unit_sale;
		this.unit_price = unit_price;
		this.tax_value = tax_value;
		this.weight = weight;
		this.startdate = startdate;
		this.enddate = enddate;
		this.status = status;
		this.duration = duration;
		this.delivertime = delivertime;
		this.collecttime = collecttime;
		this.vehicle = vehicle;
		this.starttime = starttime;
		this.make = make;
		this.serialno = serialno;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getUnique() {
		return unique;
	}

	public String getS_desc() {
		return s_desc;
	}

	public double getQuantity() {
		return quantity;
	}

	/**
	 * Puts every column, nulls included.
	 */
	public ContentValues getValues() {
		ContentValues values = new ContentValues();

		values.put(KEY_ORDER_NUM, order_num);
		// Numbers are put as primitives, so a zero field is written as zero and never as NULL.
		values.put(KEY_ITEM_NO, item_no);
		values.put(KEY_UNIQUE, unique);
		values.put(KEY_S_CODE, s_code);
		values.put(KEY_S_DESC, s_desc);
		values.put(KEY_COMMENT1, comment1);
		values.put(KEY_COMMENT2, comment2);
		values.put(KEY_STK_TYPE, stk_type);
		values.put(KEY_QUANTITY, quantity);
		values.put(KEY_UNIT_SALE, unit_sale);
		values.put(KEY_UNIT_PRICE, unit_price);
		values.put(KEY_TAX_VALUE, tax_value);
		values.put(KEY_WEIGHT, weight);
		values.put(KEY_STARTDATE, startdate);
		values.put(KEY_ENDDATE, enddate);
		values.put(KEY_STATUS, status);
		values.put(KEY_DURATION, duration);
		values.put(KEY_DELIVERTIME, delivertime);
		values.put(KEY_COLLECTTIME, collecttime);
		values.put(KEY_VEHICLE, vehicle);
		values.put(KEY_STARTTIME, starttime);
		values.put(KEY_MAKE, make);
		values.put(KEY_SERIALNO, serialno);

		// Insert and update both use these values, so an update by ITEM_UNIQUE rewrites every
		// column, ORDER_NUM included.
		return values;
	}
}
