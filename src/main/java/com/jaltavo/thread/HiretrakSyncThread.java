package com.jaltavo.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.tables.HiretrakJobsTable;
import com.jaltavo.utils.InitLayout;

import java.io.File;

/**
 * For every stored job the driver has completed (PDA_STATUS "C"), marks it "C" on the server and,
 * when that succeeds, uploads its photos from HiretrakMobile, deletes each one sent, then, when all
 * were sent, deletes the job and its hire items; message 5 is posted after the last job.
 */
public class HiretrakSyncThread extends Thread {

    private Context context;
    private Handler handler;

    public HiretrakSyncThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            File dir = new File(context.getExternalFilesDir(null).getAbsolutePath(), "HiretrakMobile");
            for (HiretrakJobsTable j : InitLayout.getDb().sqlite().hiretrakAllJobs(context)) {
                if (!"C".equals(j.getPda_status())) {
                    continue;
                }
                // A job the server did not mark stays on the phone for the next sync.
                if (InitLayout.getDb().queryStatus(InitLayout.getDb().query(
                        "UPDATE SOPHEAD SET PDA_STATUS = 'C' WHERE ORDER_NUM = ?", j.getOrder_num()))) {
                    boolean uploaded = true;
                    File[] files = dir.listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        // The trailing "_" keeps order "12" from matching "123_1.JPG".
                        if (files[i].getName().startsWith(j.getOrder_num() + "_")) {
                            if (InitLayout.getDb().uploadFile(files[i].getAbsolutePath(), files[i].getName())) {
                                files[i].delete();
                            } else {
                                uploaded = false;
                            }
                        }
                    }
                    // A photo that did not upload stays, and so does its job, for the next sync.
                    if (uploaded) {
                        InitLayout.getDb().sqlite().hiretrakDeleteJob(j);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage(5);
        handler.sendMessage(msg);
    }
}
