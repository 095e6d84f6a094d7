package com.jaltavo.midweighmobile;

import android.app.Activity;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import stubs.QueryServer;

/**
 * The start: runs the app in Robolectric, its host here, on a mobile network, with the stand-in
 * server as its registration service. It launches the app, does the host's part for the start
 * screen, and prints the screen the app then shows. It asserts nothing and is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        try (QueryServer server = new QueryServer(Files.createTempDirectory("uploads").toFile())) {
            System.setProperty("jaltavo.registration", server.queryUrl());
            Host.network(ConnectivityManager.TYPE_MOBILE);
            Activity launched = Host.launch();
            Host.print(launched);
            Host.print(Host.finishStart(launched));
        }
    }
}
