/*
 * Builds one message handler that turns numbered messages into UI actions. These actions re-enable
 * the login controls and report results, report download outcomes, store a company name before
 * taking a screenshot, refresh job lists, and move to the next activity. Every case reads or
 * changes static state and helpers in InitLayout, so that state must be set up before messages
 * arrive. The handler is kept in a static field and is also passed back into InitLayout calls, so
 * later steps can use the same instance.
 */
package com.jaltavo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltavo.configuration.Parameters;
import com.jaltavo.configuration.Program;
import com.jaltavo.midsoftshowcase.PullToRefresh.PullRefreshLayout;

public class HandlerRequest {


    /**
     * Replaced on each createHandler call, so only the most recently created handler is held here.
     */
    protected static Handler handler;

    /**
     * Method createHandler; used to create the handler on all processes
     *
     * @param activity              Current Activity
     * @param context               Current Context
     * @param newClass              New Activity Class
     * @param pullRefreshLayout     Pull-to-refresh layout whose refreshing state is reset
     * @param program               Current program
     * @return Handler object
     */

    public static Handler createHandler(final Activity activity, final Context context, final Class newClass, final PullRefreshLayout pullRefreshLayout, final Program program) {

        // The Callback-only constructor binds the handler to the looper of the thread that calls
        // createHandler, so that thread must have a looper.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Codes with no case, such as 8, match nothing, but the callback still returns
                // true and marks them handled.
                switch (msg.what) {
                    /**
                     *Login Validation
                     */
                    case 1:
                        Message toast;
                        // The controls are re-enabled before the result is checked, so the user
                        // can retry after either an error or a success.
                        InitLayout.getBtnSubmit().setEnabled(true);
                        InitLayout.getItem_serial().setEnabled(true);
                        System.out.println(msg.obj);
                        // A non-null obj is an error value, forwarded as message 0 to the UI
                        // handler with progress -1. Null means success, so the config is reloaded,
                        // applied to the options and progress is set to 100.
                        if (msg.obj != null) {
                            toast = InitLayout.getUiHandler().obtainMessage(0);
                            InitLayout.getBtnSubmit().setProgress(-1);
                            toast.obj = msg.obj;
                            InitLayout.getUiHandler().sendMessage(toast);
                        } else {
                            Parameters.loadConfig(InitLayout.getContext());
                            InitLayout.setConfig(InitLayout.getConfigDB().getConfig());
                            InitLayout.optionsSetValues();
                            InitLayout.getBtnSubmit().setProgress(100);
                        }
                        break;
                    /**
                     * Download Process
                     */
                    case 2:
                        HelperProgressDialog.close();
                        // obj must be a non-null Boolean, because the cast unboxes it.
                        if ((boolean) msg.obj) {
                            Toast.makeText(context, "Complete", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Unable to fetch some or all required files. Check Parameteres", Toast.LENGTH_LONG).show();
                        }
                        // The options are saved after both outcomes, and this same handler is
                        // passed in.
                        InitLayout.optionsSaveValues(context, handler);
                        break;
                    case 3:
                        try {
                            // obj must be a String. Any exception from storing it or taking the
                            // screenshot is printed, and the handler keeps running.
                            InitLayout.setCompany((String) msg.obj);
                            InitLayout.takeScreenshot(activity, handler, program);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 4:
                        HelperProgressDialog.close();
                        // The next activity starts before the current one finishes, and the UI
                        // thread is quit last.
                        Intent o = new Intent(context, newClass);
                        activity.startActivity(o);
                        activity.finish();
                        InitLayout.getUiThread().quit();
                        break;

                    case 5:
                        HelperProgressDialog.close();
                        InitLayout.hiretrakGetJobsList(activity);
                        // pullRefreshLayout must be non-null for codes 5 and 6.
                        pullRefreshLayout.setRefreshing(false);
                        break;

                    case 6:
                        HelperProgressDialog.close();
                        InitLayout.hiretrakGetJobsList(activity);
                        pullRefreshLayout.setRefreshing(false);
                        // A download helper message is shown only when it differs from the empty
                        // literal.
                        if (InitLayout.hiretrakDownloadThread.getHelper() != "") {
                            Toast.makeText(context, InitLayout.hiretrakDownloadThread.getHelper(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    /**
                     *  Job Reallocation Process
                     */
                    case 7:
                        InitLayout.hiretrakGetJobsList(activity);
                        // When reallocation returns helper text, it is shown and the user stays
                        // put. Otherwise newClass opens with a "job" extra: the ticket number for
                        // MIDWEIGH or the order number for HIRETRAK. Any other program gets no
                        // extra.
                        if (InitLayout.getJobReallocate().getHelper() != "") {
                            Toast.makeText(context, InitLayout.getJobReallocate().getHelper(), Toast.LENGTH_LONG).show();
                        } else {
                            Intent i = new Intent(context, newClass);
                            if (program == Program.MIDWEIGH) {
                                i.putExtra("job", String.valueOf(InitLayout.getSelectedMWJob().getTicketNo()));
                            } else if (program == Program.HIRETRAK) {
                                i.putExtra("job", String.valueOf(InitLayout.getSelectedHTJob().getOrder_num()));
                            }
                            activity.startActivity(i);
                            activity.finish();
                            InitLayout.getUiThread().quit();
                        }
                        break;
                    /**
                     * Back to Home
                     */
                    case 9:
                        try {
                            // The selected job is set to status "C" and written to SQLite before
                            // navigation. An exception at any step skips the navigation as well.
                            InitLayout.getSelectedHTJob().setPda_status("C");
                            InitLayout.getDb().sqlite().hiretrakUpdateJob(InitLayout.getSelectedHTJob());
                            Intent homeIntent = new Intent(context, newClass);
                            // Unlike code 4, the UI thread is quit here before the new activity
                            // starts.
                            InitLayout.getUiThread().quit();
                            activity.startActivity(homeIntent);
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 10:
                        HelperProgressDialog.close();
                        // This code does not touch pullRefreshLayout, so it works when the layout
                        // is null.
                        InitLayout.midweighGetJobsList(activity);
                        if (InitLayout.midweighDownloadThread.getHelper() != "") {
                            Toast.makeText(context, InitLayout.midweighDownloadThread.getHelper(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    /**
                     * Back to Home without changing the job status
                     */
                    case 11:
                        HelperProgressDialog.close();
                        // Same as code 9, but the job status is not written and no exceptions are
                        // caught.
                        Intent i = new Intent(context, newClass);
                        InitLayout.getUiThread().quit();
                        activity.startActivity(i);
                        activity.finish();
                        break;

                }
                return true;
            }
        });
        // This is the same instance stored in the static field.
        return handler;
    }
}
