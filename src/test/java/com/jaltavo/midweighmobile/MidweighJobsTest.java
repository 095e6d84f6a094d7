/*
 * End-to-end Robolectric tests that drive the app's start screen, Options, the Midweigh job list
 * and the UploadImage photo screen by clicks and drawer items. Each test runs against the
 * QueryServer that StandInTest creates for it. Most tests begin with start(), which saves a
 * registered config and lands on Midweigh. openOptions and openJob build on start() by pressing a
 * drawer item or tapping the first stored job, then following the activity that was started.
 * Results of searches, saves and uploads are checked only after Host.waitFor or toastShown reports
 * them, and are then read from the local database, from files under server.uploads(), or from the
 * next started intent.
 */
package com.jaltavo.midweighmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavo.base.JaltavoBaseActivity;
import com.jaltavo.configuration.ConfigDBHandler;
import com.jaltavo.handlers.DBManager;
import com.jaltavo.tables.MidweighJobsTable;
import com.jaltavo.tables.ParamsTable;
import com.jaltavo.utils.InitLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Gets app, server, start(), press() and toastShown() from StandInTest, which also reseeds the
 * server for every test.
 */
public class MidweighJobsTest extends StandInTest {

    // 1. A fresh install goes from the start screen to Options.
    @Test
    public void launchOpensOptionsOnAFreshInstall() throws Exception {
        Activity midweigh = Host.launch();
        // peek rather than get leaves the JaltavoBaseActivity intent queued while its class name
        // is checked.
        Intent base = shadowOf(midweigh).peekNextStartedActivityForResult().intent;
        assertEquals(JaltavoBaseActivity.class.getName(), base.getComponent().getClassName());

        // No start() call here, so the config is still the default row with an empty serial (see
        // RulesTest), and the start screen must lead to Options and finish itself.
        assertTrue(Host.finishStart(midweigh) instanceof Options);
        assertTrue(midweigh.isFinishing());
    }

    // 2. Registering by serial stores the address in PDAURL; the user hears of each failure.
    @Test
    public void registerStoresTheServerOfTheSerial() throws Exception {
        Options options = (Options) Host.finishStart(Host.launch());
        EditText serial = options.findViewById(R.id.item_serial);
        View submit = options.findViewById(R.id.btnSubmit);

        // With the field empty the toast is checked at once, with no waiting, so this check has to
        // happen on the click itself.
        submit.performClick();
        assertEquals("Please Enter Serial.", ShadowToast.getTextOfLatestToast());

        serial.setText("nobody");
        submit.performClick();
        // An unknown serial is only reported once the server has answered, so the test waits for
        // the toast instead of reading the latest one.
        assertTrue(toastShown("Serial Not found."));

        // Typed in lower case; the assertions below expect it stored as MW-1001.
        serial.setText("mw-1001");
        submit.performClick();
        // The test treats submit becoming enabled again as the end of registration; the config is
        // read only after that.
        assertTrue(Host.waitFor(submit::isEnabled));
        // A new ConfigDBHandler reads back what was saved, not any state held on screen.
        ParamsTable params = new ConfigDBHandler(app).getConfig();
        assertEquals("MW-1001", params.getSerial());
        assertEquals("http://127.0.0.1", params.getServer());
        assertEquals(URI.create(server.queryUrl()).getPort(), params.getPort());
        assertEquals("wwwroot/android/midweigh/query.php", params.getEngine());
        // The host field on screen must show the new server as well as the stored config.
        assertEquals("http://127.0.0.1", ((EditText) options.findViewById(R.id.item_host)).getText().toString());
    }

