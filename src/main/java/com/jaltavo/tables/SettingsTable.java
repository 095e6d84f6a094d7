/*
 * Holds the values for the SETTINGS table. The constants and SQL strings define the table, the
 * three fields mirror its text columns, and getValues maps them to a ContentValues row keyed by
 * the same names.
 */
package com.jaltavo.tables;

import android.content.ContentValues;

public class SettingsTable {
	 
	// Table name
	public static final String TABLE_NAME = "SETTINGS";

	// Table Columns names
	public static final String KEY_TERMS = "TERMS";
	public static final String KEY_PHOTOPREFIX = "PHOTOPREFIX";
	public static final String KEY_PHOTOPOSTFIX = "PHOTOPOSTFIX";
	
	// Create statement
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + 
			KEY_TERMS + " TEXT," + 
			KEY_PHOTOPREFIX + " TEXT," +
			KEY_PHOTOPOSTFIX + " TEXT)";
	
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * Inserts a row with empty terms and fixed photo prefix and postfix strings. It adds a row
	 * without removing any, so running EMPTY_TABLE first leaves exactly one row.
	 */
	public static final String INSERT_DEFAULTS = "INSERT INTO " + TABLE_NAME + "(" + 
			KEY_TERMS + ", " + 
			KEY_PHOTOPREFIX + ", " +
			KEY_PHOTOPOSTFIX + ") VALUES (" + 
			"'', " + 
			"'JOB', " +
			"'-')";
	
	public static final String EMPTY_TABLE = "DELETE FROM " + TABLE_NAME;
	
	String terms;
	String photo_prefix;
	String photo_postfix;
	
	public SettingsTable() {
	}
	
	public SettingsTable(String terms, String photo_prefix, String photo_postfix) {
		this.terms = terms;
		this.photo_prefix = photo_prefix;
		this.photo_postfix = photo_postfix;
	}
	
	public String getTerms() {
		return terms;
	}
	
	public void setTerms(String terms) {
		this.terms = terms;
	}
	
	public String getPhoto_prefix() {
		return photo_prefix;
	}
	
	public void setPhoto_prefix(String photo_prefix) {
		this.photo_prefix = photo_prefix;
	}
	
	public String getPhoto_postfix() {
		return photo_postfix;
	}
	
	public void setPhoto_postfix(String photo_postfix) {
		this.photo_postfix = photo_postfix;
	}
	
	/**
	 * Null fields are put as null, so they become NULL in the row.
	 */
	public ContentValues getValues() {
		ContentValues values = new ContentValues();
		
		values.put(KEY_TERMS, getTerms());
		values.put(KEY_PHOTOPREFIX, getPhoto_prefix());
		values.put(KEY_PHOTOPOSTFIX, getPhoto_postfix());
		
		return values;
	}
}
