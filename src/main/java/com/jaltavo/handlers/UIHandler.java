package com.jaltavo.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the worker threads' messages to the user: message 0 carries the text as obj.
 */
public class UIHandler extends Handler {

    private Context context;

    public UIHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
        }
    }
}
