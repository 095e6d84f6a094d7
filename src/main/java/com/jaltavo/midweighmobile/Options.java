/*
 * Options screen where a serial is entered and looked up, and drawer items save settings, return
 * to Midweigh or reload supporting terms. onCreate creates the handler that background threads
 * report to and asks for storage permission. It then lays out, links and fills the views through
 * InitLayout, whose static getters every later call relies on. The submit button starts a
 * BtnFindSerial thread. A drawer item is mapped by InitLayout to a code that picks saving,
 * returning or a BtnGetSupp thread, and both threads report to the same handler.
 */
package com.jaltavo.midweighmobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.navigation.NavigationView;
import com.jaltavo.configuration.Program;
import com.jaltavo.midweighmobile.thread.BtnGetSupp;
import com.jaltavo.thread.BtnFindSerial;
import com.jaltavo.utils.HandlerRequest;
import com.jaltavo.utils.HelperProgressDialog;
import com.jaltavo.utils.InitLayout;
import com.jaltavo.utils.PermissionsRequest;

public class Options extends Activity implements NavigationView.OnNavigationItemSelectedListener,
        AppCompatCallback {

    /**
     * Request code sent with the storage permission request; this class handles no permission
     * result.
     */
    private static final int MY_PREMISSIONS_REQUEST_WRITE_STORAGE = 1;
    private Context     context;
    private Handler     handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Built with Midweigh as target class and Program.MIDWEIGH; BtnFindSerial and BtnGetSupp
        // post their results to this handler, so it must exist before either can start.
        handler = HandlerRequest.createHandler(this, this,
                Midweigh.class, null, Program.MIDWEIGH);

        PermissionsRequest.requestPermissionStorage(this,this,
                MY_PREMISSIONS_REQUEST_WRITE_STORAGE);

        // Sets the content layout and drawer, which the linking and value calls below need in
        // order to find views by the ids they pass.
        InitLayout.initLayout(this, this, savedInstanceState, R.layout.options, R.id.toolbar,
                R.id.drawer_layout, R.string.navigation_drawer_open, R.string.navigation_drawer_close,
                R.id.nav_view);

        InitLayout.optionsLinkLayouts(this, this, R.id.item_serial,
                R.id.item_host, R.id.item_port, R.id.item_engine, R.id.item_param,
                R.id.btnSubmit, R.id.serialheadergrid,R.id.paramsheadergrid, R.id.item_UID,
                R.id.item_photoPrefix,R.id.item_photoPostfix);

        // Runs after linking so the views it fills are already bound.
        InitLayout.optionsSetValues();

        InitLayout.getNavigationView().setNavigationItemSelectedListener(this);


        // With a stored serial the parameters header is shown and menu item index 3 checked; with
        // an empty one the serial header is shown and index 2 checked.
        if (!InitLayout.getConfig().getSerial().equals("")) {
            InitLayout.getRlParamsHeader().setVisibility(View.VISIBLE);
            InitLayout.getNavigationView().getMenu().getItem(3).setChecked(true);
        } else {
            InitLayout.getRlSerialHeader().setVisibility(View.VISIBLE);
            InitLayout.getNavigationView().getMenu().getItem(2).setChecked(true);
        }

        InitLayout.getBtnSubmit().setMode(ActionProcessButton.Mode.ENDLESS);
        // A lookup starts only for a non-empty serial; afterwards the button and field are
        // disabled so a second tap cannot launch another thread, and nothing here enables them
        // again.
        InitLayout.getBtnSubmit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (InitLayout.getItem_serial().getText().toString().equals("")) {
                    Toast.makeText(context, "Please Enter Serial.", Toast.LENGTH_LONG).show();
                } else {
                    // Gets the activity handler, InitLayout's UI handler and the serial text read
                    // once at click time.
                    BtnFindSerial findSerial = new BtnFindSerial(context, handler,
                            InitLayout.getUiHandler(), InitLayout.getItem_serial().getText().toString());
                    findSerial.start();
                    InitLayout.getBtnSubmit().setEnabled(false);
                    InitLayout.getItem_serial().setEnabled(false);
                }
            }
        });

    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        try {
            // InitLayout turns the selected item into a code: 1 saves values, 2 returns to
            // Midweigh, 3 reloads supporting terms; any other value matches no case and does
            // nothing.
            int returnResult = InitLayout.optionsOnNavigvationItemSelected(this,item,R.id.drawer_layout,
                    R.id.nav_save, R.id.nav_cancel,R.id.nav_Serial, R.id.nav_parameters,R.id.nav_get_supp_tables);

            System.out.println(returnResult);

            switch (returnResult) {
                case 1:
                    InitLayout.optionsSaveValues(this, handler);
                    break;
                case 2:
                    InitLayout.goToMainClass(this,this,Midweigh.class);
                    break;
                case 3:
                    // Shown before BtnGetSupp starts; the thread reports back only through message
                    // 2 on handler.
                    HelperProgressDialog.show(context,"Please Wait...",
                            "Please Wait",false);
                    BtnGetSupp btnSupp = new BtnGetSupp(this,this.handler);
                    btnSupp.start();
                    break;
            }

        } catch (Exception ex) {
            // Any exception returns false, so the item is not shown as selected; success returns
            // true.
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // Back first closes an open drawer; only with the drawer closed does it leave for
            // Midweigh.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                InitLayout.goToMainClass(this,context, Midweigh.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region AppCompact members

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null lets AppCompat create the action mode itself.
        return null;
    }

    //endregion
}
