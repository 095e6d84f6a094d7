package com.jaltavo.midweighmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.base.JaltavoBaseActivity;
import com.jaltavo.configuration.Program;
import com.jaltavo.utils.HandlerRequest;
import com.jaltavo.utils.InitLayout;

/**
 * Launcher screen: the stored jobs, a ticket number to search for, and the drawer's search and
 * options items. A launch first runs JaltavoBaseActivity, whose result 1 (fresh install) opens
 * Options.
 */
public class Midweigh extends Activity implements NavigationView.OnNavigationItemSelectedListener {

    private static final int MY_PREMISSIONS_REQUEST_WRITE_STORAGE = 1;
    private static final int BASE_REQUEST = 1;
    private Context     context;
    private Handler     handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        handler = HandlerRequest.createHandler(this, this,
                UploadImage.class, null, Program.MIDWEIGH);

        InitLayout.initLayout(this, null, savedInstanceState, R.layout.midweigh, R.id.toolbar,
                R.id.drawer_layout, R.string.navigation_drawer_open, R.string.navigation_drawer_close,
                R.id.nav_view);

        InitLayout.midweighLinkLayouts(this, this, handler, R.id.lvJobs,
                MY_PREMISSIONS_REQUEST_WRITE_STORAGE);

        InitLayout.midweighPopulateJobList(this);

        InitLayout.getNavigationView().setNavigationItemSelectedListener(this);

        // Only a launch starts the base activity; the screens that return here do not.
        if (savedInstanceState == null && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            startActivityForResult(new Intent(this, JaltavoBaseActivity.class), BASE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 is a fresh install, which has no serial yet; 2 stays here.
        if (requestCode == BASE_REQUEST && resultCode == 1) {
            InitLayout.goToMainClass(this, context, Options.class);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        EditText ticket = findViewById(R.id.item_ticket);
        int returnResult = InitLayout.midweighOnNavigationItemSelected(this, item, handler,
                R.id.drawer_layout, R.id.nav_search_jobs, R.id.nav_options, ticket.getText().toString());

        // 1 opens Options; 0 means the search was handled.
        if (returnResult == 1) {
            InitLayout.goToMainClass(this, context, Options.class);
        }
        return returnResult != -1;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
