/*
 * Runs in two phases. First it checks every job stored locally against SOPHEAD and deletes any
 * whose server device or vehicle no longer match, noting each one in helperText. Then it fetches
 * this device's jobs that have status 'R' and marks each one 'P' on the server. It stores each job
 * locally with a COLLECT or DELIVER tag, then stores its SOPITEMS rows. Errors go to InitLayout's
 * UI handler, and handler gets a what-6 message on each shown path.
 */
package com.jaltavo.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.tables.HiretrakHireItemsTable;
import com.jaltavo.tables.HiretrakJobsTable;
import com.jaltavo.utils.InitLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

public class HiretrakDownloadThread extends Thread{
    private Context context;
    private Handler handler;
    /**
     * Starts empty and gains one line per removed job. getHelper returns whatever has been built
     * so far.
     */
    private String helperText = "";
    private List<HiretrakJobsTable> jobList;

    public HiretrakDownloadThread(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run(){
        Message msg = handler.obtainMessage(6);
        boolean errorFlag = false;
        try{
            jobList = new ArrayList<>();
            // An exception anywhere in this first phase is caught below. It ends the check, but
            // the download phase still runs.
            jobList = InitLayout.getDb().sqlite().hiretrakAllJobs(context);

            for(HiretrakJobsTable j : jobList){
                String id = j.getOrder_num();
                String pda_imei = "";
                String vehicle = "";
                boolean needsRemove = false;
                String sql = "SELECT PDA_IMEI, VEHICLE FROM SOPHEAD WHERE ORDER_NUM = '" + quote(id) + "'";
                Document doc = InitLayout.getDb().query(sql);

                if(doc != null){
                    ArrayList<HashMap<String, String>> queryList = InitLayout.getDb().getList(doc);
                    if(queryList.size() > 0){
                        // With more than one row, only the last row's device and vehicle are
                        // compared.
                        for(HashMap<String, String> o: queryList){
                            pda_imei = o.get("PDA_IMEI");
                            vehicle = o.get("VEHICLE");
                        }

                        // Both comparisons ignore case, and a mismatch in either one marks the job
                        // for removal.
                        if(!pda_imei.equalsIgnoreCase(j.getPda_imei())){
                            needsRemove = true;
                        }
                        if(!vehicle.equalsIgnoreCase(j.getVehicle())){
                            needsRemove = true;
                        }
                        if(needsRemove){
                            helperText = helperText + " " + j.getOrder_num() + " has been reallocated. \n";
                            // Only the local copy is deleted; the server row is not changed.
                            InitLayout.getDb().sqlite().hiretrakDeleteJob(j);
                            System.out.println("Job no longer allocated needs removing");
                        }
                    }else{
                        System.out.println("Job Not found");
                    }
                }else{
                    System.out.println("query error");
                }

            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // The column is lowered but the IMEI value is not. Rows match only when
        // InitLayout.getIMEI() is already lower case.
        String sql = "SELECT ORDER_NUM, ORD_DATE, SALES_ACC," +
                "SALES_NAME, ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, ADDRESS5," +
                "POSTCODE, TELEPHONE, DEL_NAME, DEL_ADD1, DEL_ADD2, DEL_ADD3," +
                "DEL_ADD4, DEL_PCODE, CUST_ORDER, NO_ITEMS, TOT_NETT, TOT_VAT," +
                "TOT_GROSS, NOTES_1, EMAIL, CONTACT, VEHICLE, MOBILE_NO," +
                "DEL_DATE, DELEMAIL, PDA_STATUS, PDA_IMEI, DELCOMP, COLCOMP " +
                "FROM SOPHEAD WHERE LOWER(PDA_IMEI)='" + quote(InitLayout.getIMEI()) + "' and PDA_STATUS='R'";

        Document doc = InitLayout.getDb().query(sql);
        if(doc != null){
            ArrayList<HashMap<String, String>> queryList = InitLayout.getDb().getList(doc);

            if(queryList.size() > 0) {
                for (HashMap<String, String> o : queryList) {
                    // A timeout shows up as a row whose "response" key is "Connection Timeout".
                    // Stopping here keeps any jobs already stored earlier in this loop.
                    if (o.get("response") != null && o.get("response").equals("Connection Timeout")) {
                        Message err_msg = InitLayout.getUiHandler().obtainMessage(0);
                        err_msg.obj = "Connection Error, Please check settings or try again.";
                        InitLayout.getUiHandler().sendMessage(err_msg);
                        handler.sendMessage(msg);
                        return;
                    }else{
                        // Numbers are parsed with getDb's parseInt and parseDouble. DELCOMP and
                        // COLCOMP become booleans through intToBool. The nulls and the trailing
                        // empty string fill fields that this query does not return.
                        HiretrakJobsTable job = new HiretrakJobsTable(o.get("ORDER_NUM"), o.get("ORD_DATE"), o.get("SALES_ACC"),
                                    o.get("SALES_NAME"), o.get("ADDRESS1"), o.get("ADDRESS2"), o.get("ADDRESS3"),
                                    o.get("ADDRESS4"), o.get("ADDRESS5"), o.get("POSTCODE"), o.get("TELEPHONE"),
                                    o.get("DEL_NAME"), o.get("DEL_ADD1"), o.get("DEL_ADD2"), o.get("DEL_ADD3"),
                                    o.get("DEL_ADD4"), o.get("DEL_PCODE"), o.get("CUST_ORDER"), InitLayout.getDb().parseInt(o.get("NO_ITEMS")),
                                    InitLayout.getDb().parseDouble(o.get("TOT_NETT")), InitLayout.getDb().parseDouble(o.get("TOT_VAT")), InitLayout.getDb().parseDouble(o.get("TOT_GROSS")),
                                    o.get("NOTES_1"), o.get("EMAIL"), o.get("CONTACT"), o.get("VEHICLE"), o.get("MOBILE_NO"), o.get("DEL_DATE"),
                                    o.get("DELEMAIL"), o.get("PDA_STATUS"), o.get("PDA_IMEI"), null, null, null, null,
                                    InitLayout.getDb().sqlite().intToBool(InitLayout.getDb().parseInt(o.get("DELCOMP"))), InitLayout.getDb().sqlite().intToBool(InitLayout.getDb().parseInt(o.get("COLCOMP"))), "");

                        // Mark the job as received on the server before storing it locally
                        Document doc_u = InitLayout.getDb().query("UPDATE SOPHEAD SET PDA_STATUS = 'P' WHERE ORDER_NUM='" + quote(o.get("ORDER_NUM")) + "' AND LOWER(PDA_IMEI)= '" + quote(InitLayout.getIMEI()) + "'");
                        // The job is stored locally only when the status update succeeds.
                        // Otherwise errorFlag is set and the job is skipped.
                        if (InitLayout.getDb().queryStatus(doc_u)){

                        // Stores the job by order number: an existing row is updated and a new one
                        // is added.
                        if (InitLayout.getDb().sqlite().getHTJob(o.get("ORDER_NUM")) != null){
                        InitLayout.getDb().sqlite().hiretrakUpdateJob(job);
                        }else{
                        InitLayout.getDb().sqlite().hiretrakAddJob(job);
                        }

                        // Determine if the job is collect or deliver
                        if(job.isDelcomp()){
                            job.setDell_coll("COLLECT");
                        }else{
                            job.setDell_coll("DELIVER");
                        }
                        // The tag is set after the first write, so a second update is needed for
                        // the stored row to carry it.
                        InitLayout.getDb().sqlite().hiretrakUpdateJob(job);

                        // UNIQUE is put in double quotes because it is an SQL keyword.
                        Document docItm = InitLayout.getDb().query("SELECT ORDER_NUM, ITEM_NO, \"UNIQUE\", S_CODE," +
                                "S_DESC, COMMENT1, COMMENT2, STK_TYPE, QUANTITY, UNIT_SALE," +
                                "UNIT_PRICE, TAX_VALUE, WEIGHT, STARTDATE, ENDDATE," +
                                "STATUS, DURATION, DELIVERTIME, COLLECTTIME, VEHICLE, STARTTIME, MAKE, SERIALNO " +
                                "FROM SOPITEMS WHERE ORDER_NUM = '" + quote(job.getOrder_num()) + "'");
                        if(docItm != null){
                            ArrayList<HashMap<String, String>> queryListItm = InitLayout.getDb().getList(docItm);
                            if(queryListItm.size() > 0){
                                for(HashMap<String, String> i : queryListItm){
                                    // A timeout here stops the run after the job header is already
                                    // stored locally. The job goes back to 'R' on the server, so a
                                    // later run fetches it again with its items.
                                    if(i.get("response") != null && i.get("response").equals("Connection Timeout")){
                                        InitLayout.getDb().query("UPDATE SOPHEAD SET PDA_STATUS = 'R' WHERE ORDER_NUM = ? AND LOWER(PDA_IMEI) = ?", job.getOrder_num(), InitLayout.getIMEI());
                                        Message err_msg = InitLayout.getUiHandler().obtainMessage(0);
                                        err_msg.obj = "Connection Error, Please check settings or try again.";
                                        InitLayout.getUiHandler().sendMessage(err_msg);
                                        handler.sendMessage(msg);
                                        return;
                                    }else{
                                        // Items read before a timeout in this loop have already
                                        // been stored, and they stay stored.
                                        HiretrakHireItemsTable item = new HiretrakHireItemsTable(i.get("ORDER_NUM"), InitLayout.getDb().parseInt(i.get("ITEM_NO")), i.get("UNIQUE"), i.get("S_CODE"),
                                                i.get("S_DESC"), i.get("COMMENT1"), i.get("COMMENT2"), i.get("STK_TYPE"),
                                                InitLayout.getDb().parseDouble(i.get("QUANTITY")), i.get("UNIT_SALE"), InitLayout.getDb().parseDouble(i.get("UNIT_PRICE")), InitLayout.getDb().parseDouble(i.get("TAX_VALUE")),
                                                InitLayout.getDb().parseDouble(i.get("WEIGHT")), i.get("STARTDATE"), i.get("ENDDATE"), i.get("STATUS"),
                                                i.get("DURATION"), i.get("DELIVERTIME"), i.get("COLLECTTIME"), i.get("VEHICLE"),
                                                i.get("STARTTIME"), i.get("MAKE"), i.get("SERIALNO"));

                                        // Items are matched on their UNIQUE value, so an item
                                        // fetched again replaces the stored one instead of being
                                        // added twice.
                                        if (InitLayout.getDb().sqlite().getHireItem(i.get("UNIQUE")) != null){
                                            InitLayout.getDb().sqlite().hiretrakUpdateHireItem(item);
                                        }else{
                                            InitLayout.getDb().sqlite().hiretrakAddHireItem(item);
                                        }
                                    }
                                }
                            }
                        }
                        }else{
                            // The flag only gathers failures; one combined message is sent after
                            // the loop.
                            errorFlag = true;
                        }
                    }
                }
            }else
            {
                // Having no 'R' jobs is not an error, and handler is still notified below.
                Message err_msg = InitLayout.getUiHandler().obtainMessage(0);
                err_msg.obj = "No new jobs.";
                InitLayout.getUiHandler().sendMessage(err_msg);
            }
            // One message is sent however many jobs failed to update.
            if(errorFlag){
                Message err_msg = InitLayout.getUiHandler().obtainMessage(0);
                err_msg.obj = "There was an error obtaining some jobs. Please try again.";
                InitLayout.getUiHandler().sendMessage(err_msg);
            }

            handler.sendMessage(msg);
        }else{
            Message err_msg = InitLayout.getUiHandler().obtainMessage(0);
            err_msg.obj = "Error fetching jobs.";
            InitLayout.getUiHandler().sendMessage(err_msg);
            handler.sendMessage(msg);
        }
    }

    public String getHelper(){
        return this.helperText;
    }

    /**
     * Doubles single quotes so the value stays inside an SQL string literal; for example AB'C
     * becomes AB''C. A null passes through, and string concatenation then writes it as the text
     * null.
     */
    private static String quote(String value){
        return value == null ? null : value.replace("'", "''");
    }
}
