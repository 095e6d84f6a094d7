package com.jaltavo.midweighmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.configuration.Program;
import com.jaltavo.handlers.DBHandler;
import com.jaltavo.handlers.DBManager;
import com.jaltavo.midsoftshowcase.PullToRefresh.PullRefreshLayout;
import com.jaltavo.utils.HandlerRequest;
import com.jaltavo.utils.InitLayout;

import org.h2.api.Trigger;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The library's Hiretrak calls as the sister app joins them: its handler and job list on a screen
 * with a drawer (Midweigh's here), its drawer's get and sync items.
 */
public class HiretrakJobsTest extends StandInTest {

    private Midweigh screen;
    private Handler handler;
    private ListView jobs;
    private DBHandler sqlite;

    // 12. The download stores this device's 'R' jobs and their items and marks them 'P'; a
    // reallocated job is dropped by the next download.
    @Test
    public void downloadStoresTheDevicesJobs() throws Exception {
        download();
        assertEquals("P", status("H5001"));
        assertEquals("P", status("H5002"));
        assertEquals("R", status("H5003"));
        assertEquals(2, sqlite.getHireItems("H5001").size());
        assertEquals("COLLECT", sqlite.getHTJob("H5002").getDell_coll());
        assertEquals("DELIVER", sqlite.getHTJob("H5001").getDell_coll());

        server.db().createStatement().execute("UPDATE SOPHEAD SET PDA_IMEI = 'device02' WHERE ORDER_NUM = 'H5001'");
        drawer(R.id.nav_search_jobs);
        assertTrue(toastShown(" H5001 has been reallocated. \n"));
        assertNull(sqlite.getHTJob("H5001"));
        assertTrue(sqlite.getHireItems("H5001").isEmpty());
        assertEquals(1, jobs.getAdapter().getCount());
    }

    // 13. Opening a job that the server gave another vehicle deletes it.
    @Test
    public void reallocatedJobIsDeletedWhenOpened() throws Exception {
        download();
        server.db().createStatement().execute("UPDATE SOPHEAD SET VEHICLE = 'VAN9' WHERE ORDER_NUM = 'H5001'");

        jobs.performItemClick(null, 0, 0);

        assertTrue(toastShown("H5001 has been reallocated."));
        assertNull(sqlite.getHTJob("H5001"));
        assertEquals(1, jobs.getAdapter().getCount());
    }

    // 14. A completed job is marked 'C' on the server, its photos sent, and it leaves the phone.
    @Test
    public void syncSendsTheCompletedJobs() throws Exception {
        download();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        jobs.performItemClick(null, 0, 0);
        File photo = MidweighJobsTest.picture(new File(app.getExternalFilesDir(null), "HiretrakMobile/H5001_1.JPG"));
        handler.sendEmptyMessage(9);
        assertTrue(Host.waitFor(() -> "C".equals(sqlite.getHTJob("H5001").getPda_status())));

        // A photo the server can't store stays, and so does its job.
        assertTrue(server.uploads().delete() && server.uploads().createNewFile());
        drawer(R.id.nav_options);
        assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(photo.exists());
        assertEquals(2, sqlite.hiretrakJobsCount());
        assertTrue(server.uploads().delete() && server.uploads().mkdir());

        drawer(R.id.nav_options);

        assertTrue(Host.waitFor(() -> sqlite.getHTJob("H5001") == null));
        assertEquals("C", status("H5001"));
        assertTrue(new File(server.uploads(), "H5001_1.JPG").isFile());
        assertFalse(photo.exists());
        assertEquals("P", status("H5002"));
        assertEquals(1, sqlite.hiretrakJobsCount());
    }

    // 15. The list, the detail of the selected job, its hire items and photos.
    @Test
    public void detailShowsTheSelectedJob() throws Exception {
        download();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InitLayout.hiretrakPopulateJobList(screen);
        jobs.performItemClick(null, 0, 0);
        MidweighJobsTest.picture(new File(app.getExternalFilesDir(null), "HiretrakMobile/H5001_1.JPG"));
        MidweighJobsTest.picture(new File(app.getExternalFilesDir(null), "HiretrakMobile/H5001_3.JPG"));

        // The sister app's detail layout, made here in code: ids 1 to 21 in the call's order.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        View[] views = {new ScrollView(detail), new ScrollView(detail), new LinearLayout(detail), new ListView(detail),
                new TextView(detail), new TextView(detail), new TextView(detail), new TextView(detail),
                new TextView(detail), new TextView(detail), new TextView(detail), new TextView(detail),
                new TextView(detail), new EditText(detail), new Button(detail), new Button(detail),
                new Button(detail), new Button(detail), new Button(detail), new ImageView(detail), new ImageView(detail)};
        LinearLayout root = new LinearLayout(detail);
        for (int i = 0; i < views.length; i++) {
            views[i].setId(i + 1);
            root.addView(views[i]);
        }
        detail.setContentView(root);
        InitLayout.hiretrakSetupJobDetail(detail, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21);
        ByteArrayOutputStream signature = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, signature);
        InitLayout.getSelectedHTJob().setDsig(signature.toByteArray());
        InitLayout.hiretrakJobDetailsUpdateLayouts();
        assertNotNull("the driver's signature without the customer's", ((ImageView) views[20]).getDrawable());
        assertEquals("1 Park Lane, Leeds, LS2 3CD", ((TextView) views[7]).getText().toString());
        assertEquals("H5001", ((TextView) views[12]).getText().toString());
        assertEquals("Gate code 1234", ((TextView) views[13]).getText().toString());

        ListView items = new ListView(detail);
        InitLayout.hiretrakJobDetailLists(items);
        assertEquals("Marquee 6x12 Qty: 1.0", ((HashMap<?, ?>) items.getAdapter().getItem(0)).get("LINE1"));
        assertEquals(2, InitLayout.hiretrakGeneratePhotos(detail, InitLayout.getSelectedHTJob()).getCount());

        InitLayout.hiretrakJobDetailOnClick(detail, views[14], Midweigh.class);
        Uri output = shadowOf(detail).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().endsWith("/HiretrakMobile/H5001_4.JPG"));
    }

    // An order whose items time out goes back to 'R' on the server, for the next download.
    @Test
    public void itemsTimeoutLeavesTheOrderForTheNextDownload() throws Exception {
        server.db().createStatement().execute("CREATE TRIGGER STALL BEFORE SELECT ON SOPITEMS CALL '" + Stall.class.getName() + "'");
        link();
        drawer(R.id.nav_search_jobs);
        assertTrue(toastShown("Connection Error, Please check settings or try again."));
        assertEquals("R", status("H5001"));
    }

    /** Answers a query of its table after the app's 10 s read timeout. */
    public static class Stall implements Trigger {
        @Override
        public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
            try {
                Thread.sleep(10500);
            } catch (InterruptedException e) {
                throw new SQLException(e);
            }
        }
    }

    /** Starts the app and joins the Hiretrak handler and list to it. */
    private void link() throws Exception {
        screen = start();
        sqlite = new DBManager(app).sqlite();
        handler = HandlerRequest.createHandler(screen, screen, Midweigh.class, new PullRefreshLayout(screen), Program.HIRETRAK);
        InitLayout.hiretrakLinkLayouts(screen, screen, handler, R.id.lvJobs, 1);
        jobs = screen.findViewById(R.id.lvJobs);
    }

    /** Links the app and downloads the jobs. */
    private void download() throws Exception {
        link();
        drawer(R.id.nav_search_jobs);
        assertTrue(Host.waitFor(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == 2));
    }

    /** The sister app's drawer: get jobs on nav_search_jobs, sync on nav_options. */
    private void drawer(int item) {
        NavigationView nav = screen.findViewById(R.id.nav_view);
        InitLayout.mainOnNavigvationItemSelected(screen, nav.getMenu().findItem(item), handler,
                R.id.drawer_layout, R.id.nav_search_jobs, R.id.nav_options, 0);
    }

    private String status(String order) throws Exception {
        ResultSet row = server.db().createStatement().executeQuery("SELECT PDA_STATUS FROM SOPHEAD WHERE ORDER_NUM = '" + order + "'");
        row.next();
        return row.getString(1);
    }
}