    // 3. Save stores the typed values, uploads the settings for the company and returns to Midweigh.
    @Test
    public void saveStoresAndUploadsTheSettings() throws Exception {
        Activity options = openOptions();
        ((EditText) options.findViewById(R.id.item_photoPrefix)).setText("MW");
        ((EditText) options.findViewById(R.id.item_param)).setText("?query=");

        press(options, R.id.nav_save);

        // Saving ends by starting Midweigh, so waiting for that intent orders the database and
        // upload checks after the save.
        assertTrue(Host.waitFor(() -> shadowOf(options).peekNextStartedActivity() != null));
        assertEquals(Midweigh.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        assertEquals("MW", new DBManager(app).sqlite().getSettings().getPhoto_prefix());
        // The port saved by start() must survive a save that did not touch the port field.
        assertEquals(URI.create(server.queryUrl()).getPort(), new ConfigDBHandler(app).getConfig().getPort());
        // QueryServer files a POST that names a company in a folder of that name, so the settings
        // went up for Acme Haulage; the .txt filter ignores any other upload.
        File[] uploads = new File(server.uploads(), "Acme Haulage").listFiles((dir, name) -> name.endsWith(".txt"));
        assertEquals(1, uploads.length);
        // The name is the ANDROID_ID that StandInTest sets, device01, plus .txt.
        assertEquals("device01.txt", uploads[0].getName());
        assertTrue(new String(Files.readAllBytes(uploads[0].toPath())).contains("QUERYPORT=" + URI.create(server.queryUrl()).getPort()));
    }

    /**
     * A port that does not parse as a number must stop the save before anything is stored or
     * started.
     */
    @Test
    public void saveRefusesAPortThatIsNoNumber() throws Exception {
        Activity options = openOptions();
        ((EditText) options.findViewById(R.id.item_port)).setText("http");

        press(options, R.id.nav_save);

        // Read without waiting, because the refusal comes from the press itself.
        assertEquals("ERROR CODE 0007 Save Values", ShadowToast.getTextOfLatestToast());
        // Nothing may be started, so the user stays on Options to correct the port.
        assertNull(shadowOf(options).peekNextStartedActivity());
    }

    // 4. The supplementary tables bring the server's terms into SETTINGS.
    @Test
    public void supplementaryTablesStoreTheTerms() throws Exception {
        Activity options = openOptions();

        // RulesTest reads TERMS from the server's SETUP table; this item copies those terms into
        // the local SETTINGS.
        press(options, R.id.nav_get_supp_tables);

        assertTrue(Host.waitFor(() -> shadowOf(options).peekNextStartedActivity() != null));
        assertEquals("Goods carried at owner's risk. Payment due in 30 days.",
                new DBManager(app).sqlite().getSettings().getTerms());
    }

    // 5. The drawer switches the panels; Cancel and Back go to Midweigh.
    @Test
    public void optionsPanelsAndLeaving() throws Exception {
        Activity options = openOptions();
        View serial = options.findViewById(R.id.serialheadergrid);
        View params = options.findViewById(R.id.paramsheadergrid);
        // The parameters panel is the one shown when Options opens.
        assertEquals(View.VISIBLE, params.getVisibility());

        press(options, R.id.nav_Serial);
        assertEquals(View.VISIBLE, serial.getVisibility());
        assertEquals(View.GONE, params.getVisibility());
        press(options, R.id.nav_parameters);
        assertEquals(View.GONE, serial.getVisibility());
        assertEquals(View.VISIBLE, params.getVisibility());

        press(options, R.id.nav_cancel);
        // Host.follow gives the activity that Cancel started.
        assertTrue(Host.follow(options) instanceof Midweigh);
        // A second openOptions starts a fresh Midweigh and Options, so Back is tested on a screen
        // that has not already been left.
        Activity again = openOptions();
        again.onBackPressed();
        assertTrue(Host.follow(again) instanceof Midweigh);
    }

    // 6. A searched ticket is stored and listed; the user hears why a search found nothing.
    @Test
    public void searchStoresAndListsTheJob() throws Exception {
        Midweigh midweigh = start();
        ListView jobs = midweigh.findViewById(R.id.lvJobs);

        search(midweigh, "1001");
        // The adapter stays null until the first result arrives, so the wait checks both
        // conditions.
        assertTrue(Host.waitFor(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == 1));
        assertEquals("Acme Builders", new DBManager(app).sqlite().getMWJob("1001").getInvName());
        // A successful search shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());

        search(midweigh, "9999");
        assertTrue(toastShown("Job Not Found"));
        // A ticket that is not a number must give the error toast, not Job Not Found.
        search(midweigh, "ten");
        assertTrue(toastShown("error searching for job"));
        // A network type of -1 gives no connection; RulesTest shows haveNetworkConnection returns
        // 0 for it.
        Host.network(-1);
        search(midweigh, "1002");
        // Checked at once, because with no connection no request is made.
        assertEquals("No Internet Access detected. Please connect to mobile Data", ShadowToast.getTextOfLatestToast());
        // Only ticket 1001 is stored; none of the three failed searches may add a row.
        assertEquals(1, new DBManager(app).sqlite().midweighJobsCount());
    }

    // 7. Each stored job is a row of ticket and type, invoice name and site address.
    @Test
    public void jobListShowsTheStoredJobs() throws Exception {
        // The job is stored before launch, so the list has to be filled from the local table
        // alone, with no search.
        storeJob();
        Midweigh midweigh = start();

        ListView jobs = midweigh.findViewById(R.id.lvJobs);
        // A null convertView makes the adapter build a new row for position 0.
        View row = jobs.getAdapter().getView(0, null, jobs);
        assertEquals("[1001]Collection", ((TextView) row.findViewById(R.id.item_line1)).getText().toString());
        assertEquals("Acme Builders", ((TextView) row.findViewById(R.id.item_line2)).getText().toString());
        assertEquals("4 Mill Road, Leeds", ((TextView) row.findViewById(R.id.item_line3)).getText().toString());
    }

    // 8. Tapping a job opens its photos; without the storage permission it is asked for instead.
    @Test
    public void tappingAJobOpensItsPhotos() throws Exception {
        storeJob();
        // Denied before launch, so the first tap has to ask for the permission.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Midweigh midweigh = start();
        ListView jobs = midweigh.findViewById(R.id.lvJobs);

        jobs.performItemClick(null, 0, 0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(midweigh).getLastRequestedPermission().requestedPermissions[0]);
        // Follow gives null here because the tap opened nothing while the permission was missing.
        assertNull(Host.follow(midweigh));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same row tapped again after the grant must open the photo screen.
        jobs.performItemClick(null, 0, 0);
        assertTrue(Host.waitFor(() -> shadowOf(midweigh).peekNextStartedActivity() != null));
        Intent open = shadowOf(midweigh).getNextStartedActivity();
        assertEquals(UploadImage.class.getName(), open.getComponent().getClassName());
        // The ticket goes to UploadImage as the string extra job.
        assertEquals("1001", open.getStringExtra("job"));
    }

    // 9. Add Photo asks the camera for the job's next file, and a taken picture is listed.
    @Test
    public void takenPhotoIsListed() throws Exception {
        UploadImage upload = openJob();

        upload.findViewById(R.id.btnAddPhoto).performClick();
        // get rather than peek removes the camera intent, so the later Add Photo press reads a new
        // one.
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The first photo of job 1001 is number 1, with an upper-case .JPG extension.
        assertTrue(output.getPath().endsWith("/MidweighMobile/JOB1001-1.JPG"));

        // No camera runs, so picture() writes a real JPEG to the file InitLayout.getMediaFile()
        // gives before the result is delivered.
        picture(InitLayout.getMediaFile());
        // The result data is null, so the list has to come from the file on disk.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("JOB1001-1.JPG", photoName(upload, 0));

        upload.findViewById(R.id.btnAddPhoto).performClick();
        // Result code 2 is not RESULT_OK; the screen must show Cancelled and add no row.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, 2, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) upload.findViewById(R.id.item_photos)).getAdapter().getCount());
    }

    /**
     * Of the four files, JOB1001-1.JPG and JOB1001-3.JPG count; JOB10011-7.JPG belongs to ticket
     * 10011 and JOB1001-5.jpg has a lower-case extension. The highest number is 3, so the next
     * photo is 4, not 2, 6 or 8.
     */
    @Test
    public void nextPhotoFollowsTheHighestNumber() throws Exception {
        picture(new File(app.getExternalFilesDir(null), "MidweighMobile/JOB1001-1.JPG"));
        picture(new File(app.getExternalFilesDir(null), "MidweighMobile/JOB1001-3.JPG"));
        picture(new File(app.getExternalFilesDir(null), "MidweighMobile/JOB10011-7.JPG"));
        picture(new File(app.getExternalFilesDir(null), "MidweighMobile/JOB1001-5.jpg"));
        UploadImage upload = openJob();

        upload.findViewById(R.id.btnAddPhoto).performClick();

        Uri output = shadowOf(upload).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().endsWith("/MidweighMobile/JOB1001-4.JPG"));
    }

