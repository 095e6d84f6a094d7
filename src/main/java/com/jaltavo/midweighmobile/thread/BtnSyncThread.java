package com.jaltavo.midweighmobile.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.tables.MidweighJobsTable;
import com.jaltavo.utils.InitLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * For every stored job, uploads its photos from MidweighMobile and, when all were sent, deletes
 * those files, then the job; message 11 is posted after the last job.
 */
public class BtnSyncThread extends Thread {

    Context context;
    Handler handler;

    private List<String> fileList = new ArrayList<>();

    public BtnSyncThread(Context context, Handler handler) {

        this.context = context;
        this.handler = handler;
    }

    /**
     * Replaces fileList with the names in f; both loops in run read this list for the current job.
     */
    protected void ListDir(File f) {
        File[] files = f.listFiles();
        fileList.clear();

        for (File file : files) {
            System.out.println(file.getName());
            fileList.add(file.getName());
        }
    }

    public void run() {

        List<MidweighJobsTable> jobsTables = InitLayout.getDb().sqlite().midweighAllJobs(context);
        for (MidweighJobsTable j : jobsTables) {
            boolean uploaded = true;
            try {
                File dir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/MidweighMobile");

                ListDir(dir);

                for (String s : fileList) {

                    // A photo belongs to a job when its name starts with prefix + ticket number +
                    // postfix, e.g. "P" + 12 + "_" matches "P12_1.jpg".
                    if (s.startsWith(InitLayout.getSettings().getPhoto_prefix() + j.getTicketNo()
                            + InitLayout.getSettings().getPhoto_postfix())) {
                        uploaded = InitLayout.getDb().uploadFile(context.getExternalFilesDir(null).getAbsolutePath()
                                + "/MidweighMobile/" + s, s) && uploaded;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A job whose photos did not all upload keeps them and stays for the next Complete.
            if (!uploaded) {
                continue;
            }

            // Outside the try, so the matching files are deleted and the job removed even if
            // listing threw.
            for (String s : fileList) {

                if (s.startsWith(InitLayout.getSettings().getPhoto_prefix() + j.getTicketNo()
                        + InitLayout.getSettings().getPhoto_postfix())) {
                    File file = new File(context.getExternalFilesDir(null).getAbsolutePath()
                            + "/MidweighMobile/" + s);
                    file.delete();
                }
            }

            InitLayout.getDb().sqlite().midweighDeleteJob(j);
        }
        Message msg = handler.obtainMessage(11);
        handler.sendMessage(msg);
    }
}
