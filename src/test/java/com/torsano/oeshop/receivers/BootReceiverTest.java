/*
 * Robolectric tests for the receivers that handle app broadcasts: boot completion, door progress,
 * talk-back start, login loss and adverts. send() limits each intent to this app's package and
 * drains the main looper. After it returns, the receivers have run and their started activities,
 * services, notifications and dialogs can be read from the shadows. door() sends an access-control
 * progress message for device 12 of unit "u-3" with a chosen progress value and permission type.
 * In these tests DoorNotifyActivity opens after progress 9. Its flag extra follows the step sent
 * before it, and a per-door usage count kept in preferences decides whether a permission type 2
 * door is shown.
 */
package com.torsano.oeshop.receivers;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.talleno.talkback.service.TalkBackService;
import com.torsano.accesscontrol.model.AccessControlMessage;
import com.torsano.oeshop.R;
import com.torsano.oeshop.component.account.activity.LogonActivity;
import com.torsano.oeshop.component.family.activity.DoorNotifyActivity;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.component.talkback.TalkbackPermissionActivity;
import com.torsano.oeshop.component.web.WebPageActivity;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.services.DoorProcessService;
import com.torsano.oeshop.settings.AppSettings;
import com.torsano.router.model.bean.ModuleAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        // setPackage limits delivery to this app's receivers. idle runs the queued onReceive calls
        // before send returns.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void door(int progress, int permissionType) {
        send(new Intent("com.hujia.xiaoqu.accesscontrol.action.PROGRESS_CHANGED")
                .putExtra("init_config", new AccessControlMessage(progress, 12, permissionType, "u-3")));
    }

    @Test
    public void bootStartsTheDoorProcess() {
        // Boot completion must start DoorProcessService with its ACTION_START action.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DoorProcessService.class.getName(), started.getComponent().getClassName());
        assertEquals(DoorProcessService.ACTION_START, started.getAction());
    }

    @Test
    public void doorOpenedAndDoorNotifyOpenTheDoorNotifyScreen() {
        // Progress 1 followed by 9 with permission type 1 opens the screen with flag 1 and with
        // the device id and unit id from the message.
        door(1, 1);
        door(9, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DoorNotifyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("flag", 0));
        assertEquals(12, opened.getIntExtra("deviceId", 0));
        assertEquals("u-3", opened.getStringExtra("unitID"));

        // Progress 6 followed by 9 gives flag 2 instead.
        door(6, 2);
        door(9, 2);
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("flag", 0));
    }

    @Test
    public void seldomUsedDoorShowsFromTheSecondOpenAndPermissionType4NeverShows() {
        // The first 6-then-9 run is used only to set up state, and whatever it started is cleared.
        // With permission type 2, the first 1-then-9 opens nothing and the second one opens the
        // screen with flag 1.
        door(6, 2);
        door(9, 2);
        shadowOf(app).clearNextStartedActivities();
        door(1, 2);
        door(9, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
        door(1, 2);
        door(9, 2);
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("flag", 0));

        // The usage count is stored under "u-3_12", the unit id and device id joined by an
        // underscore. Presetting it to 1 changes the outcome of the same sequence.
        app.getSharedPreferences("door_usage", Context.MODE_PRIVATE).edit().putInt("u-3_12", 1).commit();
        door(6, 2);
        door(9, 2);
        shadowOf(app).clearNextStartedActivities();
        door(1, 2);
        door(9, 2);
        assertEquals("main door shows on the first open", 1, shadowOf(app).getNextStartedActivity().getIntExtra("flag", 0));

        // Permission type 4 opens nothing, even after the earlier opens of this door.
        door(1, 4);
        door(9, 4);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startLinphoneAsksForPermissionsFirstThenStartsTalkBackWithStopTimer() {
        // Without camera and audio permissions, the broadcast only starts the permission screen.
        // The test finds that activity by resolving the intent, so the intent need not name its
        // component.
        send(new Intent("com.hujia.xiaoqu.talkback.START_LINPHONE"));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkbackPermissionActivity.class.getName(),
                app.getPackageManager().resolveActivity(ask, 0).activityInfo.name);

        // With both permissions granted and the phone number and unit code stored, the same
        // broadcast passes both values to TalkBackService and leaves message 0 pending on its
        // handler. It opens no screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppSettings.get(app).putString("tel", "13800000001");
        AppSettings.get(app).putString("unitCode", "UC7");
        send(new Intent("com.hujia.xiaoqu.talkback.START_LINPHONE"));
        TalkBackService service = TalkBackService.getInstance(app);
        assertEquals("13800000001", service.getPhoneNumber());
        assertEquals("UC7", service.getUnitCode());
        assertTrue(service.handler.hasMessages(0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void expiredLoginPostsNotificationAndLoginElsewhereLogsOut() {
        // With isShowDialog set, the login loss is reported as a notification titled with
        // off_notification_out.
        send(new Intent("com.hujia.xiaoqu.user.LOGIN_OUT").putExtra("isShowDialog", true));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.off_notification_out), shadowOf(notification).getContentTitle().toString());

        AppComponent session = AppSettings.get(app);
        session.setToken("t-1");
        session.putString("userId", "user-42");
        // Without the extra, the receiver shows the auth-unavailable toast, sets the token to an
        // empty string and opens LogonActivity carrying the stored user id as lastUserID.
        send(new Intent("com.hujia.xiaoqu.user.LOGIN_OUT"));
        assertEquals(app.getString(R.string.error_user_auth_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getToken());
        Intent logon = shadowOf(app).getNextStartedActivity();
        assertEquals(LogonActivity.class.getName(), logon.getComponent().getClassName());
        assertEquals("user-42", logon.getStringExtra("lastUserID"));
    }

    @Test
    public void advertOpensItsPageAndShareShowsTheShareDialog() {
        // The advert's url reaches WebPageActivity unchanged in its url extra.
        ModuleAd ad = new Gson().fromJson("{\"title\":\"Fruit\",\"url\":\"http://127.0.0.1/ad/5\"}", ModuleAd.class);
        send(new Intent("com.hujia.xiaoqu.advert.ADVERT_MANAGER").putExtra("data", ad));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad/5", page.getStringExtra("url"));

        // A MainActivity is set up first, so the share broadcast has an open screen when its
        // dialog is shown.
        Robolectric.buildActivity(MainActivity.class).setup();
        send(new Intent("com.hujia.xiaoqu.advert.SHARE_PRODUCT_DETAIL").putExtra("productId", "p-8"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
