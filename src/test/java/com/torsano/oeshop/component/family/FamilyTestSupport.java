/*
 * Helpers shared by the family-screen Robolectric tests. startServer brings up an ApiServer,
 * points the app's API host at it and puts a fixed xid and unit id in the session, and seed posts
 * registrations to that server over HTTP. The UI helpers all work on the Robolectric main looper:
 * tap moves the shadow clock forward, clicks and idles the looper; pickTime drives the date/time
 * dialog a row opens; rows forces a RecyclerView layout; find walks a view tree. waitFor polls a
 * condition because server replies arrive on background threads.
 */
package com.torsano.oeshop.component.family;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.App;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Test helpers of the family screens: the stubs/ server, waiting for replies, taps, the time picker.
 */
public class FamilyTestSupport {
    /**
     * Both values are in milliseconds: HOUR is 3,600,000 and DAY is 86,400,000. The long literal
     * makes the arithmetic long, so a product such as 30 * DAY (2,592,000,000) does not overflow
     * int.
     */
    public static final long HOUR = 3600 * 1000L;
    public static final long DAY = 24 * HOUR;

    /**
     * With withRoutes false the server starts with no routes installed. The caller owns the
     * returned server and must stop it.
     */
    public static ApiServer startServer(boolean withRoutes) throws Exception {
        ApiServer server = new ApiServer(0);
        if (withRoutes) {
            AppRoutes.install(server);
        }
        server.start();
        // Points the app's API host property at the server, so requests from screens built
        // afterwards reach it.
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        // The session's xid and unit id match the "x1"/101 that seed writes into each record, so
        // seeded registrations belong to the current session.
        App.getComponent().appComponent().setXid("x1");
        App.getComponent().appComponent().setUnitId("101");
        return server;
    }

    /** Stores a registration on the server as the app would. */
    public static void seed(ApiServer server, String name, String phone, long begin, long end) throws Exception {
        // The values are inserted verbatim with no escaping. userId becomes "u-" plus the name,
        // and the face URL ends in the name plus ".jpg"; tests later look for both in resubmitted
        // bodies.
        String body = "{\"xid\":\"x1\",\"unitId\":101,\"visitorName\":\"" + name + "\",\"telephone\":\"" + phone
                + "\",\"userId\":\"u-" + name + "\",\"faceImage\":\"http://faces/" + name + ".jpg\",\"beginTime\":"
                + begin + ",\"endTime\":" + end + "}";
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "visitor/registration/submit").openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        // getResponseCode sends the request and waits for the reply; any code other than 200 fails
        // the calling test.
        assertEquals(200, connection.getResponseCode());
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds of idle, check and 10 ms sleep, so a condition that never holds
        // fails after at least five seconds. The looper is idled before each check so callbacks
        // posted by background requests are delivered.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** A tap, a second later than the last one (so it is never taken for a double tap). */
    public static void tap(View view) {
        // Moving the shadow clock a second ahead separates consecutive taps in time even when they
        // happen within the same real millisecond.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        // Idling runs whatever the click posted to the main looper, such as toasts or dialogs,
        // before the caller inspects them.
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out and returns its row views. */
    public static List<View> rows(RecyclerView list) {
        // An exact 480 x 4000 pixel measure and layout makes the RecyclerView bind its rows. Only
        // rows that fit in that height become children, and they are returned in child order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Taps a time row, sets the picker to the time and confirms. */
    public static void pickTime(View row, long time) {
        tap(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The calendar uses the default time zone. Seconds and milliseconds of time reach no
        // picker, so only whole-minute times round-trip exactly.
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(time);
        View root = dialog.getWindow().getDecorView();
        // Takes the first DatePicker and the first TimePicker in the dialog; if either is absent,
        // get(0) throws IndexOutOfBoundsException.
        DatePicker date = find(root, DatePicker.class).get(0);
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker clock = find(root, TimePicker.class).get(0);
        clock.setHour(when.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(when.get(Calendar.MINUTE));
        List<Button> buttons = find(root, Button.class);
        // The last Button in tree order is clicked as the confirm button.
        buttons.get(buttons.size() - 1).performClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // A matching view is returned alone, without searching its children, so same-type views
        // nested under a match are not collected. Results come in depth-first order.
        if (type.isInstance(root)) {
            found.add((V) root);
            return found;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
