/*
 * Holds the query settings for the PARAMS table. The column constants and SQL strings define the
 * table, the fields mirror its columns, and getValues turns an instance into a ContentValues row.
 * INSERT_DEFAULTS adds a row without removing any, so running EMPTY_TABLE first leaves exactly the
 * default row.
 */
package com.jaltavo.tables;

import android.content.ContentValues;

public class ParamsTable {

	// Table name
	public static final String TABLE_NAME = "PARAMS";

	// Table Columns names
	public static final String KEY_QUERYSERIAL = "QUERYSERIAL";
	public static final String KEY_QUERYPATH = "QUERYPATH";
	public static final String KEY_QUERYSERVER = "QUERYSERVER";
	public static final String KEY_QUERYPORT = "QUERYPORT";
	public static final String KEY_QUERYENGINE = "QUERYENGINE";
	public static final String KEY_QUERYPARAM = "QUERYPARAM";
	public static final String KEY_DRIVER = "DRIVER";
	public static final String KEY_VEHICLE = "VEHICLE";
	
	// Create statement
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + 
			KEY_QUERYSERIAL + " TEXT," + 
			KEY_QUERYPATH + " TEXT," +
			KEY_QUERYSERVER + " TEXT," +
			KEY_QUERYPORT + " INTEGER," +
			KEY_QUERYENGINE + " TEXT," +
			KEY_QUERYPARAM + " TEXT," +
			KEY_DRIVER + " TEXT," +
			KEY_VEHICLE + " TEXT)";
	
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * Values are matched to columns by position, so the VALUES list must keep the same order as
	 * the column list above it. The port is written as a quoted literal, and SQLite's INTEGER
	 * affinity stores text that reads as a whole number as an integer.
	 */
	public static final String INSERT_DEFAULTS = "INSERT INTO " + TABLE_NAME + "(" +
			KEY_QUERYSERIAL + ", " +
			KEY_QUERYPATH + ", " +
			KEY_QUERYSERVER + ", " +
			KEY_QUERYPORT + ", " +
			KEY_QUERYENGINE + ", " +
			KEY_QUERYPARAM + ", " +
			KEY_DRIVER + ", " +
			KEY_VEHICLE + ") VALUES (" +
			"'', " +
			"'', " +
			"'http://server.example', " +
			"'88', " +
			"'wwwroot/android/midweigh/query.php', " +
			"'?query=', " +
			"'', " +
			"'')";
	
	/**
	 * Deletes every row but keeps the table, unlike DROP_TABLE.
	 */
	public static final String EMPTY_TABLE = "DELETE FROM " + TABLE_NAME;
	
	String serial;
	String path;
	String server;
	String engine;
	String param;
	/**
	 * The field order differs from the column order. The constructor takes port fourth, following
	 * the column order rather than the field order.
	 */
	int port;
	String driver;
	String vehicle;
	
	public ParamsTable() {
	}
	
	public ParamsTable(String serial, String path, String server, int port, String engine, String param, String driver, String vehicle) {
		this.serial = serial;
		this.path = path;
		this.server = server;
		this.engine = engine;
		this.param = param;
		this.port = port;
		this.driver = driver;
		this.vehicle = vehicle;
	}
	
	public String getSerial() {
		return serial;
	}
	
	public void setSerial(String serial) {
		this.serial = serial;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getServer() {
		return server;
	}
	
	public void setServer(String server) {
		this.server = server;
	}
	
	public String getEngine() {
		return engine;
	}
	
	public void setEngine(String engine) {
		this.engine = engine;
	}
	
	public String getParam() {
		return param;
	}
	
	public void setParam(String param) {
		this.param = param;
	}
	
	public int getPort() {
		return port;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	public String getDriver() {
		return driver;
	}
	
	public void setDriver(String driver) {
		this.driver = driver;
	}
	
	public String getVehicle() {
		return vehicle;
	}
	
	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}
	
	/**
	 * Maps each field to its column, with port boxed as an Integer. Null strings become NULL
	 * values in the row.
	 */
	public ContentValues getValues() {
		ContentValues values = new ContentValues();
		values.put(KEY_QUERYSERIAL, getSerial());
		values.put(KEY_QUERYPATH, getPath());
		values.put(KEY_QUERYSERVER, getServer());
		values.put(KEY_QUERYPORT, getPort());
		values.put(KEY_QUERYENGINE, getEngine());
		values.put(KEY_QUERYPARAM, getParam());
		values.put(KEY_DRIVER, getDriver());
		values.put(KEY_VEHICLE, getVehicle());
		
		return values;
	}
	
}
