/*
 * Holds one job record for the MWJOBS SQLite table. The column-name constants and the CREATE_TABLE
 * and DROP_TABLE statements define the schema, the fields mirror those columns one for one, and
 * getValues turns an instance into a ContentValues row keyed by the same constants. Instances are
 * filled through a constructor or the setters. The six site-address part setters each rebuild the
 * combined siteadd field through updateSiteAdd, which keeps that column in step with its parts.
 * The class runs no SQL itself; it only supplies the statements and the row values.
 */
package com.jaltavo.tables;

import android.content.ContentValues;

public class MidweighJobsTable {

	// Table name
	public static final String TABLE_NAME = "MWJOBS";

	// Table Columns names
	public static final String KEY_TICKETNO = "TICKETNO";
	/**
	 * Each KEY_ constant is used twice, in CREATE_TABLE and in getValues, so renaming one changes
	 * the schema and the row key together. A new column needs a constant, a clause in
	 * CREATE_TABLE, a field with accessors and a put in getValues. A put without a matching clause
	 * in CREATE_TABLE makes the insert fail on an unknown column.
	 */
	public static final String KEY_ACCOUNT = "ACCOUNT";
	public static final String KEY_INVNAME = "INVNAME";
	public static final String KEY_CUSTTYPE = "CUSTTYPE";
	public static final String KEY_INVADD1 = "INVADD1";
	public static final String KEY_INVADD2 = "INVADD2";
	public static final String KEY_INVADD3 = "INVADD3";
	public static final String KEY_INVADD4 = "INVADD4";
	public static final String KEY_INVADD5 = "INVADD5";
	public static final String KEY_INVPOSTCODE = "INVPOSTCODE";
	public static final String KEY_INVPHONE = "INVPHONE";
	public static final String KEY_INVMOBILE = "INVMOBILE";
	/**
	 * The column is declared as BOOLEAN, which SQLite has no storage class for. Under SQLite's
	 * affinity rules that type name gives the column NUMERIC affinity, so the stored value is a
	 * number, not text.
	 */
	public static final String KEY_NOINVOICE = "NOINVOICE";
	public static final String KEY_DOCARENO = "DOCARENO";
	public static final String KEY_SITEADD1 = "SITEADD1";
	public static final String KEY_SITEADD2 = "SITEADD2";
	public static final String KEY_SITEADD3 = "SITEADD3";
	public static final String KEY_SITEADD4 = "SITEADD4";
	public static final String KEY_SITEADD5 = "SITEADD5";
	public static final String KEY_S_POSTCODE = "S_POSTCODE";
	public static final String KEY_SITEADD = "SITEADD";
	public static final String KEY_SICCODE = "SICCODE";
	public static final String KEY_SICDESC = "SICDESC";
	public static final String KEY_JOBDATE = "JOBDATE";
	public static final String KEY_LOGGEDDATE = "LOGGEDDATE";
	public static final String KEY_TICKETDATE = "TICKETDATE";
	public static final String KEY_DIRECTION = "DIRECTION";
	public static final String KEY_DESTCODE = "DESTCODE";
	public static final String KEY_JOBTYPE = "JOBTYPE";
	public static final String KEY_EWCCODE = "EWCCODE";
	public static final String KEY_EWCDESC = "EWCDESC";
	public static final String KEY_PRODCODE = "PRODCODE";
	public static final String KEY_PRODDESC = "PRODDESC";
	public static final String KEY_DRIVERNAME = "DRIVERNAME";
	public static final String KEY_VEHICLE = "VEHICLE";
	public static final String KEY_TAXCODE = "TAXCODE";
	/**
	 * TAXRATE, TOTALPRICE, VAT and GROSS are REAL columns fed from Java doubles. Nothing in this
	 * class computes one from another, so each is stored exactly as set.
	 */
	public static final String KEY_TAXRATE = "TAXRATE";
	public static final String KEY_AREACODE = "AREACODE";
	public static final String KEY_CUSTORDER = "CUSTORDER";
	public static final String KEY_COMPLETE = "COMPLETE";
	public static final String KEY_PDA_STATUS = "PDA_STATUS";
	public static final String KEY_TOTALPRICE = "TOTALPRICE";
	public static final String KEY_VAT = "VAT";
	public static final String KEY_GROSS = "GROSS";

