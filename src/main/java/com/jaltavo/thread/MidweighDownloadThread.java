/*
 * Fetches one JOB row by ticket number from the server and stores it locally, updating or adding
 * by ticket. A job id that is not a whole number skips the query and takes the error path. Errors
 * go to InitLayout's UI handler. The what-10 message reaches handler only on the paths where a
 * document came back.
 */
package com.jaltavo.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.tables.MidweighJobsTable;
import com.jaltavo.utils.InitLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

public class MidweighDownloadThread extends Thread{
    private Context context;
    private Handler handler;
    private List<MidweighJobsTable> jobList;
    private String helperText = "";
    private String jobId;

    public MidweighDownloadThread(Context context, Handler handler, String jobId){
        this.context = context;
        this.handler = handler;
        this.jobId = jobId;
    }

    @Override
    public void run(){
        Message msg = handler.obtainMessage(10);

        String ticketNo;
        try{
            // Example: " 0042 " trims to "0042", parses to 42 and becomes "42". "12a" throws and
            // gives null. A null jobId turns into "null", which also fails. Only a plain number
            // reaches the SQL, which is why it is written without quotes.
            ticketNo = String.valueOf(Long.parseLong(String.valueOf(this.jobId).trim()));
        }catch(NumberFormatException e){
            ticketNo = null;
        }

        Document doc = null;
        // A null ticket leaves doc null, so a bad id ends in the same error message as a failed
        // query.
        if(ticketNo != null){
            String sql = "SELECT TICKETNO, ACCOUNT, JOBTYPE, VEHICLE, DRIVERNAME, PRODDESC, JOBDATE, INVNAME, SITEADD FROM JOB WHERE TICKETNO = " + ticketNo;

            doc = InitLayout.getDb().query(sql);
        }


        if(doc != null){
            ArrayList<HashMap<String, String>> queryList = InitLayout.getDb().getList(doc);

            if(queryList.size() > 0) {
                for (HashMap<String, String> o : queryList) {
                    // A timeout stops the loop, but rows already stored stay stored.
                    if(o.get("response") != null && o.get("response").equals("Connection Timeout")){
                        Message err_msg = InitLayout.getUiHandler().obtainMessage(0);
                        err_msg.obj = "Connection Error, Please check Settings or try again.";
                        InitLayout.getUiHandler().sendMessage(err_msg);
                        handler.sendMessage(msg);
                        return;
                    }else{
                        MidweighJobsTable job = new MidweighJobsTable(InitLayout.getDb().parseInt(o.get("TICKETNO")), o.get("JOBTYPE"), o.get("VEHICLE"),
                                o.get("DRIVERNAME"), o.get("PRODDESC"), o.get("JOBDATE"), o.get("INVNAME"), o.get("SITEADD"));

                        // The lookup uses the raw TICKETNO text, while the stored job holds it
                        // parsed to an int.
                        if (InitLayout.getDb().sqlite().getMWJob(o.get("TICKETNO")) != null) {
                            InitLayout.getDb().sqlite().midweighUpdateJob(job);
                        } else {
                            InitLayout.getDb().sqlite().midweighAddJob(job);
                        }
                    }
                }
            }else
            {
                // An empty result still lets handler be notified below.
                Message err_msg = InitLayout.getUiHandler().obtainMessage(0);
                err_msg.obj = "Job Not Found";
                InitLayout.getUiHandler().sendMessage(err_msg);
            }

            handler.sendMessage(msg);
        }else{
            Message err_msg = InitLayout.getUiHandler().obtainMessage(0);
            err_msg.obj = "error searching for job";
            InitLayout.getUiHandler().sendMessage(err_msg);
        }
    }

    public String getHelper(){
        return this.helperText;
    }
}
