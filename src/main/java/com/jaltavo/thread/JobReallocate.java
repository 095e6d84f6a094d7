/*
 * Checks whether one job, given by id, is still assigned on the server to this IMEI and vehicle.
 * This check runs only when the program is not Program.MIDWEIGH. On a mismatch it sets helperText,
 * and for Program.HIRETRAK it also deletes the local job. A what-7 message goes to handler
 * afterwards, even if an exception was caught.
 */
package com.jaltavo.thread;

import android.os.Handler;
import android.os.Message;

import com.jaltavo.configuration.Program;
import com.jaltavo.tables.HiretrakJobsTable;
import com.jaltavo.tables.MidweighJobsTable;
import com.jaltavo.utils.InitLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class JobReallocate extends Thread{
    private Handler handler;
    private String id;
    private String IMEI;
    private String vehicle;
    /**
     * Stays empty unless a mismatch is found; read through getHelper.
     */
    private String helperText = "";
    private Program program;

    public JobReallocate(Handler handler, String IMEI, String vehicle, String id, Program program){
        this.handler = handler;
        this.IMEI = IMEI;
        this.vehicle = vehicle;
        this.id = id;
        this.program = program;
    }

    @Override
    public void run(){
        Message msg = handler.obtainMessage(7);

        try{
            if(program != Program.MIDWEIGH){
                boolean needRemove = false;

                // The id is quote-escaped so that a single quote in it cannot end the SQL literal.
                String sql = "SELECT PDA_IMEI, VEHICLE FROM SOPHEAD WHERE ORDER_NUM = '" + quote(id) + "'";

                Document doc = InitLayout.getDb().query(sql);

                if(doc != null){
                    ArrayList<HashMap<String, String>> queryList = InitLayout.getDb().getList(doc);
                    if(queryList.size() > 0){
                        // needRemove is not reset between rows, so once one row mismatches, every
                        // later row also counts as a mismatch.
                        for(HashMap<String, String> o: queryList){
                            String pda_imei = o.get("PDA_IMEI");
                            String vehicle = o.get("VEHICLE");

                            // Both checks ignore case; a difference in either one is enough.
                            if(!pda_imei.equalsIgnoreCase(this.IMEI)){
                                needRemove = true;
                            }
                            if(!vehicle.equalsIgnoreCase(this.vehicle)){
                                needRemove = true;
                            }
                            if(needRemove){
                                // The text is replaced, not appended, so only one note is kept.
                                helperText = this.id + " has been reallocated.";

                                if(program == Program.HIRETRAK){
                                    // The local job is looked up by id before it is deleted.
                                    HiretrakJobsTable job = InitLayout.getDb().sqlite().getHTJob(this.id);
                                    InitLayout.getDb().sqlite().hiretrakDeleteJob(job);
                                }else if(program == Program.MIDWEIGH){
                                    MidweighJobsTable job = InitLayout.getDb().sqlite().getMWJob(this.id);
                                    InitLayout.getDb().sqlite().midweighDeleteJob(job);
                                }
                            }
                        }
                    }else{
                        System.out.println("Job not found");
                    }
                }else{
                    System.out.println("Query error");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Sent after the try block, so the caller is notified whether or not the check failed.
        handler.sendMessage(msg);
    }

    public String getHelper(){
        return this.helperText;
    }

    /**
     * Doubles single quotes; null stays null.
     */
    private static String quote(String value){
        return value == null ? null : value.replace("'", "''");
    }
}