	// Create statement
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + 
			KEY_TICKETNO + " INTEGER," + 
			KEY_ACCOUNT + " TEXT," + 
			KEY_INVNAME + " TEXT," +
			KEY_CUSTTYPE + " TEXT," +
			KEY_INVADD1 + " TEXT," +
			KEY_INVADD2 + " TEXT," +
			KEY_INVADD3 + " TEXT," +
			KEY_INVADD4 + " TEXT," +
			KEY_INVADD5 + " TEXT," +
			KEY_INVPOSTCODE + " TEXT," +
			KEY_INVPHONE + " TEXT," +
			KEY_INVMOBILE + " TEXT," +
			KEY_NOINVOICE + " BOOLEAN," +
			KEY_DOCARENO + " TEXT," +
			KEY_SITEADD1 + " TEXT," +
			KEY_SITEADD2 + " TEXT," +
			KEY_SITEADD3 + " TEXT," +
			KEY_SITEADD4 + " TEXT," +
			KEY_SITEADD5 + " TEXT," +
			KEY_S_POSTCODE + " TEXT," +
			KEY_SITEADD + " TEXT," +
			KEY_SICCODE + " TEXT," +
			KEY_SICDESC + " TEXT," +
			KEY_JOBDATE + " TEXT," +
			KEY_LOGGEDDATE + " TEXT," +
			KEY_TICKETDATE + " TEXT," +
			KEY_DIRECTION + " TEXT," +
			KEY_DESTCODE + " TEXT," +
			KEY_JOBTYPE + " TEXT," +
			KEY_EWCCODE + " TEXT," +
			KEY_EWCDESC + " TEXT," +
			KEY_PRODCODE + " TEXT," +
			KEY_PRODDESC + " TEXT," +
			KEY_DRIVERNAME + " TEXT," +
			KEY_VEHICLE + " TEXT," +
			KEY_TAXCODE + " TEXT," +
			KEY_TAXRATE + " REAL," +
			KEY_AREACODE + " TEXT," +
			KEY_CUSTORDER + " TEXT," +
			KEY_COMPLETE + " TEXT," +
			KEY_PDA_STATUS + " TEXT," +
			KEY_TOTALPRICE + " REAL," +
			KEY_VAT + " REAL," +
			KEY_GROSS + " REAL)";
	
	/**
	 * CREATE_TABLE has no IF NOT EXISTS and fails if MWJOBS is already there, while this statement
	 * succeeds either way. Running DROP_TABLE and then CREATE_TABLE therefore rebuilds the table
	 * empty. The schema declares no primary key or unique column, so the table itself does not
	 * stop two rows from sharing a ticket number.
	 */
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * Fields have package access, so other classes in this package can assign them directly. A
	 * direct write to a site-address part skips updateSiteAdd and leaves siteadd stale until a
	 * part setter runs. Unset reference fields stay null, numbers stay 0 and noinvoice stays
	 * false.
	 */
	int ticketno;
	String account;
	String invname;
	String custtype;
	String invadd1;
	String invadd2;
	String invadd3;
	String invadd4;
	String invadd5;
	String invpostcode;
	String invphone;
	String invmobile;
	boolean noinvoice;
	String docareno;
	String siteadd1;
	String siteadd2;
	String siteadd3;
	String siteadd4;
	String siteadd5;
	String s_postcode;
	/**
	 * Derived field: the joined site address that updateSiteAdd rebuilds from siteadd1 to siteadd5
	 * and s_postcode. It is stored as its own column, so a row carries both the parts and the
	 * joined text.
	 */
	String siteadd;
	String siccode;
	String sicdesc;
	String jobdate;
	String loggeddate;
	String ticketdate;
	String direction;
	String destcode;
	String jobtype;
	String ewccode;
	String ewcdesc;
	String prodcode;
	String proddesc;
	String drivername;
	String vehicle;
	String taxcode;
	double taxrate;
	String areacode;
	String custorder;
	String complete;
	String pda_status;
	double totalprice;
	double vat;
	double gross;
	
