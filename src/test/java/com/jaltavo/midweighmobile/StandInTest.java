package com.jaltavo.midweighmobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.configuration.ConfigDBHandler;
import com.jaltavo.configuration.Parameters;
import com.jaltavo.tables.ParamsTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.ConcurrentModificationException;
import java.util.Map;

import stubs.QueryServer;

/**
 * Each test runs against a freshly seeded stand-in server, as device "device01" on mobile data,
 * in a new process (no fresh install seen yet), with the storage permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected QueryServer server;
    protected Application app;

    @Before
    public void startStandIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new QueryServer(folder.newFolder("uploads"));
        System.setProperty("jaltavo.registration", server.queryUrl());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device01");
        Host.network(ConnectivityManager.TYPE_MOBILE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConfigDBHandler.freshInstall = false;
        // Each test has its own files folder; a new process has no FileProvider roots cached.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stopStandIn() throws Exception {
        server.close();
    }

    /** Launches an app registered with the stand-in, which stays on Midweigh. */
    protected Midweigh start() throws Exception {
        ParamsTable params = new ConfigDBHandler(app).getConfig();
        params.setSerial("MW-1001");
        params.setServer("http://127.0.0.1");
        params.setPort(URI.create(server.queryUrl()).getPort());
        params.setEngine("wwwroot/android/midweigh/query.php");
        Parameters.saveConfig(app, params);
        ConfigDBHandler.freshInstall = false;
        return (Midweigh) Host.finishStart(Host.launch());
    }

    /** Presses a drawer item. */
    protected static void press(Activity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
    }

    /** Waits for a toast of text; worker threads show theirs on the UI thread meanwhile. */
    protected static boolean toastShown(String text) throws InterruptedException {
        return Host.waitFor(() -> {
            try {
                return ShadowToast.showedToast(text);
            } catch (ConcurrentModificationException e) {
                return false;
            }
        });
    }
}
