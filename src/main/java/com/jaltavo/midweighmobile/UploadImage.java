/*
 * Photo screen for InitLayout's selected job: it lists the job's photos, passes add-photo clicks
 * to InitLayout.midweighJobDetailOnClick and re-encodes each picture returned to it before
 * rebuilding the list. onCreate lays out the views, creates the result handler, links the photo
 * views and registers listeners, all inside one try. The drawer either returns to Midweigh and
 * quits InitLayout's UI thread, or starts BtnSyncThread, which uploads and deletes stored jobs and
 * then posts message 11 to the handler.
 */
package com.jaltavo.midweighmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.configuration.Program;
import com.jaltavo.midweighmobile.thread.BtnSyncThread;
import com.jaltavo.utils.HandlerRequest;
import com.jaltavo.utils.HelperProgressDialog;
import com.jaltavo.utils.InitLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Several listener interfaces here have empty methods; setListeners registers this activity only
 * for button clicks and drawer items.
 */
public class UploadImage extends Activity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener, TextWatcher,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
        AppCompatCallback {
    private Context context;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = this;

            InitLayout.initLayout(this, this, savedInstanceState, R.layout.upload_image, R.id.toolbar,
                    R.id.drawer_layout, R.string.navigation_drawer_open, R.string.navigation_drawer_close,
                    R.id.nav_view);

            // Same handler setup as Options, with Midweigh and Program.MIDWEIGH; BtnSyncThread
            // reports to it.
            handler = HandlerRequest.createHandler(this, this,
                    Midweigh.class, null, Program.MIDWEIGH);

            // Binds the photo tab, photo list and add-photo button by id; getLvPhotos and
            // getBtnAddPhoto used next depend on it.
            InitLayout.midweighUploadImageDetail(this, R.id.phototab, R.id.item_photos, R.id.btnAddPhoto);

            InitLayout.midweighUploadImageLists(InitLayout.getLvPhotos());

            setListeners();

            // Fills the list from the selected job's photos; the same call rebuilds it after each
            // returned picture.
            InitLayout.getLvPhotos().setAdapter(InitLayout.midweighGeneratePhotos(this, InitLayout.getSelectedMWJob()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setListeners() {
        InitLayout.getBtnAddPhoto().setOnClickListener(this);
        InitLayout.getNavigationView().setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 only shows a toast and RESULT_OK re-encodes the picture; any other code,
        // such as RESULT_CANCELED, does nothing, and the request code is never checked.
        if (resultCode == 2) {
            try {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            try {
                // Reads the full picture from InitLayout's file URI.
                Bitmap pic = MediaStore.Images.Media.getBitmap(this.getContentResolver(), InitLayout.getFileUri());

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG at quality 40 out of 100 shrinks the stored picture; the bytes stay in
                // memory until written.
                pic.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                // The media file is deleted and recreated empty, then the compressed bytes become
                // its whole content.
                InitLayout.getMediaFile().delete();
                InitLayout.getMediaFile().createNewFile();
                FileOutputStream fo = new FileOutputStream(InitLayout.getMediaFile());
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

                // Inside finally, so the list is rebuilt even when reading or writing the picture
                // failed.
                try {
                    InitLayout.getLvPhotos().setAdapter(InitLayout.midweighGeneratePhotos(this, InitLayout.getSelectedMWJob()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        InitLayout.midweighJobDetailOnClick(this, view);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();

            // The photos layout is hidden before the item is checked, so this happens for any
            // item.
            InitLayout.getLlPhotos().setVisibility(View.GONE);
            if (id == R.id.nav_cancel) {
                Intent midweigh = new Intent(this, Midweigh.class);
                startActivity(midweigh);
                this.finish();

                // Runs after finish() has been called, quitting InitLayout's UI thread on the way
                // out.
                InitLayout.getUiThread().quit();

            } else if (id == R.id.nav_complete) {

                HelperProgressDialog.show(context, "Please wait...",
                        "Please Wait", false);
                // BtnSyncThread posts message 11 to handler once it has gone through every stored
                // job.
                BtnSyncThread syncThread = new BtnSyncThread(this, handler);
                syncThread.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // True even after an exception, so the item is always shown as selected.
        return true;
    }

    //region interface Overrides

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        // False leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    //endregion

    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // As in Options: an open drawer is closed first, otherwise the screen returns to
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
}