	// Constructors
	public MidweighJobsTable() {
	}
	
	/**
	 * Fills only eight fields; every other field keeps its default. getValues on such an instance
	 * writes NULL for the other text columns, 0 for the numbers and false for NOINVOICE. siteadd
	 * is taken as given rather than built from the parts, which are all still null here.
	 */
	public MidweighJobsTable(int ticketno, String jobtype, String vehicle,
			String drivername, String proddesc, String jobdate, 
			String invname, String siteadd) 
	{
		this.ticketno = ticketno;
		this.jobtype = jobtype;
		this.vehicle = vehicle;
		this.drivername = drivername;
		this.proddesc = proddesc;
		this.jobdate = jobdate;
		this.invname = invname;
		this.siteadd = siteadd;
	}
	
	/**
	 * Sets every field in column order. siteadd is stored as passed and updateSiteAdd is not
	 * called, so it may differ from the joined parts until one of the site part setters runs.
	 */
	public MidweighJobsTable(int ticketno,
			String account,
			String invname,
			String custtype,
			String invadd1,
			String invadd2,
			String invadd3,
			String invadd4,
			String invadd5,
			String invpostcode,
			String invphone,
			String invmobile,
			boolean noinvoice,
			String docareno,
			String siteadd1,
			String siteadd2,
			String siteadd3,
			String siteadd4,
			String siteadd5,
			String s_postcode,
			String siteadd,
			String siccode,
			String sicdesc,
			String jobdate,
			String loggeddate,
			String ticketdate,
			String direction,
			String destcode,
			String jobtype,
			String ewccode,
			String ewcdesc,
			String prodcode,
			String proddesc,
			String drivername,
			String vehicle,
			String taxcode,
			double taxrate,
			String areacode,
			String custorder,
			String complete,
			String pda_status,
			double totalprice,
			double vat,
			double gross) {
		this.ticketno = ticketno;
		this.account = account;
		this.invname = invname;
		this.custtype = custtype;
		this.invadd1 = invadd1;
		this.invadd2 = invadd2;
		this.invadd3 = invadd3;
		this.invadd4 = invadd4;
		this.invadd5 = invadd5;
		this.invpostcode = invpostcode;
		this.invphone = invphone;
		this.invmobile = invmobile;
		this.noinvoice = noinvoice;
		this.docareno = docareno;
		this.siteadd1 = siteadd1;
		this.siteadd2 = siteadd2;
		this.siteadd3 = siteadd3;
		this.siteadd4 = siteadd4;
		this.siteadd5 = siteadd5;
		this.s_postcode = s_postcode;
		this.siteadd = siteadd;
		this.siccode = siccode;
		this.sicdesc = sicdesc;
		this.jobdate = jobdate;
		this.loggeddate = loggeddate;
		this.ticketdate = ticketdate;
		this.direction = direction;
		this.destcode = destcode;
		this.jobtype = jobtype;
		this.ewccode = ewccode;
		this.ewcdesc = ewcdesc;
		this.prodcode = prodcode;
		this.proddesc = proddesc;
		this.drivername = drivername;
		this.vehicle = vehicle;
		this.taxcode = taxcode;
		this.taxrate = taxrate;
		this.areacode = areacode;
		this.custorder = custorder;
		this.complete = complete;
		this.pda_status = pda_status;
		this.totalprice = totalprice;
		this.vat = vat;
		this.gross = gross;
	}
	
	public int getTicketNo() {
		return ticketno;
	} 
	
