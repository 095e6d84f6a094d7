/*
 * Background thread that reloads the settings' terms from InitLayout's database and posts message
 * 2 to its handler with a Boolean success flag.
 */
package com.jaltavo.midweighmobile.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.tables.ParamsTable;
import com.jaltavo.tables.SettingsTable;
import com.jaltavo.utils.InitLayout;

public class BtnGetSupp extends Thread {

    private SettingsTable settings;
    private ParamsTable config;
    private Context context;
    private Handler handler;
    private int message;

    public BtnGetSupp(Context _context,Handler _handler){

        context = _context;
        handler = _handler;

        // Taken from InitLayout at construction, so run updates that settings object.
        config = InitLayout.getConfig();
        settings = InitLayout.getSettings();
    }

    public void run(){
        boolean isok = true;
        try {
            // A failure is printed and message 2 is still sent, with obj false.
            settings.setTerms(InitLayout.getDb().getTerms());
        }catch (Exception ex){
            ex.printStackTrace();
            isok = false;
        }
        // Sent in either case, so each run yields exactly one message.
        Message msg = handler.obtainMessage(2);
        msg.obj = isok;
        handler.sendMessage(msg);
    }
}
