/*
 * Robolectric tests for MessageReceiver, which turns push broadcasts into notifications, activity
 * starts, service starts, local broadcasts and React Native events. send() builds a push intent
 * with notification id 77, a title, the message text and an optional JSON extra whose typeC field
 * selects the handling. It then drains the main looper. Each test starts a stub API server, points
 * the app at it through a system property and stores a login token, because without a token pushes
 * are ignored. Helpers read back posted notifications, the next started activity, local broadcasts
 * collected by listen(), and emitted JS events. awaitRead polls until the stub server has recorded
 * a message as read.
 */
package com.torsano.oeshop.receivers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.ReactApplication;
import com.orvibo.homemate.api.FamilyApi;
import com.torsano.commerce.activities.CouponDetailActivity;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.R;
import com.torsano.oeshop.component.family.activity.VisitorPassActivity;
import com.torsano.oeshop.component.life.common.RedPackState;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.component.me.activity.MsgCenterActivity;
import com.torsano.oeshop.component.me.activity.MyNewFeedBackDetailActivity;
import com.torsano.oeshop.component.web.WebPageActivity;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.reactnative.reactactivity.BankCardActivity;
import com.torsano.oeshop.reactnative.reactactivity.FeebiSmartHomeActivity;
import com.torsano.oeshop.reactnative.reactactivity.HomeSecurityActivity;
import com.torsano.oeshop.reactnative.reactactivity.LifePayListActivity;
import com.torsano.oeshop.reactnative.reactactivity.OrviboSmartHomeActivity;
import com.torsano.oeshop.reactnative.reactactivity.SmartHomeFragment;
import com.torsano.oeshop.services.AlarmPlayService;
import com.torsano.oeshop.services.DoorProcessService;
import com.torsano.oeshop.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubs.server.ApiServer;
import stubs.server.AppRoutes;
import stubs.server.ReceiversRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent session = AppSettings.get(app);
    private final List<Intent> local = new ArrayList<>();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub server take any free port. Its base url then becomes the API host
        // property.
        server = AppRoutes.install(new ApiServer(0)).start();
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        // A non-empty token counts as logged in. The first test clears it to check what happens
        // without one.
        session.setToken("tok-1");
        // Every data source reports a 600 ms length and no preparation delay, so alarm playback
        // can be prepared and started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(600, 0);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void send(String action, String extra, String text) {
        // The text goes into both the message and the alert extras, so one helper serves both
        // custom messages and notification pushes. The category is the package name.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 77)
                .putExtra(JPushInterface.EXTRA_TITLE, "T").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "T")
                .putExtra(JPushInterface.EXTRA_MESSAGE, text).putExtra(JPushInterface.EXTRA_ALERT, text);
        // With a null extra, EXTRA_EXTRA is left unset.
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void listen(String action) {
        // The receiver stays registered for the rest of the test. Every matching local broadcast
        // is appended to local in arrival order.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        }, new IntentFilter(action));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String title(Notification n) {
        return shadowOf(n).getContentTitle().toString();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Marking a message read is asynchronous, so this polls up to 100 times 50 ms, about 5
     * seconds, before asserting.
     */
    private void awaitRead(String reqId) throws InterruptedException {
        for (int i = 0; i < 100 && !ReceiversRoutes.READ_MESSAGES.contains(reqId); i++) {
            Thread.sleep(50);
        }
        assertTrue(ReceiversRoutes.READ_MESSAGES.contains(reqId));
    }

    @Test
    public void withoutLoginTokenPushesAreIgnoredAndShownOnesCancelled() {
        // A notification with id 77, the id send() uses, is posted first. This lets the test check
        // that the receiver cancels it, so the list is empty afterwards.
        session.setToken("");
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(77, new Notification());
        // Neither push may post a notification or start a service while the token is empty.
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeC\":\"2011\"}", "x");
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"1200\",\"title\":\"Parcel\"}", "x");
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void customMessagesPostTheNotificationOfTheirTypeAndTapMarksReadAndOpens() throws Exception {
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"1200\",\"title\":\"Parcel\",\"reqId\":\"r1\"}", "At the gate");
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"900\",\"title\":\"Notice\",\"reqId\":\"r2\"}", "Water off");
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"650\",\"title\":\"Hello\",\"reqId\":\"r3\"}", "Hi");
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"9100\",\"title\":\"Extra\",\"reqId\":\"r4\"}", "E");
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"10000\",\"title\":\"Empty\",\"reqId\":\"r5\"}", " ");
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"500\",\"title\":\"Low\",\"reqId\":\"r6\"}", "L");
        List<Notification> shown = notifications();
        // Index 3 holds "Extra", the fourth message sent, so the four notifications are those of
        // 1200, 900, 650 and 9100 in send order. The 10000 message with blank text and the 500
        // message post none.
        assertEquals(4, shown.size());
        assertEquals("Parcel", title(shown.get(0)));
        assertEquals("At the gate", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals("Extra", title(shown.get(3)));

        // The notification's content intent is a broadcast. Sending it by hand stands for a tap:
        // it marks r1 read on the server and opens the message centre.
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();
        awaitRead("r1");
        assertEquals(MsgCenterActivity.class.getName(), next().getComponent().getClassName());

        // The click broadcast wraps a target that points outside the app, so no activity is
        // started from it.
        Intent foreign = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://example.com"));
        app.sendBroadcast(new Intent("com.hujia.xiaoqu.message.click").setPackage(app.getPackageName()).putExtra("target", foreign));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("only the app's own screens open", next());

        // The wrapped intent names the in-call screen by action only. The started intent names the
        // talk-back library's IQInCallActivity class.
        Intent call = new Intent("com.hujia.xiaoqu.component.talkback.IQInCallActivity").putExtra("seller_incall", "s1");
        app.sendBroadcast(new Intent("com.hujia.xiaoqu.call.manager.notifi").setPackage(app.getPackageName()).putExtra("merchant_intent", call));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.talleno.call.activity.IQInCallActivity", next().getComponent().getClassName());
    }

    @Test
    public void customMessagesOfDoorsAndInvitations() {
        // The visitor-pass screen is open with type 1 when the remote door message arrives.
        Robolectric.buildActivity(VisitorPassActivity.class, new Intent(app, VisitorPassActivity.class).putExtra("type", 1)).setup();
        // For 4533, detail_id is a nested object. The receiver shows the open_door_success toast,
        // posts a notification with the inner content, and emits a JS event carrying device d7.
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"4533\",\"reqId\":\"r9\",\"detail_id\":{\"deviceId\":\"d7\","
                + "\"unitId\":3,\"deviceType\":1,\"cmdId\":2,\"title\":\"Door\",\"content\":\"Opened for your visitor\"}}", "m");
        assertEquals(app.getString(R.string.open_door_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Opened for your visitor", shadowOf(notifications().get(0)).getContentText().toString());
        assertTrue(jsEvents(), jsEvents().contains("ReceiveRemoteOpenDoorSucceedMessage"));
        assertTrue(jsEvents(), jsEvents().contains("d7"));

        // 4509 answers family invitation inv-3 through FamilyApi, and the stub records the answer
        // 1 under the invite id.
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"4509\",\"familyInviteId\":\"inv-3\"}", "m");
        assertEquals(Integer.valueOf(1), FamilyApi.RESPONSES.get("inv-3"));

        // Earlier service starts are cleared, so the next one read comes from the 2008 message.
        // That message asks DoorProcessService to refresh and posts no notification, so the count
        // stays at 1.
        shadowOf(app).clearStartedServices();
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"2008\"}", "m");
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(DoorProcessService.ACTION_REFRESH, refresh.getAction());
        assertEquals(1, notifications().size());
    }

    @Test
    public void homeSecurityAlarmRingsUntilOpened() {
        listen("com.home.security.notify");
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeC\":\"4503\",\"state\":\"alarm\"}", "Smoke");
        // The alarm push is relayed as a local broadcast whose msgExtra is the push extra
        // unchanged.
        assertEquals("{\"typeC\":\"4503\",\"state\":\"alarm\"}", local.get(0).getStringExtra("msgExtra"));
        // alarmPlayer is a static field of MessageReceiver. The alarm push starts sound and
        // vibration together.
        assertTrue(MessageReceiver.alarmPlayer.isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Opening the alarm push stops both: the static player becomes null and vibration ends.
        // HomeSecurityActivity then opens on the alarmMsg page with the opened push's own extra.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeC\":\"4503\",\"reqId\":\"r-a\"}", "Smoke");
        assertNull(MessageReceiver.alarmPlayer);
        assertFalse(shadowOf(vibrator).isVibrating());
        Intent screen = next();
        assertEquals(HomeSecurityActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("alarmMsg", screen.getStringExtra("keyPage"));
        assertEquals("{\"typeC\":\"4503\",\"reqId\":\"r-a\"}", screen.getStringExtra("msgExtra"));
    }

    @Test
    public void shownNotificationsUpdateCountsRedPacketsAndUser() throws Exception {
        listen(app.getString(R.string.bc_new_feedback_msg_count));
        listen("com.torsano.oeshop.redpack.ACTION_BE_USED");
        // Reset first so the assertion below shows that the 4523 push set it.
        RedPackState.needRefresh = false;
        // 7055 and 4523 each send one local broadcast, in that order. The 4523 broadcast carries
        // its detail_id as redId.
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeC\":\"7055\"}", "Reply");
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeC\":\"4523\",\"detail_id\":\"red-5\"}", "Used");
        assertEquals(2, local.size());
        assertEquals("red-5", local.get(1).getStringExtra("redId"));
        assertTrue(RedPackState.needRefresh);

        // The stub returns this user for token tok-1. 7002 makes the receiver fetch it and store
        // userId and tel in the session asynchronously, so the loop polls until tel is filled.
        ReceiversRoutes.USERS.put("tok-1", "{\"userId\":\"u-77\",\"tel\":\"13700000000\"}");
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeC\":\"7002\"}", "Account");
        for (int i = 0; i < 100 && session.getString("tel").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("u-77", session.getString("userId"));
        assertEquals("13700000000", session.getString("tel"));
    }

    @Test
    public void openedNotificationsOpenTheScreenOfTheirType() throws Exception {
        // Opening typeC 3 starts the order detail page with the order id and type in its url, and
        // marks r-o read.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeC\":\"3\",\"orderId\":\"o-1\",\"reqId\":\"r-o\"}", "Paid");
        Intent order = next();
        assertEquals(WebPageActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("url").endsWith("h5/order/detail?orderId=o-1&type=3"));
        awaitRead("r-o");

        // For 2011, detail_id is itself a JSON string, and its jumpUrl becomes the page url.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeC\":\"2011\",\"detail_id\":\"{\\\"jumpUrl\\\":\\\"http://h5/red\\\"}\"}", "Red");
        assertEquals("http://h5/red", next().getStringExtra("url"));

        // 4505 opens the unpaid list of LifePayListActivity for room R1.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeC\":\"4505\",\"roomCode\":\"R1\",\"unitId\":\"U1\"}", "Bill");
        Intent pay = next();
        assertEquals(LifePayListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("unPayList", pay.getStringExtra("keyPage"));
        assertEquals("R1", pay.getStringExtra("roomcode"));

        session.putString("latitude", "22.5");
        // 4522, opened while a latitude is stored, starts CouponDetailActivity with detail_id as
        // redId.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeC\":\"4522\",\"detail_id\":\"red-9\"}", "Red");
        Intent coupon = next();
        assertEquals(CouponDetailActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("red-9", coupon.getStringExtra("redId"));

        // 7055 opens the feedback detail screen with detail_id as the suggestion id.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeC\":\"7055\",\"detail_id\":\"s-4\"}", "Reply");
        Intent feedback = next();
        assertEquals(MyNewFeedBackDetailActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("s-4", feedback.getStringExtra("suggestionId"));

        // 1500 opens the message centre. 4507 opens no activity at all.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeC\":\"1500\"}", "Family");
        assertEquals(MsgCenterActivity.class.getName(), next().getComponent().getClassName());

        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeC\":\"4507\"}", "Safe");
        assertNull(next());
    }

    @Test
    public void orviboMessageOpensTheSmartHomeInANewTask() {
        // MainActivity is running first, and its own start is cleared so next() returns the start
        // caused by the push.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        // 4504 starts the smart-home screen in a new task, marked as coming from a message and
        // carrying room R2.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeC\":\"4504\",\"roomCode\":\"R2\",\"unitId\":\"U2\"}", "Orvibo");
        Intent home = next();
        assertEquals(OrviboSmartHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isMessage", false));
        assertEquals("R2", home.getStringExtra("roomCode"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void vendorPushRingsWhenShownAndOpensTheSmartHomeWithTheExtrasWhenTapped() {
        // This extra has no typeC but carries vendor fields, and its receipt starts
        // AlarmPlayService with ACTION_PLAY.
        String extra = "{\"vendor\":\"feibit\",\"aiotMT\":\"alarm\",\"deviceId\":\"dev-1\"}";
        Robolectric.buildActivity(MsgCenterActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extra, "Door sensor");
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(AlarmPlayService.ACTION_PLAY, play.getAction());

        // The tap starts two screens in order: the vendor smart-home activity with the parsed
        // push, then MainActivity on the "social" tab. It also stores the raw extra as
        // SmartHomeFragment's pending alert and closes the alarm sound.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, extra, "Door sensor");
        Intent feebi = next();
        assertEquals(FeebiSmartHomeActivity.class.getName(), feebi.getComponent().getClassName());
        assertNotNull(feebi.getSerializableExtra("pushBean"));
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("social", main.getStringExtra(MainActivity.EXTRA_TAB));
        assertEquals(extra, SmartHomeFragment.pendingBundle.getString("alert"));
        assertEquals(AlarmPlayService.ACTION_CLOSE, shadowOf(app).getNextStartedService().getAction());
        // the tab the tap opens is the smart-home page, and the push reaches its JS at once
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(shown.getSupportFragmentManager().getFragments().get(0) instanceof SmartHomeFragment);
        assertTrue(jsEvents(), jsEvents().contains("kNotify_nativePush={ NativeMap: {aiotMT=alarm, deviceId=dev-1"));
    }

    private String jsEvents() {
        // The emitted events of the current React context are turned into one string, so a
        // substring check covers an event name and its payload together.
        return ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getEmittedEvents().toString();
    }

    @Test
    public void familyApplyResultAndPayCodeReachTheJsOfTheScreenOnTop() {
        // With MainActivity on top, 4520 reaches JS as baseNotificationJS with refreshMembersState
        // "1".
        Robolectric.buildActivity(MainActivity.class).setup();
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeC\":\"4520\",\"applyUserId\":\"a1\"}", "Joined");
        assertTrue(jsEvents(), jsEvents().contains("baseNotificationJS={ NativeMap: {message={\"refreshMembersState\":\"1\"}} }"));

        // With BankCardActivity set up last, the 4518 pay code message emits payCode containing
        // its qrNo.
        Robolectric.buildActivity(BankCardActivity.class).setup();
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"typeC\":\"4518\",\"qrNo\":\"QR-5\",\"orderNo\":\"N-9\"}", "Pay");
        assertTrue(jsEvents(), jsEvents().contains("payCode={"));
        assertTrue(jsEvents(), jsEvents().contains("QR-5"));
    }
}