	public void setTicketNo(int value) {
		ticketno = value;
	} 
	
	public String getAccount() {
		return account;
	}
	
	public void setAccount(String value) {
		account = value;
	}
	
	public String getInvName() {
		return invname;
	}
	
	public void setInvName(String value) {
		 invname = value;
	}
	
	public String getCustType() {
		return custtype;
	}
	
	public void setCustType(String value) {
		custtype = value;
	}
	
	public String getInvAdd1() {
		return invadd1;
	}
	
	public void setInvAdd1(String value) {
		invadd1 = value;
	}
	
	public String getInvAdd2() {
		return invadd2;
	}
	
	public void setInvAdd2(String value) {
		invadd2 = value;
	}
	
	public String getInvAdd3() {
		return invadd3;
	}
	
	public void setInvAdd3(String value) {
		invadd3 = value;
	}
	
	public String getInvAdd4() {
		return invadd4;
	}
	
	public void setInvAdd4(String value) {
		invadd4 = value;
	}
	
	public String getInvAdd5() {
		return invadd5;
	}
	
	public void setInvAdd5(String value) {
		invadd5 = value;
	}
	
	public String getInvPostcode() {
		return invpostcode;
	}
	
	public void setInvPostcode(String value) {
		invpostcode = value;
	}
	
	public String getInvPhone() {
		return invphone;
	}
	
	public void setInvPhone(String value) {
		invphone = value;
	}
	
	public String getInvMobile() {
		return invmobile;
	}
	
	public void setInvMobile(String value) {
		invmobile = value;
	}
	
	public boolean getNoInvoice() {
		return noinvoice;
	}
	
	public void setNoInvoice(boolean value) {
		noinvoice = value;
	}
	
	public String getDoCareNo() {
		return docareno;
	}
	
	public void setDoCareNo(String value) {
		docareno = value;
	}
	
	public String getSiteAdd1() {
		return siteadd1;
	}
	
	/**
	 * Each site part setter stores the value and then rebuilds siteadd. The order matters because
	 * updateSiteAdd reads the part through its getter, so assigning after the call would join the
	 * old value.
	 */
	public void setSiteAdd1(String value) {
		siteadd1 = value; 
		updateSiteAdd();
	}
	
	public String getSiteAdd2() {
		return siteadd2;
	}
	
	public void setSiteAdd2(String value) {
		siteadd2 = value;
		updateSiteAdd();
	}
	
	public String getSiteAdd3() {
		return siteadd3;
	}
	
	public void setSiteAdd3(String value) {
		siteadd3 = value;
		updateSiteAdd();
	}
	
	public String getSiteAdd4() {
		return siteadd4;
	}
	
	public void setSiteAdd4(String value) {
		siteadd4 = value;
		updateSiteAdd();
	}
	
	public String getSiteAdd5() {
		return siteadd5;
	}
	
	public void setSiteAdd5(String value) {
		siteadd5 = value;
		updateSiteAdd();
	}
	
	public String getS_Postcode() {
		return s_postcode;
	}
	
	/**
	 * The postcode setter also rebuilds siteadd, since the postcode is the last piece of the
	 * joined address.
	 */
	public void setS_Postcode(String value) {
		s_postcode = value;
		updateSiteAdd();
	}
	
	public String getSiteAdd() {
		return siteadd;
	}
	
	/**
	 * Overwrites the joined address without touching the parts. A later call to any part setter
	 * replaces this value with the rebuilt one.
	 */
	public void setSiteAdd(String value) {
		siteadd = value;
	}
	
	public String getSICCode() {
		return siccode;
	}
	
	public void setSICCode(String value) {
		siccode = value;
	}
	
	public String getSICDesc() {
		return sicdesc;
	}
	
	public void setSICDesc(String value) {
		sicdesc = value;
	}
	
	public String getJobDate()
	{
		return jobdate;
	}
	
	public void setJobDate(String value) {
		jobdate = value;
	}
	
