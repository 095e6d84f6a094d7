package com.jaltavo.midweighmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part, which Robolectric leaves to its caller: the device's network, launching the
 * manifest's launcher activity, building each activity the app starts, handing results back and
 * running the main looper while the app's worker threads finish.
 */
public class Host {

    /**
     * Gives the device its mobile and Wi-Fi networks, the one of type connected (a
     * ConnectivityManager type, or -1 for none) connected.
     */
    public static void network(int connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        String[] names = {"MOBILE", "WIFI"}; // by type: TYPE_MOBILE is 0, TYPE_WIFI 1
        for (int type = 0; type < names.length; type++) {
            boolean on = type == connected;
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on ? NetworkInfo.State.CONNECTED
                    : NetworkInfo.State.DISCONNECTED);
            // Robolectric's network infos carry no type name; a device's do.
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(cm).setNetworkInfo(type, info);
        }
    }

    /** Starts the app as the launcher does. */
    public static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return build(launch);
    }

    /**
     * Builds the activity that caller started for a result, lets 5 s pass, hands its result back
     * and returns the screen that caller then shows.
     */
    public static Activity finishStart(Activity caller) throws Exception {
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).getNextStartedActivity(); // the same start, in the list of all starts
        Activity started = build(forResult.intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(caller).receiveResult(forResult.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Activity next = follow(caller);
        return next == null ? caller : next;
    }

    /**
     * Builds the next of the app's activities that from started, or answers null when it started
     * none; the system's own screens (the permission dialog) are passed over.
     */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next == null ? null : build(next);
    }

    public static Activity build(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until done holds, for at most 20 s; answers done's last value. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return done.getAsBoolean();
            }
            Thread.sleep(20);
        }
    }

    /** Prints the activity's name and the texts it shows. */
    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
