/*
 * Keeps the views, database handles, configuration and selected jobs in static fields, and offers
 * static helpers that wire activities to them. initLayout must run first: it stores the context,
 * opens DBManager and ConfigDBHandler, loads config and settings, reads the device ID and starts
 * the UI handler thread, and later helpers read these without null checks. The options helpers
 * bind, fill and save the settings form. The Midweigh and Hiretrak helpers bind the job list, load
 * jobs from SQLite, start download, sync and reallocation threads, and build photo and hire-item
 * adapters. Photos live in one folder per program under the app's external files dir, and
 * getOutputMediaFile picks the next free number for the selected job.
 */
package com.jaltavo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.navigation.NavigationView;
import com.jaltavo.adapter.HiretrakJobListAdapter;
import com.jaltavo.adapter.MidweighJobListAdapter;
import com.jaltavo.base.R;
import com.jaltavo.configuration.ConfigDBHandler;
import com.jaltavo.configuration.Parameters;
import com.jaltavo.configuration.Program;
import com.jaltavo.handlers.DBManager;
import com.jaltavo.handlers.UIHandler;
import com.jaltavo.tables.HiretrakHireItemsTable;
import com.jaltavo.tables.HiretrakJobsTable;
import com.jaltavo.tables.MidweighJobsTable;
import com.jaltavo.tables.ParamsTable;
import com.jaltavo.tables.SettingsTable;
import com.jaltavo.tables.VehiclesTable;
import com.jaltavo.thread.GetCompanyName;
import com.jaltavo.thread.HiretrakDownloadThread;
import com.jaltavo.thread.HiretrakSyncThread;
import com.jaltavo.thread.JobReallocate;
import com.jaltavo.thread.MidweighDownloadThread;
import com.jaltavo.thread.UploadSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * All state is static. A later call to a link method replaces the view references stored by an
 * earlier one, so each view field belongs to whichever activity bound it last.
 */
public class InitLayout {

    /**
     * Built in initLayout on uiThread's looper, so messages posted to it are handled on that
     * background thread, not the main thread.
     */
    protected static UIHandler uiHandler;
    /**
     * Started in initLayout and quit by goToMainClass before the activity changes.
     */
    protected static HandlerThread uiThread;
    /**
     * Opened in initLayout; its sqlite() access supplies jobs, vehicles, settings and hire items
     * to the helpers below.
     */
    protected static DBManager db;
    /**
     * Loaded in initLayout and read back from the database after optionsSaveValues writes it. Its
     * photo prefix and postfix name the Midweigh photo files.
     */
    protected static SettingsTable settings;
    /**
     * Holds Settings.Secure.ANDROID_ID. It prefixes screenshot names, is shown in tvUID and is
     * passed to JobReallocate.
     */
    protected static String IMEI;
    /**
     * Set through setCompany. takeScreenshot replaces null or empty with "Unknown" before
     * uploading.
     */
    protected static String company;
    /**
     * ParamsTable read from configDB. optionsSaveValues edits it in place and persists it through
     * Parameters.saveConfig.
     */
    protected static ParamsTable config;
    /**
     * The reallocation thread started by the most recent job-list click; each click replaces it.
     */
    protected static JobReallocate jobReallocate;
    protected static HiretrakDownloadThread hiretrakDownloadThread;
    protected static HiretrakSyncThread hiretrakSyncThread;
    protected static MidweighDownloadThread midweighDownloadThread;
    protected static ConfigDBHandler configDB;
    protected static ActionProcessButton btnSubmit;
    /**
     * rlSerialHeader and rlParamsHeader are the two option panels that
     * optionsOnNavigvationItemSelected shows and hides.
     */
    protected static RelativeLayout rlSerialHeader, rlParamsHeader, rlSettingsHeader, rlTextAnywhere;
    /**
     * Options-form fields bound by optionsLinkLayouts, filled by optionsSetValues and read back by
     * optionsSaveValues.
     */
    protected static EditText item_serial, item_host, item_port, item_engine, item_param, etPhotoPrefix, etPhotoPostfix;
    protected static TextView tvUID;
    protected static NavigationView navigationView;
    /**
     * The activity passed to initLayout. Most helpers use it for toasts, dialogs, adapters and the
     * external files dir, so they need initLayout to have run.
     */
    private static Context context;
    /**
     * Shared by both programs; whichever of midweighLinkLayouts and hiretrakLinkLayouts ran last
     * owns it.
     */
    protected static ListView jobListView;
    /**
     * Rebuilt by getVehicleList. Each map has the keys RESOURCENAME and PDA_IMEI.
     */
    protected static ArrayList<HashMap<String, String>> vehicles = new ArrayList<>();

    //*********************Midweigh Values********************//
    protected static List<MidweighJobsTable> mwJobList;
    /**
     * Starts as an empty job so getSelectedMWJob returns an object before any click. A job-list
     * click replaces it, and photo naming reads its ticket number.
     */
    protected static MidweighJobsTable selectedMWJob = new MidweighJobsTable();

    //*********************Hiretrak Values********************//
    protected static List<HiretrakJobsTable> htJobList;
    /**
     * Starts as an empty job and is replaced by a Hiretrak job-list click. Detail display, photo
     * naming and the signature clear handlers all work on this object.
     */
    protected static HiretrakJobsTable selectedHTJob = new HiretrakJobsTable();
    /**
     * Compared by identity in the click handlers. btnAddPhoto is bound by both
     * midweighUploadImageDetail and hiretrakSetupJobDetail, so it refers to the last one called.
     */
    protected static Button btnAddPhoto, btnCaptureCust, btnClearCust, btnCaptureDriver, btnClearDriver;
    protected static TextView item_site, item_email, item_phone, item_mobile;
    protected static ListView lvPhotos;
    protected static ScrollView svJobdetails, jobsig;
    protected static LinearLayout llPhotos;

    protected static TextView item_account, item_customer, item_date, item_contact, item_order_num;
    protected static EditText etNotes;
    protected static ImageView ivCustSig, ivDriverSig;


