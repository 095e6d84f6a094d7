/*
 * Defines the SQLite schema for the HTJOBS table and an in-memory row for it. CREATE_TABLE and
 * DROP_TABLE are built from the KEY_ constants, and getValues keys its output by the same
 * constants, so the schema and the written values always name the same columns. Rows are made
 * either empty or with the full positional constructor, then written through getValues. Only the
 * signatures, PDA_STATUS and DELL_COLL have setters, so those are the values meant to change after
 * a row is built.
 */
package com.jaltavo.tables;

import android.content.ContentValues;

/**
 * Row model for the HTJOBS table: one Hiretrak order (SOPHEAD on the server) with the signatures,
 * completion flags and status the device records against it.
 */
public class HiretrakJobsTable {

	// Table name
	public static final String TABLE_NAME = "HTJOBS";

	// Table Columns names
	public static final String KEY_ORDER_NUM = "ORDER_NUM";
	/**
	 * Each KEY_ constant is used both in CREATE_TABLE and in getValues, so renaming one renames
	 * the column on both sides; a database created under the old name keeps the old column until
	 * DROP_TABLE and CREATE_TABLE are run again.
	 */
	public static final String KEY_ORD_DATE = "ORD_DATE";
	public static final String KEY_SALES_ACC = "SALES_ACC";
	public static final String KEY_SALES_NAME = "SALES_NAME";
	public static final String KEY_ADDRESS1 = "ADDRESS1";
	public static final String KEY_ADDRESS2 = "ADDRESS2";
	public static final String KEY_ADDRESS3 = "ADDRESS3";
	public static final String KEY_ADDRESS4 = "ADDRESS4";
	public static final String KEY_ADDRESS5 = "ADDRESS5";
	public static final String KEY_POSTCODE = "POSTCODE";
	public static final String KEY_TELEPHONE = "TELEPHONE";
	public static final String KEY_DEL_NAME = "DEL_NAME";
	public static final String KEY_DEL_ADD1 = "DEL_ADD1";
	public static final String KEY_DEL_ADD2 = "DEL_ADD2";
	public static final String KEY_DEL_ADD3 = "DEL_ADD3";
	public static final String KEY_DEL_ADD4 = "DEL_ADD4";
	public static final String KEY_DEL_PCODE = "DEL_PCODE";
	public static final String KEY_CUST_ORDER = "CUST_ORDER";
	/**
	 * NO_ITEMS is INTEGER and the three totals are REAL, matching the int and double fields that
	 * getValues puts.
	 */
	public static final String KEY_NO_ITEMS = "NO_ITEMS";
	public static final String KEY_TOT_NETT = "TOT_NETT";
	public static final String KEY_TOT_VAT = "TOT_VAT";
	public static final String KEY_TOT_GROSS = "TOT_GROSS";
	public static final String KEY_NOTES = "NOTES";
	public static final String KEY_EMAIL = "EMAIL";
	public static final String KEY_CONTACT = "CONTACT";
	public static final String KEY_VEHICLE = "VEHICLE";
	public static final String KEY_MOBILE_NO = "MOBILE_NO";
	public static final String KEY_DEL_DATE = "DEL_DATE";
	public static final String KEY_DELEMAIL = "DELEMAIL";
	public static final String KEY_PDA_STATUS = "PDA_STATUS";
	public static final String KEY_PDA_IMEI = "PDA_IMEI";
	/**
	 * CSIG and DSIG are BLOB columns that receive the raw byte arrays unchanged.
	 */
	public static final String KEY_CSIG = "CSIG";
	public static final String KEY_DSIG = "DSIG";
	public static final String KEY_SIG_NAME = "SIG_NAME";
	public static final String KEY_COMP_DATE = "COMP_DATE";
	/**
	 * SQLite has no boolean storage class, so these BOOLEAN columns get numeric affinity and hold
	 * the 1 or 0 written for the flags.
	 */
	public static final String KEY_DELCOMP = "DELCOMP";
	public static final String KEY_COLCOMP = "COLCOMP";
	public static final String KEY_DELL_COLL = "DELL_COLL";

