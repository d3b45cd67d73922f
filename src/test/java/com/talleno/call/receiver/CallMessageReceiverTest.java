/*
 * Drives CallMessageReceiver end to end. Push messages arrive as OEPushReceiver broadcasts
 * carrying JSON with a typeC, a fromCache flag and a data object. Vendor calls arrive on a
 * separate action with a content extra. The results are read from a local stub ApiServer, started
 * activities, active notifications, shadowed media players, the vibrator and a local-broadcast
 * recorder. setUp points the API host property at the stub server, stores an xid and a call
 * account in AppSettings, and resets the receiver's static isCalling flag and
 * TalkbackState.inCall, because those statics persist between tests.
 */
package com.talleno.call.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.talleno.call.R;
import com.talleno.call.models.CallMessage;
import com.talleno.call.models.HangUpInfo;
import com.talleno.call.models.SellerInfo;
import com.talleno.pushlib.provide.OEPushReceiver;
import com.talleno.talkback.common.TalkbackState;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallMessageReceiverTest {
    /**
     * Notification id under which the intercom call notification is expected among active
     * notifications.
     */
    private static final int CALL_NOTIFICATION = 4444444;
    /**
     * Notification id expected for merchant call notifications.
     */
    private static final int MERCHANT_NOTIFICATION = 520;

    private Application app;
    private ApiServer server;
    /**
     * Every MediaPlayer created during a test, collected by the ShadowMediaPlayer create listener;
     * tests take the last one as the current ringtone.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Intents received on the local calling action, in arrival order.
     */
    private final List<Intent> localBroadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stub server runs with the app routes installed, and its base URL becomes the API
        // host that the receiver's requests go to.
        server = AppRoutes.install(new ApiServer(0)).start();
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        AppComponent session = AppSettings.get(app);
        // A non-empty xid is needed for pushes to be acted on; withoutXidOrFromCacheNothingHappens
        // clears it to show that.
        session.setXid("xid-1");
        // This account is sent back as the callAccount query parameter of the receive report.
        session.putString("callAccount", "room-1001");
        CallMessageReceiver.isCalling = false;
        TalkbackState.inCall = false;
        // Robolectric's media player can only prepare and play sources that have registered media
        // info, so both ring resources get a duration of 900 and no preparation delay.
        for (int raw : new int[]{R.raw.merchant_ring_in, R.raw.oldphone_mono}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(900, 0));
        }
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // Captures each local broadcast on the calling action, where the receiver reports call
        // state changes.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                localBroadcasts.add(intent);
            }
        }, new IntentFilter("com.talleno.push.calling.local"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Wraps data in the push JSON envelope with a fixed msgId and sends it to the app's own
     * package. It idles the main looper so the receiver has handled the message on return. data is
     * inserted raw, so it must already be valid JSON.
     */
    private void push(int typeC, String data, boolean fromCache) {
        Intent intent = new Intent(OEPushReceiver.ACTION_MESSAGE);
        intent.putExtra(OEPushReceiver.EXTRA_MESSAGE,
                "{\"msgId\":\"m\",\"typeC\":" + typeC + ",\"fromCache\":" + fromCache + ",\"data\":" + data + "}");
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a call on the vendor CALL action; its content extra is the call JSON itself, without
     * the push envelope.
     */
    private void vendorCall(String content) {
        Intent intent = new Intent("com.torsano.oeshop.push.third.CALL");
        intent.putExtra("content", content);
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds call JSON whose memo carries the cmd number: cmd 2 gives memo-2, which the door-ask
     * test reads back as msg.
     */
    private static String call(int cmd, String callId, String sip) {
        return "{\"cmd\":" + cmd + ",\"callId\":\"" + callId + "\",\"sipAccount\":\"" + sip
                + "\",\"image\":\"img.jpg\",\"extendInfo\":\"robot-info\",\"memo\":\"memo-" + cmd + "\"}";
    }

    /**
     * Polls the server's recorded requests up to 100 times at 50 ms, about five seconds, because
     * reports can reach the server after the broadcast has been handled. Returns null when no
     * request matches both the path and the callId query.
     */
    private ApiServer.Request awaitRequest(String path, String callId) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ApiServer.Request request : server.getRequests()) {
                if (request.path.equals(path) && callId.equals(request.query.get("callId"))) {
                    return request;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Returns the active notification with the given id, or null when none with that id is posted.
     */
    private Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            if (sbn.getId() == id) {
                return sbn.getNotification();
            }
        }
        return null;
    }

    /**
     * Pops the most recently started activity intent; repeated calls walk back through older
     * starts, and null means none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Sets the app's process importance to cached or foreground, which decides whether the
     * receiver posts the merchant notification.
     */
    private void setInBackground(boolean background) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void intercomCallRingsNotifiesOpensTalkAndIgnoresRepeat() throws Exception {
        // An intercom call push (typeC 4517, cmd 1) reports receipt with type 5, opens the talk
        // screen, posts the call notification, loops the ring resource and vibrates.
        push(4517, call(1, "call-a", "door-01td"), false);

        ApiServer.Request received = awaitRequest("/visibletalk/call/app/receive", "call-a");
        assertNotNull(received);
        assertEquals("room-1001", received.query.get("callAccount"));
        assertEquals("5", received.query.get("type"));
        Intent talk = nextStarted();
        assertEquals("com.hujia.xiaoqu.oeshop.component.talkback.outCallActivity", talk.getAction());
        assertEquals("call-a", talk.getStringExtra("callId"));
        assertEquals("door-01td", talk.getStringExtra("callAccount"));
        // A push call is marked fromRobot, whereas a call on the vendor action gives fromRobot
        // false.
        assertTrue(talk.getBooleanExtra("VideoEnabled", false));
        assertTrue(talk.getBooleanExtra("fromRobot", false));
        assertEquals("robot-info", talk.getStringExtra("extendInfo"));
        Notification n = notification(CALL_NOTIFICATION);
        assertEquals("可视对讲", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("可视对讲呼叫中，点击查看", n.extras.getString(Notification.EXTRA_TEXT));
        // The delete intent is what swipingTheCallNotificationStopsRinging sends to stop the ring.
        assertNotNull(n.deleteIntent);
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(R.raw.merchant_ring_in, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // tapping the notification opens the talk screen again
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("call-a", nextStarted().getStringExtra("callId"));

        // the same call pushed again is not shown a second time
        int playersBefore = players.size();
        push(4517, call(1, "call-a", "door-01td"), false);
        assertNull(nextStarted());
        assertEquals(playersBefore, players.size());
    }

    @Test
    public void swipingTheCallNotificationStopsRinging() throws Exception {
        push(4517, call(1, "call-g", "door-10"), false);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());

        // Sending the delete intent, as a swipe does, must release the player to END, stop
        // vibrating, remove the notification and clear the receiver's static
        // currentCallNotification.
        notification(CALL_NOTIFICATION).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNull(notification(CALL_NOTIFICATION));
        assertNull(CallMessageReceiver.currentCallNotification);
    }

    @Test
    public void vendorCallWhileCallingRepliesBusyAndCloseStopsRinging() throws Exception {
        // The first vendor call leaves the receiver calling. A second call with a different callId
        // then opens no screen and gets a busy report naming its own call account.
        vendorCall(call(1, "call-b", "door-02"));
        Intent talk = nextStarted();
        assertEquals("call-b", talk.getStringExtra("callId"));
        assertFalse(talk.getBooleanExtra("fromRobot", true));
        MediaPlayer player = players.get(players.size() - 1);

        vendorCall(call(1, "call-c", "door-03"));
        assertNull(nextStarted());
        ApiServer.Request busy = awaitRequest("/visibletalk/call/app/busy", "call-c");
        assertNotNull(busy);
        assertEquals("door-03", busy.query.get("callAccount"));

        // cmd 3 for the ringing call closes it: a local broadcast with calling 2 carries its
        // CallMessage, ringing and vibration stop, the notification goes and isCalling is reset.
        vendorCall(call(3, "call-b", "door-02"));
        Intent closed = localBroadcasts.get(localBroadcasts.size() - 1);
        assertEquals(2, closed.getIntExtra("calling", 0));
        assertEquals("call-b", ((CallMessage) closed.getSerializableExtra("data")).getCallId());
        assertFalse(player.isPlaying());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNull(notification(CALL_NOTIFICATION));
        assertFalse(CallMessageReceiver.isCalling);
    }

    @Test
    public void callEventsGoOutAsLocalBroadcastsAndCmd10StartsLinphone() {
        // cmd 2 and cmd 4 each become one local broadcast, in order, with calling 1 and 3; the
        // first carries the parsed CallMessage.
        push(4517, call(2, "call-d", "door-04"), false);
        push(4517, call(4, "call-d", "door-04"), false);
        assertEquals(2, localBroadcasts.size());
        assertEquals(1, localBroadcasts.get(0).getIntExtra("calling", 0));
        assertEquals("img.jpg", ((CallMessage) localBroadcasts.get(0).getSerializableExtra("data")).getImage());
        assertEquals(3, localBroadcasts.get(1).getIntExtra("calling", 0));

        // cmd 10 must send a start-linphone broadcast limited to the app's package; all recorded
        // broadcasts are scanned rather than only the last.
        push(4517, call(10, "call-d", "door-04"), false);
        boolean linphone = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            linphone |= "com.hujia.xiaoqu.talkback.START_LINPHONE".equals(intent.getAction())
                    && app.getPackageName().equals(intent.getPackage());
        }
        assertTrue(linphone);
    }

    @Test
    public void withoutXidOrFromCacheNothingHappens() throws Exception {
        // With an empty xid, neither the call push nor the merchant push (typeC 4045) opens a
        // screen or posts the call notification.
        AppSettings.get(app).setXid("");
        push(4517, call(1, "call-e", "door-05"), false);
        push(4045, "{\"callId\":\"iq-0\",\"sourceName\":\"Shop\"}", false);
        assertNull(nextStarted());
        assertNull(notification(CALL_NOTIFICATION));

        AppSettings.get(app).setXid("xid-1");
        // A fromCache message is still reported as received but opens no screen.
        push(4517, call(1, "call-f", "door-06"), true);
        push(4045, "{\"callId\":\"iq-0\",\"sourceName\":\"Shop\"}", true);
        assertNull(nextStarted());
        assertNotNull(awaitRequest("/visibletalk/call/app/receive", "call-f"));
        // Confirms that the call pushed while the xid was empty never reached the server.
        for (ApiServer.Request request : server.getRequests()) {
            assertFalse("call-e".equals(request.query.get("callId")));
        }
    }

    @Test
    public void merchantCallOpensScreenAndInBackgroundEachNotificationOpensItsOwnCall() {
        // In the background each merchant call opens IQInCallActivity and posts the merchant
        // notification; both use one id, so the second replaces the first.
        setInBackground(true);
        push(4045, "{\"callId\":\"iq-1\",\"sourceName\":\"Tea shop\"}", false);
        push(4045, "{\"callId\":\"iq-2\",\"sourceName\":\"Fruit shop\"}", false);

        Intent latest = nextStarted();
        assertEquals("com.hujia.xiaoqu.component.talkback.IQInCallActivity", latest.getAction());
        assertEquals("iq-2", ((SellerInfo) latest.getSerializableExtra("seller_incall")).getCallId());
        assertEquals("iq-1", ((SellerInfo) nextStarted().getSerializableExtra("seller_incall")).getCallId());
        Notification n = notification(MERCHANT_NOTIFICATION);
        assertEquals(app.getString(R.string.iq_call_vedio_incall_title), n.extras.getString(Notification.EXTRA_TITLE));
        // The tap intent wraps the screen intent as its merchant_intent extra, so the remaining
        // notification opens the latest call, iq-2.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.hujia.xiaoqu.call.manager.notifi", tap.getAction());
        Intent merchant = tap.getParcelableExtra("merchant_intent");
        assertEquals("iq-2", ((SellerInfo) merchant.getSerializableExtra("seller_incall")).getCallId());
    }

    @Test
    public void merchantCallInForegroundIsNotNotifiedAndWhileInCallIsReportedBusy() throws Exception {
        setInBackground(false);
        push(4045, "{\"callId\":\"iq-3\",\"sourceName\":\"Tea shop\"}", false);
        assertNotNull(nextStarted());
        // In the foreground the screen opens but no merchant notification is posted.
        assertNull(notification(MERCHANT_NOTIFICATION));

        // While TalkbackState.inCall is set, a new merchant call opens nothing and is reported to
        // the status endpoint with status 2 and reason video_calling.
        TalkbackState.inCall = true;
        push(4045, "{\"callId\":\"iq-4\",\"sourceName\":\"Fruit shop\"}", false);
        assertNull(nextStarted());
        ApiServer.Request status = awaitRequest("/visibletalk/call/app/status", "iq-4");
        assertNotNull(status);
        assertEquals("2", status.query.get("status"));
        assertEquals("video_calling", status.query.get("reason"));
    }

    @Test
    public void merchantHangUpAndDoorPushesReachTheirScreens() {
        // typeC 4046 becomes the hang-up broadcast that IQInCallActivity listens for, with the
        // callId in a HangUpInfo.
        push(4046, "{\"callId\":\"iq-5\"}", false);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent hangUp = sent.get(sent.size() - 1);
        assertEquals("action_notifi_hangup", hangUp.getAction());
        assertEquals("iq-5", ((HangUpInfo) hangUp.getSerializableExtra("hangup_info")).getCallId());

        // 4529 opens the door ring screen with the CallMessage, and 4530 broadcasts the ring
        // finish with type deal.
        push(4529, call(1, "ring-1", "door-07"), false);
        Intent ring = nextStarted();
        assertEquals("com.hujia.xiaoqu.action.OPEN_DOOR_RING", ring.getAction());
        assertEquals("ring-1", ((CallMessage) ring.getSerializableExtra("data")).getCallId());
        push(4530, "{}", false);
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.torsano.oeshop.action.doorring.finish", sent.get(sent.size() - 1).getAction());
        assertEquals("deal", sent.get(sent.size() - 1).getStringExtra("type"));

        // 4532 with cmd 1 opens the door ask screen. cmd 2 sends a package-scoped change broadcast
        // with the cmd as type and the memo as msg, and sets the static doorAskInfo to the callId
        // and image joined by -:-.
        push(4532, call(1, "ask-1", "door-08"), false);
        assertEquals("com.hujia.xiaoqu.action.OPEN_DOOR_ASK", nextStarted().getAction());
        push(4532, call(2, "ask-1", "door-08"), false);
        sent = shadowOf(app).getBroadcastIntents();
        Intent change = sent.get(sent.size() - 1);
        assertEquals("com.torsano.oeshop.action.doorask.change", change.getAction());
        assertEquals(app.getPackageName(), change.getPackage());
        assertEquals("2", change.getStringExtra("type"));
        assertEquals("memo-2", change.getStringExtra("msg"));
        assertEquals("ask-1-:-img.jpg", CallMessageReceiver.doorAskInfo);
    }
}