    /**
     * Records which button launched the signature activity: true for the driver button, false for
     * the customer button. It is read through isIsDriver.
     */
    protected static boolean isDriver;
    /**
     * Request code given to startActivityForResult for both signature captures; readable through
     * getRequestCode.
     */
    protected static  int requestCode;



    /**
     * Sets up the activity through a separately created AppCompatDelegate: onCreate, content view,
     * toolbar as action bar and drawer toggle. It then opens the databases, loads config and
     * settings, reads the device ID and starts the UI handler thread. Any exception shows toast
     * 0003, and fields assigned after the failing step keep their previous values.
     */
    public static void initLayout(final Activity activity, AppCompatCallback callback, Bundle savedInstanceState, int layout, int toolbarID, int drawerID, int navOPEN,int navCLOSED, int navID) {
        try {
            context = activity;
            AppCompatDelegate delegate = AppCompatDelegate.create(activity, callback);
            // The delegate gets onCreate before its content view is set, the order
            // AppCompatDelegate expects.
            delegate.onCreate(savedInstanceState);
            delegate.setContentView(layout);
            // Looked up only after setContentView, because findViewById finds nothing until the
            // layout has been inflated.
            Toolbar toolbar = activity.findViewById(toolbarID);
            delegate.setSupportActionBar(toolbar);
            DrawerLayout drawer = activity.findViewById(drawerID);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, toolbar, navOPEN, navCLOSED);
            drawer.addDrawerListener(toggle);
            // syncState makes the toolbar's drawer icon match the drawer's current open or closed
            // state.
            toggle.syncState();
            navigationView = activity.findViewById(navID);
            db = new DBManager(context);
            configDB = new ConfigDBHandler(context);
            config = configDB.getConfig();
            // Settings come from the DBManager created two lines above, so db must be assigned
            // before this line.
            settings = db.sqlite().getSettings();
            IMEI = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A dedicated looper thread for UIHandler. goToMainClass quits it, and the next
            // initLayout call starts a fresh one.
            uiThread = new HandlerThread("UIHandler");
            uiThread.start();
            uiHandler = new UIHandler(uiThread.getLooper(), context);
        } catch (Exception e) {
            Toast.makeText(activity, "ERROR CODE 0003 - Init Views",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Binds the options-form views by ID and hides both panels, so the form opens with neither
     * panel shown until a menu item picks one. It must run before optionsSetValues,
     * optionsSaveValues and optionsOnNavigvationItemSelected, which use these fields directly.
     * Errors show toast 0005 using the context argument.
     */
    public static void optionsLinkLayouts(Activity activity, Context context, int serial, int host, int port, int engine, int param, int btnSubmitID, int rl_serial, int rl_params, int uid, int et_photohprefix, int et_photopostfix ) {

        try {
            item_serial = activity.findViewById(serial);
            item_host = activity.findViewById(host);
            item_port = activity.findViewById(port);
            item_engine = activity.findViewById(engine);
            item_param = activity.findViewById(param);
            btnSubmit = activity.findViewById(btnSubmitID);
            rlSerialHeader = activity.findViewById(rl_serial);
            rlParamsHeader = activity.findViewById(rl_params);
            tvUID = activity.findViewById(uid);
            etPhotoPrefix = activity.findViewById(et_photohprefix);
            etPhotoPostfix = activity.findViewById(et_photopostfix);
            rlParamsHeader.setVisibility(View.GONE);
            rlSerialHeader.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "ERROR CODE 0005 Link Layouts Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies config and settings into the form. It has no try/catch, so calling it before
     * initLayout and optionsLinkLayouts throws NullPointerException. The int port is turned into
     * text with String.valueOf.
     */
    public static void optionsSetValues() {
        item_serial.setText(config.getSerial());
        item_host.setText(config.getServer());
        item_port.setText(String.valueOf(config.getPort()));
        item_engine.setText(config.getEngine());
        item_param.setText(config.getParam());
        etPhotoPrefix.setText(settings.getPhoto_prefix());
        etPhotoPostfix.setText(settings.getPhoto_postfix());
        tvUID.setText(IMEI);
    }

    /**
     * Hides both panels, closes the drawer, then returns a code for the caller. 1 means save
     * (params panel shown), 2 means cancel (config DB closed), 3 means support (params panel shown
     * and the fourth menu item checked). 0 covers the serial and params items, any unmatched ID
     * and any exception.
     */
    public static int optionsOnNavigvationItemSelected(Activity activity, MenuItem item, int drawer, int nav_save, int nav_cancel, int nav_serial, int nav_params, int nav_support) {
        try {
            rlParamsHeader.setVisibility(View.GONE);
            rlSerialHeader.setVisibility(View.GONE);
            int id = item.getItemId();
            DrawerLayout drawerLayout = activity.findViewById(drawer);
            drawerLayout.closeDrawer(GravityCompat.START);

            if (id == nav_save) {
                rlParamsHeader.setVisibility(View.VISIBLE);
                return 1;
            } else if (id == nav_cancel) {
                configDB.close();
                return 2;
            } else if (id == nav_serial) {
                rlSerialHeader.setVisibility(View.VISIBLE);
            } else if (id == nav_params) {
                rlParamsHeader.setVisibility(View.VISIBLE);
            } else if (id == nav_support) {
                rlParamsHeader.setVisibility(View.VISIBLE);
                // getItem(3) is positional, so it checks whatever item is fourth in the navigation
                // menu.
                navigationView.getMenu().getItem(3).setChecked(true);
                return 3;
            }
        } catch (Exception e) {
            Toast.makeText(context, "ERROR CODE 0004 Navigation select", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Writes the form into config and settings, persists both, reloads them and starts the company
     * lookup. Integer.parseInt on the port throws NumberFormatException for empty or non-numeric
     * text. The catch then shows toast 0007 and skips every later step, but config already holds
     * the new server value in memory.
     */
    public static void optionsSaveValues(Context context, Handler looper) {
        try {
            config.setServer(item_host.getEditableText().toString());
            config.setPort(Integer.parseInt(item_port.getEditableText().toString()));
            config.setEngine(item_engine.getEditableText().toString());
            config.setParam(item_param.getEditableText().toString());
            settings.setPhoto_prefix(etPhotoPrefix.getEditableText().toString());
            settings.setPhoto_postfix(etPhotoPostfix.getEditableText().toString());
            db.sqlite().updateSettings(settings);
            // Read back so the static copy matches what the database stored.
            settings = db.sqlite().getSettings();
            Parameters.saveConfig(context, config);
            Parameters.loadConfig(context);
            // Closes configDB after the config is saved and reloaded through Parameters.
            configDB.close();
            tvUID.setText(IMEI);
            // Starts GetCompanyName with the handler passed in, so the lookup runs with the
            // settings just saved in place.
            getCompany(context, looper);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "ERROR CODE 0007 Save Values", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Captures the whole window as a JPEG in the program's folder and starts an UploadSettings
     * thread for it. The name is IMEI + "_" + the date in yyyy-MM-dd, so a second screenshot on
     * the same day overwrites the first. A Program other than MIDWEIGH or HIRETRAK leaves path
     * empty, and the file goes straight into the external files dir.
     */
    public static void takeScreenshot(Activity activity, Handler handler, Program program) {
        try {
            String filename = IMEI + "_" + new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
            String path ="";

            if (program==Program.MIDWEIGH) {
                path= "/MidweighMobile/";
            } else if (program==Program.HIRETRAK) {
                path = "/HiretrakMobile/";
            }

            File destination = new File(context.getExternalFilesDir(null).getAbsolutePath() + path);
            if (!destination.exists()) {
                destination.mkdirs();
            }
            String mPath = context.getExternalFilesDir(null).getAbsolutePath() + path + filename + ".jpg";
            View v1 = activity.getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // createBitmap copies the cached image, because turning the drawing cache off on the
            // next line releases the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // Quality 100 is the highest the compress call accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            if (company==null || company.equals("")) {
                company ="Unknown";
            }
            // Receives the file path, company, config and the caller's handler; the upload runs on
            // its own thread.
            UploadSettings upload = new UploadSettings(mPath , company, context, config, handler, program);
            upload.start();

        } catch (Exception e) {
            Toast.makeText(context, "ERROR CODE 0004 - Options", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Starts GetCompanyName on its own thread. Exceptions from creating or starting it are only
     * printed.
     */
    public static void getCompany(Context context, Handler looper) {
        try {

            GetCompanyName getCompanyName = new GetCompanyName(context, looper);
            getCompanyName.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quits the UI handler thread, finishes this activity and starts the given class.
     * HandlerThread.quit drops messages still queued on uiHandler.
     */
    public static void goToMainClass(Activity activity, Context context, Class main) {
        Intent i = new Intent(context, main);
        getUiThread().quit();
        activity.finish();
        activity.startActivity(i);
    }

    //LINK MIDWEIGH LAYOUTS//

    public static void midweighLinkLayouts(final Activity activity, final Context context,final Handler handler, int jobListView_id, final int PERMISSION_ID) {
        // Binds the shared job list for Midweigh. A click stores the tapped job as selectedMWJob
        // and prints its values. If storage permission is granted, it then starts JobReallocate
        // with the device ID, the job's vehicle and its ticket number as text. The click position
        // indexes mwJobList, which is the list midweighGetJobsList gave the adapter, so rows and
        // list entries line up.
        jobListView = activity.findViewById(jobListView_id);
        jobListView.setTextFilterEnabled(true);
        jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MidweighJobsTable o = mwJobList.get(position);
                selectedMWJob = o;
                System.out.println(selectedMWJob.getValues());
                // When this returns false, no thread starts on this click; selectedMWJob has
                // already been updated.
                if(PermissionsRequest.requestPermissionStorage(activity, context, PERMISSION_ID))
                {
                    try {
                        jobReallocate =  new JobReallocate(handler, IMEI, o.getVehicle(), String.valueOf(o.getTicketNo()), Program.MIDWEIGH);
                        jobReallocate.start();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

    }


    //LINK HIRETRAK LAYOUTS//

    public static void hiretrakLinkLayouts(final Activity activity, final Context context,final Handler handler, int jobListView_id,  final int PERMISSION_ID) {
        // Hiretrak counterpart of midweighLinkLayouts. The click position indexes htJobList, and
        // the order number is sent to JobReallocate in place of a ticket number.
        jobListView = activity.findViewById(jobListView_id);
        jobListView.setTextFilterEnabled(true);
        jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HiretrakJobsTable o = htJobList.get(position);
                selectedHTJob = o;
                if(PermissionsRequest.requestPermissionStorage(activity, context, PERMISSION_ID))
                {
                    try {
                        jobReallocate =  new JobReallocate(handler, IMEI, o.getVehicle(), o.getOrder_num(), Program.HIRETRAK);
                        jobReallocate.start();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

    }





    //POPULATE MIDWEIGH & HIRETRAK JOB LIST//

    public static void midweighPopulateJobList(Activity activity) {
        try {
            // Rebuilds the list only when the table has rows. With zero jobs, the list view keeps
            // whatever adapter it had before.
            if (getDb().sqlite().midweighJobsCount() > 0) {
                midweighGetJobsList(activity);
            }
        } catch (Exception e) {
            Toast.makeText(context, "ERROR CODE 0012 - Populate Jobs & Drivers List", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void hiretrakPopulateJobList(Activity activity) {
        try {
            // The vehicle list is rebuilt even when there are no jobs. An exception from either
            // step shows toast 0012.
            if (getDb().sqlite().hiretrakJobsCount() > 0) {
                hiretrakGetJobsList(activity);
            }

            getVehicleList();

        } catch (Exception e) {
            Toast.makeText(context, "ERROR CODE 0012 - Populate Jobs & Drivers List", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Replaces mwJobList with the database result and gives it to jobListView through
     * MidweighJobListAdapter. When the query returns null, a toast is shown and the list view
     * keeps its old adapter. It needs jobListView from midweighLinkLayouts.
     */
    public static void midweighGetJobsList(Activity activity) {

        try {
            mwJobList = new ArrayList<>();
            mwJobList = db.sqlite().midweighAllJobs(context);
            ListAdapter adapter = new MidweighJobListAdapter (activity, mwJobList);
            if (mwJobList != null) {
                jobListView.setAdapter(adapter);
            } else {
                Toast.makeText(context, "There was an error ordering jobs. Is the Field Name correct?", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "ERROR CODE 0012 0- Populate Jobs & Drivers List", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Same steps as midweighGetJobsList for Hiretrak jobs. A thrown exception shows toast 0016.
     */
    public static void hiretrakGetJobsList(Activity activity) {
        try {
            htJobList = new ArrayList<>();
            htJobList = db.sqlite().hiretrakAllJobs(context);
            ListAdapter adapter = new HiretrakJobListAdapter (activity, htJobList);
            if (htJobList != null) {
                jobListView.setAdapter(adapter);
            } else {
                Toast.makeText(context, "There was an error ordering jobs. Is the field Name correct?", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "ERROR CODE 0016 - GetJobsList", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Clears vehicles and refills it with one map per vehicle row. A null result from the query
     * throws NullPointerException after vehicles has already been cleared.
     */
    public static void getVehicleList() {
        vehicles.clear();
        List<VehiclesTable> cds = getDb().sqlite().hiretrakAllVehicles();

        for (VehiclesTable d : cds) {
            HashMap<String, String> map = new HashMap<>();
            map.put("RESOURCENAME", d.getResource_name());
            map.put("PDA_IMEI", d.getPda_imei());
            vehicles.add(map);
        }
    }


    //NAVIGATION FOR MIDWEIGH & HIRETRAK//

    public static int midweighOnNavigationItemSelected(Activity activity, MenuItem item, Handler handler, int drawer, int nav_search_jobs, int nav_options, String login) {
        // Closes the drawer, then handles the item. Search jobs returns 0 whether or not a
        // download started; it starts MidweighDownloadThread with the login only when
        // haveNetworkConnection returns non-zero. Options returns 1, and any other ID or an
        // exception returns -1.
        try {
            int id = item.getItemId();
            DrawerLayout drawerLayout = activity.findViewById(drawer);
            drawerLayout.closeDrawer(GravityCompat.START);
            if (id == nav_search_jobs) {
                if (configDB.haveNetworkConnection(context) == 0) {
                    Toast.makeText(context, "No Internet Access detected. Please connect to mobile Data", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog is shown before the download thread starts.
                    HelperProgressDialog.show(context, "Please wait...", "Please Wait", false);
                    midweighDownloadThread = new MidweighDownloadThread(context, handler, login);
                    midweighDownloadThread.start();
                }
                return 0;
            } else if (id == nav_options) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Hiretrak counterpart of midweighOnNavigationItemSelected. Get jobs starts
     * HiretrakDownloadThread and sync jobs starts HiretrakSyncThread; both are gated on
     * connectivity and return 0. The settings item returns 1, and anything else returns -1. The
     * int parameter named settings hides the static SettingsTable field inside this method, so id
     * == settings compares menu IDs.
     */
    public static int mainOnNavigvationItemSelected(Activity activity, MenuItem item, Handler handler, int nav_drawer, int getjobs, int syncjobs, int settings) {
        try {
            int id = item.getItemId();
            System.out.println(id);
            DrawerLayout drawerLayout = activity.findViewById(nav_drawer);
            drawerLayout.closeDrawer(GravityCompat.START);
            // Set again in each branch, so every action checks the network at the time it is
            // chosen.
            int connected = 0;
            if (id == getjobs) {
                connected = configDB.haveNetworkConnection(context);
                if (connected == 0) {
                    Toast.makeText(context, "No Internet Access detected. Please connect to mobile Data", Toast.LENGTH_LONG).show();
                } else {
                    HelperProgressDialog.show(context, "Please wait...", "Please Wait", false);
                    hiretrakDownloadThread = new HiretrakDownloadThread(context, handler);
                    hiretrakDownloadThread.start();
                }
                return 0;
            } else if (id == syncjobs) {
                connected = configDB.haveNetworkConnection(context);
                if (connected == 0) {
                    Toast.makeText(context, "No Internet Access detected. Please connect to mobile Data", Toast.LENGTH_LONG).show();
                } else {
                    HelperProgressDialog.show(context, "Please wait...", "Please Wait", false);
                    hiretrakSyncThread = new HiretrakSyncThread(context, handler);
                    hiretrakSyncThread.start();
                }
                return 0;
            } else if (id == settings) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }



    //LINK MIDWEIGH JOB DETAILS LAYOUT//

    public static void midweighUploadImageDetail(Activity activity, int llphoto_id, int lvPhotoTab_id, int btnAddPhoto_id) {
        // Binds only the photo views for Midweigh. The Hiretrak detail fields keep whatever
        // references they had.
        btnAddPhoto = activity.findViewById(btnAddPhoto_id);
        llPhotos = activity.findViewById(llphoto_id);
        lvPhotos = activity.findViewById(lvPhotoTab_id);
    }

    //LINK HIRETRAK JOB DETAILS LAYOUT//

    public static void hiretrakSetupJobDetail(Activity activity, int jobDetail, int jobsigID, int llphoto_id, int lvPhotoTab_id, int customerAcc_id, int customerName_id, int startDate_id, int customerAddress_id, int customerContact_id, int email_id, int telephone_id, int mobile_id, int orderNum_id, int notes_id, int btnAddPhoto_id, int btnCapCust_id, int btnClearCust_id, int btnCapDriver_id, int btnClearDriver_id, int ivCustSig_id, int ivDriverSig_id) {
        // Binds every Hiretrak job-detail view. It must run before
        // hiretrakJobDetailsUpdateLayouts, hiretrakJobDetailLists and hiretrakJobDetailOnClick,
        // which use these fields directly.
        svJobdetails = activity.findViewById(jobDetail);
        jobsig = activity.findViewById(jobsigID);
        llPhotos = activity.findViewById(llphoto_id);
        lvPhotos = activity.findViewById(lvPhotoTab_id);
        item_account = activity.findViewById(customerAcc_id);
        item_customer = activity.findViewById(customerName_id);
        item_date = activity.findViewById(startDate_id);
        item_site = activity.findViewById(customerAddress_id);
        item_contact = activity.findViewById(customerContact_id);
        item_email = activity.findViewById(email_id);
        item_phone = activity.findViewById(telephone_id);
        item_mobile = activity.findViewById(mobile_id);
        item_order_num = activity.findViewById(orderNum_id);
        etNotes = activity.findViewById(notes_id);
        btnAddPhoto = activity.findViewById(btnAddPhoto_id);

        btnCaptureCust = activity.findViewById(btnCapCust_id);
        btnClearCust = activity.findViewById(btnClearCust_id);
        btnCaptureDriver = activity.findViewById(btnCapDriver_id);
        btnClearDriver = activity.findViewById(btnClearDriver_id);
        ivCustSig = activity.findViewById(ivCustSig_id);
        ivDriverSig = activity.findViewById(ivDriverSig_id);
    }

    //SELECT ITEM TO DELETE MIDWEIGH PHOTOS//

    public static void midweighUploadImageLists(final ListView lv) {
        // The long-press listener goes on lvPhotos as bound by midweighUploadImageDetail. A long
        // press deletes the photo and rebuilds the list from disk for the selected job. Returning
        // true consumes the press, so no click follows it.
        lvPhotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows come from midweighGeneratePhotos, where LINE1 holds the bare file name
                // inside the MidweighMobile folder.
                HashMap<String, String> o = (HashMap<String, String>) parent.getItemAtPosition(position);
                File dir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/MidweighMobile");
                File photo = new File(dir, o.get("LINE1"));
                // The result of delete is ignored; the rebuilt list shows whatever files remain on
                // disk.
                photo.delete();
                lvPhotos.setAdapter(midweighGeneratePhotos(context, getSelectedMWJob()));
                return true;

            }

        });
    }



    //SELECT ITEM TO DELETE HIRETRAK PHOTOS//

    public static void hiretrakJobDetailLists(ListView lv) {
        // Fills the given list with the selected order's hire items and puts delete-on-long-press
        // on lvPhotos, which hiretrakSetupJobDetail must have bound.
        lv.setTextFilterEnabled(true);
        // generateHireItems returns null on an exception, and a null adapter leaves the list
        // empty.
        lv.setAdapter(generateHireItems(context, selectedHTJob.getOrder_num()));
        lvPhotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> o = (HashMap<String, String>) parent.getItemAtPosition(position);
                File dir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/HiretrakMobile");
                // LINE1 holds the file name that hiretrakGeneratePhotos listed from the
                // HiretrakMobile folder.
                File photo = new File(dir, o.get("LINE1"));
                photo.delete();
                lvPhotos.setAdapter(hiretrakGeneratePhotos(context, getSelectedHTJob()));
                return true;

            }

        });
    }

    //UPDATE HIRETRAK LINK LAYOUTS FOR JOB DETAILS//

    public static void hiretrakJobDetailsUpdateLayouts() {
        // Shows selectedHTJob in the bound detail views. The site line joins the non-empty parts
        // add1, add2, add3, add4 and postcode with ", ". For example, "A", "", "B", "", "C" gives
        // "A, B, C". Each part is tested with equals, so a null part throws NullPointerException.
        item_account.setText(selectedHTJob.getSales_acc());
        item_customer.setText(selectedHTJob.getSales_name());
        item_date.setText(selectedHTJob.getDel_date());
        String site = "";
        if (!selectedHTJob.getDel_add1().equals("")) {
            if (site.equals("")) {
                site = selectedHTJob.getDel_add1();
            } else {
                site = site + ", " + selectedHTJob.getDel_add1();
            }
        }
        if (!selectedHTJob.getDel_add2().equals("")) {
            if (site.equals("")) {
                site = selectedHTJob.getDel_add2();
            } else {
                site = site + ", " + selectedHTJob.getDel_add2();
            }
        }
        if (!selectedHTJob.getDel_add3().equals("")) {
            if (site.equals("")) {
                site = selectedHTJob.getDel_add3();
            } else {
                site = site + ", " + selectedHTJob.getDel_add3();
            }
        }
        if (!selectedHTJob.getDel_add4().equals("")) {
            if (site.equals("")) {
                site = selectedHTJob.getDel_add4();
            } else {
                site = site + ", " + selectedHTJob.getDel_add4();
            }
        }
        if (!selectedHTJob.getDel_pcode().equals("")) {
            if (site.equals("")) {
                site = selectedHTJob.getDel_pcode();
            } else {
                site = site + ", " + selectedHTJob.getDel_pcode();
            }
        }
        item_site.setText(site);
        item_contact.setText(selectedHTJob.getContact());
        item_email.setText(selectedHTJob.getEmail());
        item_phone.setText(selectedHTJob.getTelephone());
        item_mobile.setText(selectedHTJob.getMobile_no());
        item_order_num.setText(selectedHTJob.getOrder_num());
        // Notes are reloaded from the job as well, so any unsaved text in etNotes is replaced
        // whenever this method runs.
        etNotes.setText(selectedHTJob.getNotes());

        // When the bytes decode, the bitmap is re-encoded as PNG and decoded again, and that
        // second bitmap replaces the first in ivCustSig. When they don't decode, decodeByteArray
        // returns null and ivCustSig is set to no image.
        if (selectedHTJob.getCsig()!=null)
        {
            ivCustSig.setImageBitmap(BitmapFactory.decodeByteArray(selectedHTJob.getCsig(), 0 ,selectedHTJob.getCsig().length));
            Bitmap b = BitmapFactory.decodeByteArray(selectedHTJob.getCsig(), 0, selectedHTJob.getCsig().length);
            if (b != null)
            {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG,100, stream);
                byte[] imageBytes = stream.toByteArray();
                InputStream inputStream = new ByteArrayInputStream(imageBytes);
                BitmapFactory.Options o = new BitmapFactory.Options();
                ivCustSig.setImageBitmap(BitmapFactory.decodeStream(inputStream, null, o));

            }
        }
        // With no driver signature bytes, ivDriverSig is left as it was. The clear handlers blank
        // it themselves before calling this method.
        if (selectedHTJob.getDsig() != null)
        {
            ivDriverSig.setImageBitmap(BitmapFactory.decodeByteArray(selectedHTJob.getDsig(), 0 ,selectedHTJob.getDsig().length));
        }

    }


    //ONCLICK LISTENER GENERIC FOR MIDWEIGH & HIRETRAK//

    public static int midweighJobDetailOnClick(final Activity activity, View v) {
        // Handles only btnAddPhoto and always returns -1. The photo file is numbered from
        // selectedMWJob.
        if (v.equals(btnAddPhoto)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, activity.getPackageName() + ".provider", getOutputMediaFile(context, Program.MIDWEIGH));
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                fileUri = getOutputMediaFileUri(context, Program.MIDWEIGH);
            }
            // The camera writes the full image to fileUri, which stays readable through getFileUri
            // after the camera returns.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }

        return -1;
    }


    /**
     * Dispatches on the clicked view's identity and always returns -1. The add-photo button opens
     * the camera, and the capture buttons set isDriver and start the main class for a result. The
     * clear buttons ask for confirmation, the phone fields open the dialer, and the site field
     * starts navigation to the postcode.
     */
    public static int hiretrakJobDetailOnClick(final Activity activity, View v, Class main) {



        if (v.equals(btnAddPhoto)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, activity.getPackageName() + ".provider", getOutputMediaFile(context, Program.HIRETRAK));
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                fileUri = getOutputMediaFileUri(context, Program.HIRETRAK);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(cameraIntent, CAMERA_REQUEST);

        }
        else if (v.equals(btnCaptureCust))
        {
            // Set before launching, so the value is in place whenever the result arrives.
            isDriver = false;
            Intent i = new Intent (context, main);
            activity.startActivityForResult(i,requestCode);

        }
        else if (v.equals(btnCaptureDriver))
        {
            isDriver = true;
            Intent i = new Intent (context, main);
            activity.startActivityForResult(i,requestCode);

        }
        else if (v.equals(btnClearCust))
        {
            // Yes clears the customer signature bytes on selectedHTJob and the image, then redraws
            // every field from the job. No does nothing. This handler writes nothing to the
            // database.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:

                            getSelectedHTJob().setCsig(null);
                            ivCustSig.setImageDrawable(null);
                            hiretrakJobDetailsUpdateLayouts();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            // The dialog is built on the static context, which is the activity given to
            // initLayout; a dialog needs an activity context to show.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure you wish to clear the customer signature?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();

        }
        else if (v.equals(btnClearDriver))
        {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:

                            // Clears only the in-memory bytes on the selected job; the redraw
                            // below then leaves ivDriverSig blank.
                            getSelectedHTJob().setDsig(null);
                            ivDriverSig.setImageDrawable(null);
                            hiretrakJobDetailsUpdateLayouts();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure you wish to clear the driver signature?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
        else if (v.equals(item_mobile))
        {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so it needs no call permission.
            Intent i = new Intent (Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + item_mobile.getText().toString()));
            activity.startActivity(i);
        }
        else if (v.equals(item_phone))
        {
            Intent i = new Intent (Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + item_phone.getText().toString()));
            activity.startActivity(i);
        }
        else if (v.equals(item_site))
        {
            // Navigation uses only the postcode, not the full site text. setPackage restricts the
            // intent to the named maps app, and startActivity throws ActivityNotFoundException if
            // that app is not installed.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + getSelectedHTJob().getDel_pcode());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            activity.startActivity(mapIntent);
        }
        return -1;
    }

    //GENERATE HIRETRAK JOB DETAILS//

    public static ListAdapter generateHireItems(Context context, String table_unique) {
        // Builds a two-line adapter of the order's hire items. LINE1 is the description plus "
        // Qty: " plus the quantity, so "Pump" with quantity 2 shows "Pump Qty: 2". UNIQUE and ITEM
        // are stored in each row but not bound to views. An exception returns null.
        try {
            ArrayList<HashMap<String, String>> myList = new ArrayList<HashMap<String, String>>();
            List<HiretrakHireItemsTable> itemList = db.sqlite().getHireItems(table_unique);
            for (HiretrakHireItemsTable items : itemList) {
                HashMap<String, String> jobValues = new HashMap<String, String>();
                String line1 = items.getS_desc() + " Qty: " + items.getQuantity();
                jobValues.put("UNIQUE", items.getOrder_num());
                jobValues.put("ITEM", items.getUnique());
                jobValues.put("LINE1", line1);
                jobValues.put("LINE2", "");
                myList.add(jobValues);
            }
            return new SimpleAdapter(context, myList, R.layout.items, new String[]{"LINE1", "LINE2"}, new int[]{R.id.item_line1, R.id.item_line2});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //GENERATE MIDWEIGH PHOTO LIST//

    public static ListAdapter midweighGeneratePhotos(Context context, MidweighJobsTable job) {
        // Lists the MidweighMobile folder and keeps names starting with prefix + ticket number +
        // postfix, creating the folder first and returning null if that fails. Each row also holds
        // the ticket number under a key equal to the photo prefix; only LINE1 and LINE2 are
        // displayed.
        try {
            ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

            File mediaStorageDir = new File(context.getExternalFilesDir(null).getAbsolutePath(), "MidweighMobile");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            List<String> fileList = new ArrayList<String>();
            // listFiles returns null on an I/O error; the loop then throws, and the catch makes
            // the method return null.
            File[] files = mediaStorageDir.listFiles();
            fileList.clear();
            for (File file : files) {
                fileList.add(file.getName());
            }

            for (String fileName : fileList) {
                HashMap<String, String> values = new HashMap<String, String>();
                // A non-empty postfix keeps ticket numbers apart. With prefix "P" and postfix "_",
                // ticket 4 gives "P4_", which "P42_1.JPG" does not start with.
                if (fileName.startsWith(settings.getPhoto_prefix() + job.getTicketNo() + settings.getPhoto_postfix())) {
                    values.put(settings.getPhoto_prefix(), "" + job.getTicketNo());
                    values.put("LINE1", fileName);
                    values.put("LINE2", "");
                    mylist.add(values);
                }
            }
            return new SimpleAdapter(context, mylist, R.layout.items, new String[]{"LINE1", "LINE2"}, new int[]{R.id.item_line1, R.id.item_line2});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //GENERATE HIRETRAK PHOTO LIST//

    public static ListAdapter hiretrakGeneratePhotos(Context context, HiretrakJobsTable job) {
        // Same steps as midweighGeneratePhotos for the HiretrakMobile folder, matching on order
        // number + "_". An exception shows toast 0018 and returns null.
        try {
            ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

            File mediaStorageDir = new File(context.getExternalFilesDir(null).getAbsolutePath(), "HiretrakMobile");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            List<String> fileList = new ArrayList<String>();
            File[] files = mediaStorageDir.listFiles();
            fileList.clear();
            for (File file : files) {
                fileList.add(file.getName());
            }

            for (String fileName : fileList) {
                HashMap<String, String> values = new HashMap<String, String>();
                // The trailing "_" stops order 12 (prefix "12_") from listing order 123's
                // "123_1.JPG".
                if (fileName.startsWith(job.getOrder_num() + "_")) {
                    values.put("JOB", "" + job.getOrder_num());
                    values.put("LINE1", fileName);
                    values.put("LINE2", "");
                    mylist.add(values);
                }
            }
            return new SimpleAdapter(context, mylist, R.layout.items, new String[]{"LINE1", "LINE2"}, new int[]{R.id.item_line1, R.id.item_line2});
        } catch (Exception e) {

            Toast.makeText(context, "ERROR CODE 0018",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return null;
    }


    //***********************HELPERS**************************//



    // file uri to store the captured image
    public static Uri fileUri;

    /**
     * Request code passed with every camera intent and returned by getCameraRequest.
     */
    private static final int CAMERA_REQUEST = 1888;

    /**
     * Reset to null at the start of each getOutputMediaFile call, so after a failure it stays
     * null; readable through getMediaFile.
     */
    private static File mediaFile;
    /**
     * File URI form used below Android N; newer versions get a FileProvider URI in the click
     * handlers instead.
     */
    private static Uri getOutputMediaFileUri(Context context, Program program){
        return Uri.fromFile(getOutputMediaFile(context, program));
    }

    /**
     * Chooses the program folder, creates it if needed and scans its names for the selected job's
     * highest photo number, then returns the file one above it. It returns null when mkdirs fails,
     * when an exception occurs, or for a Program other than MIDWEIGH or HIRETRAK.
     */
    private static File getOutputMediaFile(Context context, Program program){
        try {
            mediaFile = null;
            int photoId = 0;
            String filePath = "";
            if (program == Program.MIDWEIGH) {
                filePath = "MidweighMobile";
            } else if (program == Program.HIRETRAK) {
                filePath= "HiretrakMobile";
            }

            File mediaStorageDir = new File(context.getExternalFilesDir(null).getAbsolutePath(),filePath);

            if(!mediaStorageDir.exists()){
                if(!mediaStorageDir.mkdirs()){
                    return null;
                }
            }

            List<String> fileList = new ArrayList<String>();
            // A null result from listFiles makes the loop throw; the catch then leaves mediaFile
            // null.
            File[] files = mediaStorageDir.listFiles();
            fileList.clear();
            for (File file : files) {
                fileList.add(file.getName());
            }


            // For order "A1" with files "A1_1.JPG" and "A1_3.JPG", photoId ends at 3 and the new
            // file is "A1_4.JPG". Gaps below the highest number are not reused.
            if (program == Program.HIRETRAK) {
                for (String fileName : fileList) {
                    if (fileName.startsWith(getSelectedHTJob().getOrder_num() + "_")) {
                        fileName = fileName.replace(getSelectedHTJob().getOrder_num() + "_", "");
                        // The ".JPG" strip is case-sensitive. A matching name that does not reduce
                        // to a plain integer is passed over.
                        fileName = fileName.replace(".JPG", "");
                        if (fileName.matches("\\d+") && Integer.parseInt(fileName) > photoId) {
                            photoId = Integer.parseInt(fileName);
                        }
                    }
                }
                // With no matching files, photoId stays 0 and the first photo gets number 1.
                photoId = photoId + 1;
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + getSelectedHTJob().getOrder_num()  +"_" + photoId + ".JPG");

            } else if (program == Program.MIDWEIGH) {
                for (String fileName : fileList) {
                    // Prefix, ticket number and postfix must match midweighGeneratePhotos and the
                    // strip on the next line. With prefix "P", ticket 42 and postfix "_", files
                    // "P42_1.JPG" and "P42_2.JPG" give photoId 2, so the next file is "P42_3.JPG".
                    if (fileName.startsWith(settings.getPhoto_prefix() + getSelectedMWJob().getTicketNo() + settings.getPhoto_postfix())) {
                        fileName = fileName.replace(settings.getPhoto_prefix() + getSelectedMWJob().getTicketNo() + settings.getPhoto_postfix(), "");
                        fileName = fileName.replace(".JPG", "");
                        if (fileName.matches("\\d+") && Integer.parseInt(fileName) > photoId) {
                            photoId = Integer.parseInt(fileName);
                        }
                    }
                }
                photoId = photoId + 1;
                // The prefix and postfix are read from settings on every call. After they change,
                // older photos no longer match midweighGeneratePhotos or this scan.
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + settings.getPhoto_prefix() + getSelectedMWJob().getTicketNo() + settings.getPhoto_postfix() + photoId + ".JPG");
            }


        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return mediaFile;
    }
    /**
     * Quality 0 is the lowest JPEG quality the compress call accepts and gives the smallest
     * output.
     */
    public static byte[] getBitmapAsByteArray(Bitmap image) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // THIS IS IN PERCENT
        image.compress(Bitmap.CompressFormat.JPEG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Stored for takeScreenshot, which sends it with the upload.
     */
    public static void setCompany(String company) {
        InitLayout.company = company;
    }

    public static NavigationView getNavigationView() {
        return navigationView;
    }

    public static String getIMEI() {
        return IMEI;
    }

    /**
     * goToMainClass quits this thread; after that it cannot be restarted, and initLayout creates a
     * new one.
     */
    public static HandlerThread getUiThread() {
        return uiThread;
    }

    public static UIHandler getUiHandler() {
        return uiHandler;
    }

    public static DBManager getDb() {
        return db;
    }

    public static ConfigDBHandler getConfigDB() {
        return configDB;
    }

    public static ParamsTable getConfig() {
        return config;
    }

    public static void setConfig(ParamsTable config) {
        InitLayout.config = config;
    }

    public static EditText getItem_serial() {
        return item_serial;
    }

    public static EditText getItem_host() {
        return item_host;
    }

    public static EditText getItem_port() {
        return item_port;
    }

    public static EditText getItem_engine() {
        return item_engine;
    }

    public static EditText getItem_param() {
        return item_param;
    }

    public static RelativeLayout getRlSerialHeader() {
        return rlSerialHeader;
    }

    public static RelativeLayout getRlParamsHeader() {
        return rlParamsHeader;
    }

    public static RelativeLayout getRlSettingsHeader() {
        return rlSettingsHeader;
    }

    public static RelativeLayout getRlTextAnywhere() {
        return rlTextAnywhere;
    }

    public static ActionProcessButton getBtnSubmit() {
        return btnSubmit;
    }

    public static TextView getTvUID() {
        return tvUID;
    }

    public static Context getContext() {
        return context;
    }

    public static ListView getJobListView() {
        return jobListView;
    }

    public static HiretrakDownloadThread getHiretrakDownloadThread() {
        return hiretrakDownloadThread;
    }

    public static MidweighDownloadThread getMidweighDownloadThread() {
        return midweighDownloadThread;
    }

    public static void setMidweighDownloadThread(MidweighDownloadThread midweighDownloadThread) {
        InitLayout.midweighDownloadThread = midweighDownloadThread;
    }

    public static void setHiretrakDownloadThread(HiretrakDownloadThread hiretrakDownloadThread)
    {
        InitLayout.hiretrakDownloadThread = hiretrakDownloadThread;
    }

    public static JobReallocate getJobReallocate() {
        return jobReallocate;
    }

    public static List<HiretrakJobsTable> getHTJobList() {
        return htJobList;
    }

    public static List<MidweighJobsTable> getMWJobList() {
        return mwJobList;
    }

    /**
     * Non-null until a click stores a job, because the field starts as an empty HiretrakJobsTable.
     */
    public static HiretrakJobsTable getSelectedHTJob() {
        return selectedHTJob;
    }

    public static MidweighJobsTable getSelectedMWJob() {
        return selectedMWJob;
    }

    public static SettingsTable getSettings() {
        return settings;
    }

    public static Button getBtnAddPhoto() {
        return btnAddPhoto;
    }

    public static Button getBtnCaptureCust() {
        return btnCaptureCust;
    }

    public static Button getBtnClearCust() {
        return btnClearCust;
    }

    public static Button getBtnCaptureDriver() {
        return btnCaptureDriver;
    }

    public static Button getBtnClearDriver() {
        return btnClearDriver;
    }

    public static TextView getItem_site() {
        return item_site;
    }

    public static TextView getItem_email() {
        return item_email;
    }

    public static TextView getItem_phone() {
        return item_phone;
    }

    public static TextView getItem_mobile() {
        return item_mobile;
    }

    /**
     * True when the driver capture button launched the signature activity last.
     */
    public static boolean isIsDriver() {
        return isDriver;
    }

    public static int getRequestCode() {
        return requestCode;
    }

    public static int getCameraRequest() {
        return CAMERA_REQUEST;
    }

    /**
     * Null until an add-photo click has run; it then holds the URI of the file handed to the
     * camera.
     */
    public static Uri getFileUri() {
        return fileUri;
    }

    /**
     * The file most recently chosen by getOutputMediaFile, or null if that call failed.
     */
    public static File getMediaFile() {
        return mediaFile;
    }

    public static ListView getLvPhotos() {
        return lvPhotos;
    }

    public static ScrollView getSvJobdetails() {
        return svJobdetails;
    }

    public static ScrollView getJobsig() {
        return jobsig;
    }

    public static LinearLayout getLlPhotos() {
        return llPhotos;
    }

    public static TextView getItem_account() {
        return item_account;
    }

    public static TextView getItem_customer() {
        return item_customer;
    }

    public static TextView getItem_date() {
        return item_date;
    }

    public static TextView getItem_contact() {
        return item_contact;
    }

    public static TextView getItem_order_num() {
        return item_order_num;
    }

    public static EditText getEtNotes() {
        return etNotes;
    }

    public static ImageView getIvCustSig() {
        return ivCustSig;
    }

    public static ImageView getIvDriverSig() {
        return ivDriverSig;
    }
}
