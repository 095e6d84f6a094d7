package com.jaltavo.tables;

/**
 * Row model for the VEHICLES table: a vehicle's resource name and the device it is tied to.
 */
public class VehiclesTable {

	// Table name
	public static final String TABLE_NAME = "VEHICLES";

	// Table Columns names
	public static final String KEY_RESOURCE_NAME = "RESOURCE_NAME";
	public static final String KEY_PDA_IMEI = "PDA_IMEI";

	// Create statement
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
			KEY_RESOURCE_NAME + " TEXT," +
			KEY_PDA_IMEI + " TEXT)";

	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

	String resource_name;
	String pda_imei;

	public VehiclesTable(String resource_name, String pda_imei) {
		this.resource_name = resource_name;
		this.pda_imei = pda_imei;
	}

	public String getResource_name() {
		return resource_name;
	}

	public String getPda_imei() {
		return pda_imei;
	}
}