	public String getLoggedDate() {
		return loggeddate;
	}
	
	public void setLoggedDate(String value) {
		loggeddate = value;
	}
	
	public String getTicketDate() {
		return ticketdate;
	}
	
	public void setTicketDate(String value) {
		ticketdate = value;
	}
	
	public String getDirection() {
		return direction;
	}
	
	public void setDirection(String value) {
		direction = value;
	}
	
	public String getDestCode() {
		return destcode;
	}
	
	public void setDestCode(String value) {
		destcode = value;
	}
	
	public String getJobType() {
		return jobtype;
	}
	
	public void setJobType(String value) {
		jobtype = value;
	}
	
	public String getEWCCode() {
		return ewccode;
	}
	
	public void setEWCCode(String value) {
		ewccode = value;
	}
	
	public String getEWCDesc() {
		return ewcdesc;
	}
	
	public void setEWCDesc(String value) {
		ewcdesc = value;
	}
	
	public String getProdCode() {
		return prodcode;
	}
	
	public void setProdCode(String value) {
		prodcode = value;
	}
	
	public String getProdDesc() {
		return proddesc;
	}
	
	public void setProdDesc(String value) {
		proddesc = value;
	}
	
	public String getDriverName() {
		return drivername;
	}
	
	public void setDriverName(String value) {
		drivername = value;
	}
	
	public String getVehicle() {
		return vehicle;
	}
	
	public void setVehicle(String value) {
		vehicle = value;
	}
	
	public String getTaxCode() {
		return taxcode;
	}
	
	public void setTaxCode(String value) {
		taxcode = value;
	}
	
	public double getTaxRate() {
		return taxrate;
	}
	
	public void setTaxRate(double value) {
		taxrate = value;
	}
	
	public String getAreaCode() {
		return areacode;
	}
	
	public void setAreaCode(String value) {
		areacode = value;
	}
	
	public String getCustOrder() {
		return custorder;
	}
	
	public void setCustOrder(String value) {
		custorder = value;
	}
	
	public String getComplete() {
		return complete;
	}
	
	public void setComplete(String value) {
		complete = value;
	}
	
	public String getPDA_Status() {
		return pda_status;
	}
	
	public void setPDA_Status(String value) {
		pda_status = value;
	}
		
	// Rebuilds the combined site address from the non-empty address parts
	public void updateSiteAdd() {
		// Joins the parts in the fixed order 1 to 5 and then the postcode, skipping any part that
		// is null or empty. For parts "A", null, "", "B", null and "C" the result is "A, B, C".
		// The sTemp.isEmpty() check means the first kept part never gets a leading comma, even
		// when siteadd1 is absent. If every part is absent the result is an empty string, not
		// null. A part made only of spaces has a length above zero and is kept.
		String sTemp = "";
		
		// The null test comes first, so isEmpty is never called on a null part.
		if (getSiteAdd1() != null && !getSiteAdd1().isEmpty()) {
			sTemp += getSiteAdd1();
		}
		
		if (getSiteAdd2() != null && !getSiteAdd2().isEmpty()) {
			// Each part after the first one kept gets ", " before it.
			sTemp += (sTemp.isEmpty() ? "" : ", ") + getSiteAdd2();
		}
		
		if (getSiteAdd3() != null && !getSiteAdd3().isEmpty()) {
			sTemp += (sTemp.isEmpty() ? "" : ", ") + getSiteAdd3();
		}
		
		if (getSiteAdd4() != null && !getSiteAdd4().isEmpty()) {
			sTemp += (sTemp.isEmpty() ? "" : ", ") + getSiteAdd4();
		}
		
		if (getSiteAdd5() != null && !getSiteAdd5().isEmpty()) {
			sTemp += (sTemp.isEmpty() ? "" : ", ") + getSiteAdd5();
		}
		
		// The postcode is appended last, after all five address lines.
		if (getS_Postcode() != null && !getS_Postcode().isEmpty()) {
			sTemp += (sTemp.isEmpty() ? "" : ", ") + getS_Postcode();
		}
		
		// Stores through setSiteAdd, which only assigns, so this does not call back into
		// updateSiteAdd.
		setSiteAdd(sTemp);
	}
	
