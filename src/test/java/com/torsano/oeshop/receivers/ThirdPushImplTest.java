/*
 * Drives the ThirdPushImpl singleton through each vendor push receiver under Robolectric and
 * checks which activity it starts and with which extras. setUp starts a stub API server, points
 * the API host property at it and seeds an AppComponent session with a token, unit id and
 * coordinates. The singleton is injected again from App's component because it lives for the whole
 * process, not for one test. Vendor tests call startOn so App.onCreate sets up the receiver for
 * the faked manufacturer, then deliver a tap through that receiver. The other tests hand a message
 * straight to onMessageClicked via tap, and every test reads started activities back with
 * nextScreen.
 */
package com.torsano.oeshop.receivers;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.brivirix.android.push.PushRegistrar;
import com.brivirix.android.push.emui.EMHuaweiPushReceiver;
import com.brivirix.android.push.flyme.FlymeReceiver;
import com.brivirix.android.push.miui.MiuiReceiver;
import com.brivirix.android.push.util.RomHelper;
import com.brivirix.android.push.vivo.VIVOPushMessageReceiver;
import com.huawei.hms.support.api.push.PushReceiver;
import com.torsano.commerce.activities.CouponDetailActivity;
import com.torsano.commerce.activities.CouponShopDetailActivity;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.App;
import com.torsano.oeshop.component.intro.activity.WelcomeActivity;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.component.me.activity.MsgCenterActivity;
import com.torsano.oeshop.component.me.activity.MyNewFeedBackDetailActivity;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.reactnative.reactactivity.FeebiApplyActivity;
import com.torsano.oeshop.reactnative.reactactivity.FeebiSmartHomeActivity;
import com.torsano.oeshop.reactnative.reactactivity.HomeSecurityActivity;
import com.torsano.oeshop.reactnative.reactactivity.OrviboSmartHomeActivity;
import com.torsano.oeshop.reactnative.reactactivity.VotingActivity;
import com.torsano.oeshop.reactnative.model.PushBean;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification taps of each vendor reach ThirdPushImpl, which opens the screen of their typeC.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPushImplTest {
    private Application app;
    private AppComponent session;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppRoutes.install(new ApiServer(0)).start();
        // Points the API host at the stub server; tearDown clears the property so later tests do
        // not inherit this address.
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        session = new AppComponent(app);
        session.setToken("session-token");
        session.setUnitId("u1");
        // These coordinate strings are what the coupon screens receive as defaultLat and
        // defaultLng, as the coupon and coupon-shop tests assert.
        session.putString("latitude", "31.2");
        session.putString("longitude", "121.5");
        // the listener is one per process: fill it from this test's app
        App.getComponent().inject(ThirdPushImpl.getInstance());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(EnvironmentConfig.API_HOST_PROPERTY);
        // Clears RomHelper's cached rom type so the next test detects its own faked manufacturer
        // instead of reusing this one.
        ReflectionHelpers.setStaticField(RomHelper.class, "romType", null);
    }

    /** The app as it starts on a phone of this maker. */
    private void startOn(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        // Reset before onCreate: with a rom type still cached from an earlier test, start-up would
        // set up the receiver of the wrong maker.
        ReflectionHelpers.setStaticField(RomHelper.class, "romType", null);
        ((App) app).onCreate();
        // Injected again after onCreate so the singleton is filled from the component as it stands
        // after start-up.
        App.getComponent().inject(ThirdPushImpl.getInstance());
        // Runs work that start-up posted to the main looper before any push is delivered.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pops the next started activity from the shadow application's queue, fails if there is none
     * or its class differs, and returns it for extra checks; each call consumes one entry.
     */
    private Intent nextScreen(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Wraps raw extras JSON into a notification body with fixed title and alert; the argument is
     * inserted unquoted, so it must itself be valid JSON.
     */
    private static String notification(String extras) {
        return "{\"title\":\"T\",\"alert\":\"A\",\"extras\":" + extras + "}";
    }

    @Test
    public void huaweiTapOpensTheCouponAndMarksTheMessageRead() throws Exception {
        startOn("HUAWEI");
        // Confirms start-up made the singleton the Huawei receiver's callback, otherwise the
        // broadcast below would not reach it.
        assertSame(ThirdPushImpl.getInstance(), EMHuaweiPushReceiver.getCallback());
        Bundle extras = new Bundle();
        extras.putString(PushReceiver.EXTRA_EVENT, PushReceiver.Event.NOTIFICATION_OPENED.name());
        // pushMsg is a JSON array whose first entry's ext holds the notification; typeC is a JSON
        // number here while other tests send strings, so both forms must resolve to the same
        // screen.
        extras.putString("pushMsg", "[{\"ext\":" + notification("{\"typeC\":4522,\"detail_id\":\"r1\",\"reqId\":\"q1\"}") + "}]");
        // setPackage keeps the event broadcast inside this app so only its own registered receiver
        // handles it.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_EVENT).setPackage(app.getPackageName()).putExtras(extras));
        ShadowLooper.idleMainLooper();

        Intent coupon = nextScreen(CouponDetailActivity.class);
        assertEquals("r1", coupon.getStringExtra("redId"));
        assertEquals("31.2", coupon.getStringExtra("defaultLat"));
        assertEquals("121.5", coupon.getStringExtra("defaultLng"));
        assertTrue((coupon.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The read report is sent off the main thread, so this polls up to 100 × 50 ms = 5 s for
        // it to reach the stub server.
        for (int i = 0; i < 100 && server.last("/message/read") == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(server.last("/message/read").body.contains("reqId=q1"));
    }

    @Test
    public void xiaomiTapOpensTheFeedbackAndTheMessageCentre() {
        startOn("Xiaomi");
        // One receiver gets two clicks in a row: typeC "7055" with detail_id s5 should open the
        // feedback detail, and 4512 the message centre.
        MiuiReceiver receiver = new MiuiReceiver();
        receiver.onReceive(app, new Intent(PushMessageReceiver.ACTION_RECEIVE)
                .putExtra(PushMessageReceiver.EXTRA_CLICKED, true)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                        new MiPushMessage("m1", 3, notification("{\"typeC\":\"7055\",\"detail_id\":\"s5\"}"))));
        receiver.onReceive(app, new Intent(PushMessageReceiver.ACTION_RECEIVE)
                .putExtra(PushMessageReceiver.EXTRA_CLICKED, true)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("m2", 4, notification("{\"typeC\":4512}"))));
        ShadowLooper.idleMainLooper();

        // the last opened comes first
        nextScreen(MsgCenterActivity.class);
        // detail_id is passed on as suggestionId.
        assertEquals("s5", nextScreen(MyNewFeedBackDetailActivity.class).getStringExtra("suggestionId"));
    }

    @Test
    public void meizuTapOpensTheCouponShop() {
        startOn("Meizu");
        // The Flyme message carries method "clicked" and the bare extras JSON in "extra", not the
        // wrapped notification body.
        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName())
                .putExtra("method", "clicked").putExtra("extra", "{\"typeC\":\"4526\",\"detail_id\":\"shop3\"}"));
        ShadowLooper.idleMainLooper();

        Intent shop = nextScreen(CouponShopDetailActivity.class);
        // For the shop screen, detail_id becomes shopId and the session latitude is still passed
        // along.
        assertEquals("shop3", shop.getStringExtra("shopId"));
        assertEquals("31.2", shop.getStringExtra("defaultLat"));
    }

    @Test
    public void vivoTapOpensTheAlarmMessagesOfHomeSecurity() {
        startOn("vivo");
        new VIVOPushMessageReceiver().onReceive(app, new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("message",
                new UPSNotificationMessage(1L, Collections.singletonMap("ext", notification("{\"typeC\":4503}")))));
        // Advances the main looper clock by 100 ms so tasks posted with a short delay also run,
        // not just those already due.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // typeC 4503 opens home security on its alarm-message page.
        assertEquals("alarmMsg", nextScreen(HomeSecurityActivity.class).getStringExtra("keyPage"));
    }

    @Test
    public void oppoTapOpensItsScreenOverTheMainScreen() {
        startOn("OPPO");
        // On this path the tap arrives as an ext extra on WelcomeActivity's launch intent; the
        // alert text becomes the content extra of the apply screen.
        Intent tapped = new Intent(app, WelcomeActivity.class)
                .putExtra("ext", "{\"typeC\":4519,\"title\":\"T\",\"alert\":\"Lee asks to join\","
                        + "\"extras\":{\"typeC\":4519,\"applyUserId\":\"a1\",\"roomCode\":\"r2\"}}");
        // setup drives the activity through create, start and resume, so it handles the ext extra
        // on launch.
        Robolectric.buildActivity(WelcomeActivity.class, tapped).setup();

        // the last opened comes first
        Intent apply = nextScreen(FeebiApplyActivity.class);
        assertEquals("a1", apply.getStringExtra("applyUserId"));
        assertEquals("r2", apply.getStringExtra("roomCode"));
        assertEquals("Lee asks to join", apply.getStringExtra("content"));
        nextScreen(MainActivity.class);
    }

    /**
     * Builds a bare push message and gives it straight to the singleton, bypassing vendor
     * receivers and startOn; extras or alert may be null.
     */
    private void tap(String extras, String alert) {
        com.brivirix.android.push.bean.Message message = new com.brivirix.android.push.bean.Message();
        message.setExtras(extras);
        message.setAlert(alert);
        ThirdPushImpl.getInstance().onMessageClicked(app, message);
    }

    @Test
    public void smartHomeMessageOverAForegroundScreenOpensOrviboInANewTask() {
        // A resumed activity puts the app in the foreground; clearing then drops that activity's
        // own start intent, so nextScreen sees only what the push opens.
        Robolectric.setupActivity(MsgCenterActivity.class);
        shadowOf(app).clearNextStartedActivities();
        tap("{\"typeC\":\"4504\",\"unitId\":\"u1\",\"roomCode\":\"r7\"}", null);

        Intent orvibo = nextScreen(OrviboSmartHomeActivity.class);
        assertTrue((orvibo.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The smart-home screen is flagged as opened from a message and sent to its message page
        // with gotoMsg 1.
        assertTrue(orvibo.getBooleanExtra("isMessage", false));
        assertEquals("r7", orvibo.getStringExtra("roomCode"));
        assertEquals(1, orvibo.getIntExtra("gotoMsg", 0));
    }

    @Test
    public void voteReminderOpensTheVoteOfTheCurrentUnitOnly() {
        // detail_id is itself a JSON string holding msgType, unitId and id, escaped once for Java
        // and once for the outer JSON.
        tap("{\"typeC\":\"4527\",\"detail_id\":\"{\\\"msgType\\\":\\\"1\\\",\\\"unitId\\\":\\\"u1\\\",\\\"id\\\":\\\"v9\\\"}\"}", null);
        Intent vote = nextScreen(VotingActivity.class);
        assertEquals("v9", vote.getStringExtra("id"));
        assertEquals("detail", vote.getStringExtra("type"));

        // Same vote but for unit u2 while the session unit is u1: instead of the vote, the main
        // screen opens on its home tab.
        tap("{\"typeC\":\"4527\",\"detail_id\":\"{\\\"msgType\\\":\\\"1\\\",\\\"unitId\\\":\\\"u2\\\",\\\"id\\\":\\\"v9\\\"}\"}", null);
        assertEquals(MainActivity.TAB_HOME, nextScreen(MainActivity.class).getStringExtra(MainActivity.EXTRA_TAB));

        // With an empty session token even a vote of the current unit opens nothing.
        session.setToken("");
        tap("{\"typeC\":\"4527\",\"detail_id\":\"{\\\"msgType\\\":\\\"1\\\",\\\"unitId\\\":\\\"u1\\\",\\\"id\\\":\\\"v9\\\"}\"}", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deviceMessageWithoutTypeOpensTheSmartHomeWithItsPush() {
        // Without typeC the message goes to the smart-home screen with a PushBean built from the
        // vendor field and the alert as content.
        tap("{\"vendor\":\"hikvision\"}", "Door sensor opened");
        Intent smartHome = nextScreen(FeebiSmartHomeActivity.class);
        PushBean push = (PushBean) smartHome.getSerializableExtra("pushBean");
        assertEquals("hikvision", push.getVendor());
        assertEquals("Door sensor opened", push.getContent());

        // Null extras still open the smart-home screen, only without a pushBean extra.
        tap(null, "Door sensor opened");
        assertNull(nextScreen(FeebiSmartHomeActivity.class).getSerializableExtra("pushBean"));
    }

    @Test
    public void unknownTypeOpensWelcomeAndWithoutUnitNothingOpens() {
        // An unrecognised typeC falls back to WelcomeActivity.
        tap("{\"typeC\":\"9999\"}", null);
        nextScreen(WelcomeActivity.class);

        // With an empty unit id, typeC 7001 starts no activity at all.
        session.setUnitId("");
        tap("{\"typeC\":\"7001\"}", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