	// Create statement
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
			KEY_ORDER_NUM + " TEXT," +
			KEY_ORD_DATE + " TEXT," +
			KEY_SALES_ACC + " TEXT," +
			KEY_SALES_NAME + " TEXT," +
			KEY_ADDRESS1 + " TEXT," +
			KEY_ADDRESS2 + " TEXT," +
			KEY_ADDRESS3 + " TEXT," +
			KEY_ADDRESS4 + " TEXT," +
			KEY_ADDRESS5 + " TEXT," +
			KEY_POSTCODE + " TEXT," +
			KEY_TELEPHONE + " TEXT," +
			KEY_DEL_NAME + " TEXT," +
			KEY_DEL_ADD1 + " TEXT," +
			KEY_DEL_ADD2 + " TEXT," +
			KEY_DEL_ADD3 + " TEXT," +
			KEY_DEL_ADD4 + " TEXT," +
			KEY_DEL_PCODE + " TEXT," +
			KEY_CUST_ORDER + " TEXT," +
			KEY_NO_ITEMS + " INTEGER," +
			KEY_TOT_NETT + " REAL," +
			KEY_TOT_VAT + " REAL," +
			KEY_TOT_GROSS + " REAL," +
			KEY_NOTES + " TEXT," +
			KEY_EMAIL + " TEXT," +
			KEY_CONTACT + " TEXT," +
			KEY_VEHICLE + " TEXT," +
			KEY_MOBILE_NO + " TEXT," +
			KEY_DEL_DATE + " TEXT," +
			KEY_DELEMAIL + " TEXT," +
			KEY_PDA_STATUS + " TEXT," +
			KEY_PDA_IMEI + " TEXT," +
			KEY_CSIG + " BLOB," +
			KEY_DSIG + " BLOB," +
			KEY_SIG_NAME + " TEXT," +
			KEY_COMP_DATE + " TEXT," +
			KEY_DELCOMP + " BOOLEAN," +
			KEY_COLCOMP + " BOOLEAN," +
			KEY_DELL_COLL + " TEXT)";

	/**
	 * IF EXISTS lets this run before the table was ever created without an error; running it
	 * discards every stored job.
	 */
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

	/**
	 * Fields follow the column order of CREATE_TABLE. csig and dsig hold the customer's and the
	 * driver's signature images; dell_coll is "DELIVER" or "COLLECT".
	 */
	String order_num;
	/**
	 * These fields have package access, so code in com.jaltavo.tables can read and write them
	 * directly, while classes elsewhere see only the accessors below.
	 */
	String ord_date;
	String sales_acc;
	String sales_name;
	String address1;
	String address2;
	String address3;
	String address4;
	String address5;
	String postcode;
	String telephone;
	String del_name;
	String del_add1;
	String del_add2;
	String del_add3;
	String del_add4;
	String del_pcode;
	String cust_order;
	/**
	 * With the no-arg constructor these numbers stay 0, the strings and arrays stay null, and the
	 * flags stay false.
	 */
	int no_items;
	double tot_nett;
	double tot_vat;
	double tot_gross;
	String notes;
	String email;
	String contact;
	String vehicle;
	String mobile_no;
	String del_date;
	String delemail;
	String pda_status;
	String pda_imei;
	/**
	 * The arrays are kept by reference, so changing the caller's array after construction or after
	 * setCsig changes this row's signature too.
	 */
	byte[] csig;
	byte[] dsig;
	String sig_name;
	String comp_date;
	boolean delcomp;
	boolean colcomp;
	String dell_coll;

	/**
	 * getValues on an object built here produces a row of nulls, zero counts and totals, and 0 for
	 * both flags.
	 */
	public HiretrakJobsTable() {
	}

	/**
	 * Takes every column in CREATE_TABLE order.
	 */
	public HiretrakJobsTable(String order_num, String ord_date, String sales_acc, String sales_name,
			String address1, String address2, String address3, String address4, String address5,
			String postcode, String telephone, String del_name, String del_add1, String del_add2,
			String del_add3, String del_add4, String del_pcode, String cust_order, int no_items,
			double tot_nett, double tot_vat, double tot_gross, String notes, String email,
			String contact, String vehicle, String mobile_no, String del_date, String delemail,
			String pda_status, String pda_imei, byte[] csig, byte[] dsig, String sig_name,
			String comp_date, boolean delcomp, boolean colcomp, String dell_coll) {
		// Assignment is purely positional, and many neighbouring parameters are Strings, so two
		// swapped arguments still compile and land in the wrong columns.
		this.order_num = order_num;
		this.ord_date = ord_date;
		this.sales_acc = sales_acc;
		this.sales_name = sales_name;
		this.address1 = address1;
		this.address2 = address2;
		this.address3 = address3;
		this.address4 = address4;
		this.address5 = address5;
		this.postcode = postcode;
		this.telephone = telephone;
		this.del_name = del_name;
		this.del_add1 = del_add1;
		this.del_add2 = del_add2;
		this.del_add3 = del_add3;
		this.del_add4 = del_add4;
		this.del_pcode = del_pcode;
		this.cust_order = cust_order;
		this.no_items = no_items;
		this.tot_nett = tot_nett;
		this.tot_vat = tot_vat;
		this.tot_gross = tot_gross;
		this.notes = notes;
		this.email = email;
		this.contact = contact;
		this.vehicle = vehicle;
		this.mobile_no = mobile_no;
		this.del_date = del_date;
		this.delemail = delemail;
		this.pda_status = pda_status;
		this.pda_imei = pda_imei;
		this.csig = csig;
		this.dsig = dsig;
		this.sig_name = sig_name;
		this.comp_date = comp_date;
		this.delcomp = delcomp;
		this.colcomp = colcomp;
		this.dell_coll = dell_coll;
	}

