/*
 * Looks up the serial on the registration server and reads each PDAURL row that comes back. A
 * non-empty URL is split into server, port and engine, stored with the serial in the shared config
 * from InitLayout.getConfig(), then saved and reloaded through Parameters. Problems are sent as
 * text to uiHandler with what 0. On the shown paths, handler gets one what-1 message as the last
 * step, after any error text.
 */
package com.jaltavo.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.configuration.Parameters;
import com.jaltavo.handlers.UIHandler;
import com.jaltavo.utils.InitLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class BtnFindSerial extends Thread{
    private Handler handler;
    private UIHandler uiHandler;
    private String serial;
    private Context context;

    public BtnFindSerial(Context context, Handler handler, UIHandler uiHandler, String serial){
        this.handler = handler;
        this.uiHandler = uiHandler;
        // The serial is upper-cased once here, so the lookup and the stored value agree. A null
        // serial throws NullPointerException at construction.
        this.serial = serial.toUpperCase();
        this.context = context;
    }

    @Override
    public void run(){
        // The message is obtained first but sent only at the end of run, after any error messages.
        Message msg = handler.obtainMessage(1);

        // Quotes are doubled so the serial stays inside the SQL string literal
        String sql = "SELECT PDAURL FROM SERIALNUM WHERE SERIALNUM = '" + serial.replace("'", "''") + "'";

        // A null document is taken to mean the server could not be reached, as opposed to an empty
        // result.
        Document doc = InitLayout.getDb().getSerialNo(sql, Parameters.getJaltavoRegistration());
        if(doc != null){
            ArrayList<HashMap<String, String>> queryList = InitLayout.getDb().getList(doc);
            if(queryList.size() > 0){

                // If several rows match, each valid URL overwrites the config in turn, so the last
                // one wins. Each empty URL sends its own error.
                for (HashMap<String, String> map : queryList) {
                    String path = map.get("PDAURL");
                    if(path != null && !path.equals("")){
                        // A URL with too few colons or a non-numeric port throws here. It is only
                        // printed, and the loop carries on with no message to uiHandler.
                        try{
                            // PDAURL is expected as scheme:host:port/engine?query
                            String[] host_array = path.split(":");
                            // Example: "a:b:8080/eng?q" splits on ':' into "a", "b" and
                            // "8080/eng?q". This line then gives "8080" and "eng?q", and the next
                            // gives engine "eng". Server becomes "a:b" and port 8080.
                            String[] port_array = host_array[2].split("/", 2);
                            String[] engine_array = port_array[port_array.length -1].split("\\?");

                            InitLayout.getConfig().setSerial(serial);
                            InitLayout.getConfig().setServer(host_array[0] + ":" + host_array[1]);
                            InitLayout.getConfig().setPort(Integer.parseInt(port_array[0]));
                            InitLayout.getConfig().setEngine(engine_array[0]);
                            InitLayout.getConfig().setPath(path);

                            System.out.println(host_array[0] + " - " + host_array[1] + " - " + port_array[0] + " - " + port_array[1]);

                            // Loading right after saving makes Parameters' loaded state match what
                            // was just written.
                            Parameters.saveConfig(context, InitLayout.getConfig());
                            Parameters.loadConfig(context);

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        Message err_msg = uiHandler.obtainMessage(0);
                        err_msg.obj = "Details not set please contact Jaltavo to establish this.";
                        uiHandler.sendMessage(err_msg);
                    }
                }
            }
            else{
                Message err_msg = uiHandler.obtainMessage(0);
                err_msg.obj = "Serial Not found.";
                uiHandler.sendMessage(err_msg);
            }
        }else{
            Message err_msg = uiHandler.obtainMessage(0);
            err_msg.obj = "Error connecting to registration server.";
            uiHandler.sendMessage(err_msg);
        }

        handler.sendMessage(msg);
    }
}
