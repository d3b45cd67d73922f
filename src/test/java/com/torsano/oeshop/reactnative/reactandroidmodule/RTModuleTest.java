/*
 * Robolectric tests for RTModule.showShareView, which picks a visitor password from the stored
 * visitor infos and shows it in a share dialog on the open VisitorPassActivity. setUp stores three
 * infos and clears VisitorPassActivity.instance, so each test decides whether the screen exists.
 * shareText reads the dialog's message for the asserts. tearDown destroys any screen a test built.
 * One test calls the bridge from a worker thread and then drains the main looper, to check that
 * the dialog is shown on the main thread.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsano.oeshop.component.family.activity.VisitorPassActivity;
import com.torsano.oeshop.models.VisitorInfo;
import com.torsano.oeshop.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RTModuleTest {
    private JsBridge bridge;
    private ActivityController<VisitorPassActivity> screen;

    @Before
    public void setUp() {
        // Gson parses leniently here, which accepts unquoted keys and single quotes. Unit 12 has
        // doors 1 and 3, and unit 15 also has a door 3, so a lookup by door number alone would
        // match two infos.
        List<VisitorInfo> infos = new Gson().fromJson("[{unitId:'12',machineNo:'1',memo:'main gate',pwd:'111111'},"
                + "{unitId:'12',machineNo:'3',memo:'east gate',pwd:'333333'},"
                + "{unitId:'15',machineNo:'3',memo:'other unit',pwd:'555555'}]",
                new TypeToken<List<VisitorInfo>>() {
                }.getType());
        AppSettings.get(RuntimeEnvironment.getApplication()).setVisitorInfos(infos);
        bridge = new JsBridge();
        VisitorPassActivity.instance = null; // no visitor-pass screen left open by an earlier test
    }

    @After
    public void tearDown() {
        // screen stays null in the test that never builds the activity, hence the check.
        if (screen != null) {
            screen.destroy();
        }
    }

    /** The message the open share dialog shows. */
    private static String shareText() {
        // A null latest dialog throws here. A dialog that exists but is not showing fails the
        // assertion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Expects the message to be the first child of the first child of the content frame, cast
        // to TextView. A different dialog layout breaks this lookup with a ClassCastException or a
        // null.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void showShareViewSharesThePasswordOfThePublicDoor() throws Exception {
        screen = Robolectric.buildActivity(VisitorPassActivity.class).setup();
        // The unit name and device name are joined as given, so "Garden " plus "East" gives
        // "Garden East". With doorPublic present, door 3 of unit 12 is used, so the text holds
        // "333333" and "east gate", not unit 15's "555555".
        bridge.call("RTModule", "showShareView", JsBridge.map("unitName", "Garden ", "deviceName", "East",
                "unitId", 12, "doorCode", 3, "doorPublic", 2));
        String text = shareText();
        assertTrue(text, text.contains("Garden East") && text.contains("333333") && text.contains("east gate"));
    }

    @Test
    public void showShareViewFromTheBridgeThreadShowsTheDialogOnTheMainThread() throws Exception {
        screen = Robolectric.buildActivity(VisitorPassActivity.class).setup();
        // An exception on the worker thread would not fail the test by itself, so it is stored in
        // this array and asserted after join.
        final Exception[] failure = new Exception[1];
        Thread bridgeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bridge.call("RTModule", "showShareView", JsBridge.map("unitName", "Garden ", "deviceName", "East",
                            "unitId", 12, "doorCode", 3, "doorPublic", 2));
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        assertNull(failure[0]);
        // Nothing is read until the main looper is drained. The dialog therefore has to have been
        // posted there rather than shown on the worker thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shareText().contains("333333"));
    }

    @Test
    public void withoutDoorPublicTheFirstPasswordOfTheUnitIsShared() throws Exception {
        screen = Robolectric.buildActivity(VisitorPassActivity.class).setup();
        // Without doorPublic, the first info of unit 12 in stored order is used: machine 1 with
        // "111111", even though doorCode is 3.
        bridge.call("RTModule", "showShareView", JsBridge.map("unitName", "Garden ", "deviceName", "East",
                "unitId", 12, "doorCode", 3));
        assertTrue(shareText().contains("111111"));
    }

    @Test
    public void withoutTheVisitorPassScreenNothingIsShown() throws Exception {
        // instance was cleared in setUp and no screen is built, so no dialog is created.
        bridge.call("RTModule", "showShareView", JsBridge.map("unitName", "Garden ", "deviceName", "East",
                "unitId", 12, "doorCode", 3));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