	/**
	 * Getters return the field exactly as held, so an unset column comes back as null.
	 */
	public String getOrder_num() {
		return order_num;
	}

	public String getPda_imei() {
		return pda_imei;
	}

	public String getVehicle() {
		return vehicle;
	}

	public String getSales_acc() {
		return sales_acc;
	}

	public String getSales_name() {
		return sales_name;
	}

	public String getDel_date() {
		return del_date;
	}

	public String getDel_add1() {
		return del_add1;
	}

	public String getDel_add2() {
		return del_add2;
	}

	public String getDel_add3() {
		return del_add3;
	}

	public String getDel_add4() {
		return del_add4;
	}

	public String getDel_pcode() {
		return del_pcode;
	}

	public String getContact() {
		return contact;
	}

	public String getEmail() {
		return email;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public String getNotes() {
		return notes;
	}

	/**
	 * The array itself is returned, not a copy.
	 */
	public byte[] getCsig() {
		return csig;
	}

	/**
	 * Setting a signature changes only this object; the database sees it only after getValues is
	 * written again.
	 */
	public void setCsig(byte[] csig) {
		this.csig = csig;
	}

	public byte[] getDsig() {
		return dsig;
	}

	public void setDsig(byte[] dsig) {
		this.dsig = dsig;
	}

	public String getPda_status() {
		return pda_status;
	}

	/**
	 * HiretrakSyncThread skips every job whose status is not "C", so a row saved with "C" is
	 * picked up by the next sync.
	 */
	public void setPda_status(String pda_status) {
		this.pda_status = pda_status;
	}

	public boolean isDelcomp() {
		return delcomp;
	}

	public String getDell_coll() {
		return dell_coll;
	}

	/**
	 * DELL_COLL is compared as a plain string, so the value must match the case the rest of the
	 * app expects.
	 */
	public void setDell_coll(String dell_coll) {
		this.dell_coll = dell_coll;
	}

	/**
	 * Puts every column, nulls included. The booleans are stored as 1 or 0.
	 */
	public ContentValues getValues() {
		// A new ContentValues is built on each call, so changing the returned values never alters
		// this object.
		ContentValues values = new ContentValues();

		// A null String is stored as a null value, so an update written from these values sets the
		// matching columns to NULL rather than leaving them unchanged.
		values.put(KEY_ORDER_NUM, order_num);
		values.put(KEY_ORD_DATE, ord_date);
		values.put(KEY_SALES_ACC, sales_acc);
		values.put(KEY_SALES_NAME, sales_name);
		values.put(KEY_ADDRESS1, address1);
		values.put(KEY_ADDRESS2, address2);
		values.put(KEY_ADDRESS3, address3);
		values.put(KEY_ADDRESS4, address4);
		values.put(KEY_ADDRESS5, address5);
		values.put(KEY_POSTCODE, postcode);
		values.put(KEY_TELEPHONE, telephone);
		values.put(KEY_DEL_NAME, del_name);
		values.put(KEY_DEL_ADD1, del_add1);
		values.put(KEY_DEL_ADD2, del_add2);
		values.put(KEY_DEL_ADD3, del_add3);
		values.put(KEY_DEL_ADD4, del_add4);
		values.put(KEY_DEL_PCODE, del_pcode);
		values.put(KEY_CUST_ORDER, cust_order);
		// no_items goes in as an Integer and the totals as Doubles, which suits the INTEGER and
		// REAL columns.
		values.put(KEY_NO_ITEMS, no_items);
		values.put(KEY_TOT_NETT, tot_nett);
		values.put(KEY_TOT_VAT, tot_vat);
		values.put(KEY_TOT_GROSS, tot_gross);
		values.put(KEY_NOTES, notes);
		values.put(KEY_EMAIL, email);
		values.put(KEY_CONTACT, contact);
		values.put(KEY_VEHICLE, vehicle);
		values.put(KEY_MOBILE_NO, mobile_no);
		values.put(KEY_DEL_DATE, del_date);
		values.put(KEY_DELEMAIL, delemail);
		values.put(KEY_PDA_STATUS, pda_status);
		values.put(KEY_PDA_IMEI, pda_imei);
		// A null signature array writes a NULL blob and clears any signature already stored in
		// that column.
		values.put(KEY_CSIG, csig);
		values.put(KEY_DSIG, dsig);
		values.put(KEY_SIG_NAME, sig_name);
		values.put(KEY_COMP_DATE, comp_date);
		values.put(KEY_DELCOMP, delcomp);
		values.put(KEY_COLCOMP, colcomp);
		values.put(KEY_DELL_COLL, dell_coll);

		// The map holds one entry for every column of CREATE_TABLE, so it fits an insert of a
		// complete row.
		return values;
	}
}