    // 10. A long press deletes the photo.
    @Test
    public void longPressDeletesThePhoto() throws Exception {
        File photo = picture(new File(app.getExternalFilesDir(null), "MidweighMobile/JOB1001-1.JPG"));
        UploadImage upload = openJob();
        ListView photos = upload.findViewById(R.id.item_photos);
        assertEquals(1, photos.getAdapter().getCount());

        // The listener is called directly with a null view for row 0, as a long press on the first
        // photo would call it.
        photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);

        // The file has to be deleted from disk, not only dropped from the list.
        assertFalse(photo.exists());
        assertEquals(0, photos.getAdapter().getCount());
    }

    // 11. Complete uploads the photos, clears the phone and returns to Midweigh.
    @Test
    public void completeUploadsThePhotosAndClearsTheJobs() throws Exception {
        File photo = picture(new File(app.getExternalFilesDir(null), "MidweighMobile/JOB1001-1.JPG"));
        UploadImage upload = openJob();

        press(upload, R.id.nav_complete);

        assertTrue(Host.waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null));
        assertEquals(Midweigh.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        // The photo lands in the root of uploads, so QueryServer was sent no company for it.
        assertTrue(new File(server.uploads(), "JOB1001-1.JPG").isFile());
        assertFalse(photo.exists());
        // A fully uploaded job is removed from the phone's job table.
        assertEquals(0, new DBManager(app).sqlite().midweighJobsCount());
    }

    @Test
    public void completeKeepsWhatCouldNotBeUploaded() throws Exception {
        File photo = picture(new File(app.getExternalFilesDir(null), "MidweighMobile/JOB1001-1.JPG"));
        UploadImage upload = openJob();
        // The server can't store the photo, and answers nothing.
        assertTrue(server.uploads().delete() && server.uploads().createNewFile());

        // Replacing the uploads folder with a plain file makes QueryServer fail the write and
        // answer status 500.
        press(upload, R.id.nav_complete);

        // The screen still returns to Midweigh; what it keeps is checked afterwards.
        assertTrue(Host.waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null));
        assertTrue(photo.exists());
        // The job row is kept with the photo, so the job can be completed again later.
        assertEquals(1, new DBManager(app).sqlite().midweighJobsCount());
    }

    @Test
    public void cancelAndBackLeaveThePhotosForMidweigh() throws Exception {
        UploadImage upload = openJob();
        press(upload, R.id.nav_cancel);
        assertTrue(Host.follow(upload) instanceof Midweigh);

        // openJob stores the job only when the table is empty, so this second call reuses the row.
        UploadImage again = openJob();
        again.onBackPressed();
        assertTrue(Host.follow(again) instanceof Midweigh);
        // Leaving without Complete keeps the job stored.
        assertEquals(1, new DBManager(app).sqlite().midweighJobsCount());
    }

    private Activity openOptions() throws Exception {
        Midweigh midweigh = start();
        press(midweigh, R.id.nav_options);
        // Returns whatever Host.follow gives for the activity the options item started, cast where
        // the caller needs it.
        return Host.follow(midweigh);
    }

    private static void search(Midweigh midweigh, String ticket) {
        ((EditText) midweigh.findViewById(R.id.item_ticket)).setText(ticket);
        // The search reads the ticket from the field set just before.
        press(midweigh, R.id.nav_search_jobs);
    }

    private void storeJob() {
        // The test expects the seventh argument shown as the invoice name and the eighth as the
        // site address.
        new DBManager(app).sqlite().midweighAddJob(new MidweighJobsTable(1001, "Collection", "VAN1",
                "Sam Driver", "Mixed waste", "2026-12-01", "Acme Builders", "4 Mill Road, Leeds"));
    }

    /** The photo screen of a stored job, opened as the user opens it. */
    private UploadImage openJob() throws Exception {
        // Skipping the insert when a job already exists lets one test call openJob twice without
        // making a duplicate row.
        if (new DBManager(app).sqlite().midweighJobsCount() == 0) {
            storeJob();
        }
        Midweigh midweigh = start();
        ((ListView) midweigh.findViewById(R.id.lvJobs)).performItemClick(null, 0, 0);
        // The photo screen opens after the tap is handled, so the test waits for its intent before
        // following it.
        assertTrue(Host.waitFor(() -> shadowOf(midweigh).peekNextStartedActivity() != null));
        return (UploadImage) Host.follow(midweigh);
    }

    static File picture(File file) throws Exception {
        // Makes the MidweighMobile folder, which does not exist yet in a new files folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap saved as JPEG at quality 90 is a real image file that the photo
            // screen can read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @SuppressWarnings("unchecked")
    private static String photoName(Activity upload, int row) {
        ListAdapter photos = ((ListView) upload.findViewById(R.id.item_photos)).getAdapter();
        // Each adapter item is a HashMap whose LINE1 entry holds the file name shown in the row.
        return ((HashMap<String, String>) photos.getItem(row)).get("LINE1");
    }
}
