/*
 * Robolectric tests that call two JS-facing native modules through JsBridge by module and method
 * name, as the React layer would. The dialog tests check that showToast shows a ProgressDialog
 * only once a React host activity is resumed, and that dismissToast closes that same dialog. The
 * vote tests seed HouseDao with House rows and read the two-string answer of isOwnerIdentifier.
 * The second value of that answer turns from "1" to "0" once an unverified house of the unit and a
 * house of another unit sit beside a verified one. jumpToAuthHouse is checked by the activity it
 * starts from the resumed screen.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.torsano.greendao.House;
import com.torsano.oeshop.App;
import com.torsano.oeshop.component.auth.activity.AuthSelectAddrActivity;
import com.torsano.oeshop.dao.HouseDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The small modules JS calls: the progress dialog (CPExportMessageToReact) and the vote owner check
 * (CommunityVoteManager).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressAndVoteModulesTest {
    private JsBridge bridge;
    private HouseDao houses;

    /**
     * Before each test the current unit becomes "U1", which the House rows are matched against,
     * and a fresh JsBridge is built.
     */
    @Before
    public void setUp() {
        App.getComponent().appComponent().setUnitId("U1");
        houses = new HouseDao(RuntimeEnvironment.getApplication());
        bridge = new JsBridge();
    }

    /**
     * Starts AuthSelectAddrActivity and reports it to the React instance manager as resumed, so
     * modules that need a current activity find one. The activity is returned so a test can read
     * what it started.
     */
    private Activity resumeScreen() {
        Activity activity = Robolectric.setupActivity(AuthSelectAddrActivity.class);
        ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager()
                .onHostResume(activity, null);
        return activity;
    }

    @Test
    public void showToastOpensTheProgressDialogAndDismissToastClosesIt() throws Exception {
        // No activity has been resumed yet, so the call has nothing to show the dialog on and no
        // dialog is created.
        bridge.call("CPExportMessageToReact", "showToast");
        assertNull(ShadowDialog.getLatestDialog());

        resumeScreen();
        bridge.call("CPExportMessageToReact", "showToast");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        // The assertion below uses the reference taken after showToast, so it checks that
        // dismissToast closes the very dialog that was opened.
        bridge.call("CPExportMessageToReact", "dismissToast");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ownerOfAHouseOfTheUnitIsAnOwner() throws Exception {
        // Two verified houses of unit U1 for the same user. The Answer collects the values the
        // module passes back, and last() returns the latest call.
        houses.insert(new House("U1", "u7", "r1", 1, true));
        houses.insert(new House("U1", "u7", "r2", 2, true));
        JsBridge.Answer answer = new JsBridge.Answer();
        bridge.call("CommunityVoteManager", "isOwnerIdentifier", JsBridge.map(), answer);
        // Both values are "1" here. In the next test the first value stays "1" and only the second
        // becomes "0".
        assertArrayEquals(new Object[]{"1", "1"}, answer.last());
    }

    @Test
    public void ownedHouseElsewhereOrNotVerifiedIsNoOwner() throws Exception {
        // One verified U1 house, one unverified U1 house and one verified house of unit U2. So a
        // verified house of the current unit is present, yet the answer's second value is "0".
        houses.insert(new House("U1", "u7", "r1", 1, true));
        houses.insert(new House("U1", "u7", "r2", 2, false));
        houses.insert(new House("U2", "u7", "r3", 2, true));
        JsBridge.Answer answer = new JsBridge.Answer();
        bridge.call("CommunityVoteManager", "isOwnerIdentifier", JsBridge.map(), answer);
        assertArrayEquals(new Object[]{"1", "0"}, answer.last());
    }

    @Test
    public void jumpToAuthHouseOpensHouseAuthentication() throws Exception {
        // The screen must be resumed so the module has an activity to start the authentication
        // screen from. The started intent is then read from that activity's shadow.
        Activity activity = resumeScreen();
        bridge.call("CommunityVoteManager", "jumpToAuthHouse");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthSelectAddrActivity.class.getName(), started.getComponent().getClassName());
    }
}