	public double getTotalPrice() {
		return totalprice;
	}
	
	public void setTotalPrice(double value) {
		totalprice = value;
	}
	
	public double getVAT() {
		return vat;
	}
	
	public void setVAT(double value) {
		vat = value;
	}
	
	public double getGross() {
		return gross;
	}
	
	public void setGross(double value) {
		gross = value;
	}
	
	/**
	 * Builds one row with all 44 columns, keyed by the same constants used in CREATE_TABLE, so the
	 * result can be used for an insert or an update as it is. Null text fields are put as null and
	 * become NULL in the row; ints and doubles are boxed by the put overloads.
	 */
	public ContentValues getValues() {
		ContentValues values = new ContentValues();
		
		values.put(KEY_TICKETNO, getTicketNo());
		values.put(KEY_ACCOUNT, getAccount());
		values.put(KEY_INVNAME, getInvName());
		values.put(KEY_CUSTTYPE, getCustType());
		values.put(KEY_INVADD1, getInvAdd1());
		values.put(KEY_INVADD2, getInvAdd2());
		values.put(KEY_INVADD3, getInvAdd3());
		values.put(KEY_INVADD4, getInvAdd4());
		values.put(KEY_INVADD5, getInvAdd5());
		values.put(KEY_INVPOSTCODE, getInvPostcode());
		values.put(KEY_INVPHONE, getInvPhone());
		values.put(KEY_INVMOBILE, getInvMobile());
		// Put as a Boolean, which Android binds as 1 or 0 in the NUMERIC-affinity NOINVOICE
		// column.
		values.put(KEY_NOINVOICE, getNoInvoice());
		values.put(KEY_DOCARENO, getDoCareNo());
		values.put(KEY_SITEADD1, getSiteAdd1());
		values.put(KEY_SITEADD2, getSiteAdd2());
		values.put(KEY_SITEADD3, getSiteAdd3());
		values.put(KEY_SITEADD4, getSiteAdd4());
		values.put(KEY_SITEADD5, getSiteAdd5());
		values.put(KEY_S_POSTCODE, getS_Postcode());
		// Writes whatever siteadd holds now. That is the joined parts if a part setter ran last,
		// otherwise the value from a constructor or setSiteAdd.
		values.put(KEY_SITEADD, getSiteAdd());
		values.put(KEY_SICCODE, getSICCode());
		values.put(KEY_SICDESC, getSICDesc());
		values.put(KEY_JOBDATE, getJobDate());
		values.put(KEY_LOGGEDDATE, getLoggedDate());
		values.put(KEY_TICKETDATE, getTicketDate());
		values.put(KEY_DIRECTION, getDirection());
		values.put(KEY_DESTCODE, getDestCode());
		values.put(KEY_JOBTYPE, getJobType());
		values.put(KEY_EWCCODE, getEWCCode());
		values.put(KEY_EWCDESC, getEWCDesc());
		values.put(KEY_PRODCODE, getProdCode());
		values.put(KEY_PRODDESC, getProdDesc());
		values.put(KEY_DRIVERNAME, getDriverName());
		values.put(KEY_VEHICLE, getVehicle());
		values.put(KEY_TAXCODE, getTaxCode());
		values.put(KEY_TAXRATE, getTaxRate());
		values.put(KEY_AREACODE, getAreaCode());
		values.put(KEY_CUSTORDER, getCustOrder());
		values.put(KEY_COMPLETE, getComplete());
		values.put(KEY_PDA_STATUS, getPDA_Status());
		values.put(KEY_TOTALPRICE, getTotalPrice());
		values.put(KEY_VAT, getVAT());
		values.put(KEY_GROSS, getGross());

		return values;
	}
	  
}
