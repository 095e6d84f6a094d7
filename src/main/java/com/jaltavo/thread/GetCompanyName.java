/*
 * Reads COMPANY from SETUP and sends it as obj of a what-3 message to handler. With several rows
 * the last value wins. With a null document or no rows the message still goes out, with a null
 * obj. An exception is only printed, and if it comes before sending, no message is sent.
 */
package com.jaltavo.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.utils.InitLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class GetCompanyName extends Thread{
    private Handler handler;

    public GetCompanyName(Context context, Handler handler){
        this.handler = handler;
    }

    @Override
    public void run(){
        try{
        String sql = "SELECT COMPANY FROM SETUP";
        Message message = handler.obtainMessage(3);

        Document doc = InitLayout.getDb().query(sql);
            if(doc != null){
                ArrayList<HashMap<String, String>> queryList = InitLayout.getDb().getList(doc);
                if(queryList.size() > 0){
                    for (HashMap<String, String> setup : queryList) {
                        message.obj = setup.get("COMPANY");
                    }
                }
            }
            handler.sendMessage(message);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
