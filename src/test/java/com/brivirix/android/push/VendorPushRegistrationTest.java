/*
 * Checks PushRegistrar on phones of several makers, chosen by faking Build.MANUFACTURER, against a
 * local stub API server. It checks which vendor token is obtained, what alias events reach the
 * listener, what getPushToken reports and whether the token goes to the server. The upload is a
 * GET to the device-token path carrying the user id, the session token as both token and alias,
 * the device token and a maker name. It is sent only for a logged-in user. A samsung phone gets no
 * vendor channel, and its token reports JPUSH with no token.
 */
package com.brivirix.android.push;

import android.app.Application;

import com.brivirix.android.push.emui.EMHuaweiPushReceiver;
import com.brivirix.android.push.util.RomHelper;
import com.brivirix.android.push.util.RomType;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.core.AppComponent;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VendorPushRegistrationTest {
    private static final String TOKEN_PATH = "/push/devicetoken/register";
    private Application app;
    private ApiServer server;
    private RecordingListener listener;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh stub server for each test, whose base URL becomes the API host through a system
        // property.
        server = AppRoutes.install(new ApiServer(0)).start();
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        // Static clients cached by earlier tests are cleared, so each test builds them again
        // against this server.
        ReflectionHelpers.setStaticField(TokenUploader.class, "api", null);
        ReflectionHelpers.setStaticField(PushRegistrar.class, "huaweiClient", null);
        listener = new RecordingListener();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(EnvironmentConfig.API_HOST_PROPERTY);
        // RomHelper caches the detected ROM type; clearing it keeps the next test from inheriting
        // this test's maker.
        ReflectionHelpers.setStaticField(RomHelper.class, "romType", null);
    }

    private void phoneOf(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        // Same reset, so the maker just set is detected instead of a cached type.
        ReflectionHelpers.setStaticField(RomHelper.class, "romType", null);
    }

    private void logIn() {
        AppComponent session = new AppComponent(app);
        session.setToken("session-token");
        // The xid becomes the userId of the upload, and the token is sent as both token and alias.
        session.setXid("user-7");
    }

    private ApiServer.Request awaitUpload() throws InterruptedException {
        // The upload happens off the test thread, so this polls up to 100 times at 50 ms, about 5
        // s, and returns null if no request came.
        for (int i = 0; i < 100 && server.last(TOKEN_PATH) == null; i++) {
            Thread.sleep(50);
        }
        return server.last(TOKEN_PATH);
    }

    @Test
    public void huaweiRegistrationUploadsTheTokenOfTheLoggedInUser() throws Exception {
        phoneOf("HUAWEI");
        logIn();
        PushRegistrar.register(app, false, listener);
        // Runs what registration posted to the main looper before the token and the listener calls
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        String token = EMHuaweiPushReceiver.getToken();
        assertNotNull(token);
        assertEquals(Collections.singletonList("bound:" + token), listener.calls);
        ApiServer.Request upload = awaitUpload();
        assertNotNull(upload);
        assertEquals("GET", upload.method);
        assertEquals("user-7", upload.query.get("userId"));
        assertEquals("session-token", upload.query.get("token"));
        assertEquals("session-token", upload.query.get("alias"));
        assertEquals(token, upload.query.get("deviceToken"));
        // The maker sent for a Huawei phone is "EMUI", not the Build value.
        assertEquals("EMUI", upload.query.get("manufacturer"));
        // The stub server also stores the device under the user id, so the upload is checked end
        // to end.
        assertEquals(token, stubs.server.PushRoutes.deviceOf("user-7").get("deviceToken"));
        assertEquals(token, PushRegistrar.getPushToken(app).getToken());
    }

    @Test
    public void oppoRegistrationUploadsItsRegisterId() throws Exception {
        phoneOf("OPPO");
        logIn();
        // No looper run is needed here, because the OPPO register id is available right after
        // register.
        PushRegistrar.register(app, false, listener);

        String registerId = com.coloros.mcssdk.PushManager.getInstance().getRegisterID();
        assertNotNull(registerId);
        ApiServer.Request upload = awaitUpload();
        assertEquals(registerId, upload.query.get("deviceToken"));
        assertEquals("OPPO", upload.query.get("manufacturer"));
        assertEquals(registerId, PushRegistrar.getPushToken(app).getToken());
    }

    @Test
    public void withoutLoggedInUserNoTokenIsSent() throws Exception {
        phoneOf("HUAWEI");
        PushRegistrar.register(app, false, listener);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotNull(EMHuaweiPushReceiver.getToken());
        // Gives a background upload time to happen; none should, since no user is logged in.
        Thread.sleep(300);
        assertNull(server.last(TOKEN_PATH));
    }

    @Test
    public void xiaomiRegistersAndBindsTheUserAsAlias() {
        phoneOf("Xiaomi");
        PushRegistrar.register(app, true, listener);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String regId = MiPushClient.getRegId(app);
        assertNotNull(regId);

        // Registration already reported the reg id as a bound event, so the alias comes second in
        // the list.
        PushRegistrar.bindAlias(app, "user-7");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // a set alias is reported as bound
        assertEquals(Arrays.asList("bound:" + regId, "bound:user-7"), listener.calls);
        assertEquals(RomType.MIUI, PushRegistrar.getPushToken(app).getRom());
        assertEquals(regId, PushRegistrar.getPushToken(app).getToken());

        // Unregistering clears the Xiaomi reg id and ends the listener's record with an
        // unregistered call.
        PushRegistrar.unregister(app);
        assertNull(MiPushClient.getRegId(app));
        assertEquals("unregistered", listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void meizuRegistersAndBindsAndClearsTheAlias() {
        phoneOf("Meizu");
        PushRegistrar.register(app, false, listener);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String pushId = com.meizu.cloud.pushsdk.PushManager.getPushId(app);
        assertNotNull(pushId);
        assertEquals(pushId, PushRegistrar.getPushToken(app).getToken());

        PushRegistrar.bindAlias(app, "user-7");
        // Binds an empty alias second. The expected list shows the pushId bound twice, then user-7
        // and the empty alias both reported as unbound.
        PushRegistrar.bindAlias(app, "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("bound:" + pushId, "bound:" + pushId, "unbound:user-7", "unbound:"),
                listener.calls);
    }

    @Test
    public void vivoBindsAliasAndUnregisterTurnsPushOff() {
        phoneOf("vivo");
        PushClient client = PushClient.getInstance(app);
        // Push is turned on first so the test can see the unregister below turn it off.
        client.turnOnPush(null);
        PushRegistrar.register(app, false, listener);
        // The vivo alias shows on the client right away, without running the looper.
        PushRegistrar.bindAlias(app, "user-7");
        assertEquals("user-7", client.getAlias());
        assertEquals(client.getRegId(), PushRegistrar.getPushToken(app).getToken());

        PushRegistrar.clearAlias(app);
        assertNull(client.getAlias());
        PushRegistrar.unregister(app);
        assertFalse(client.isPushOn());
    }

    @Test
    public void otherMakersUseNoVendorChannel() {
        phoneOf("samsung");
        PushRegistrar.register(app, false, listener);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(listener.calls.isEmpty());
        // No vendor SDK fires any callback, and the token carries JPUSH as its ROM and no token of
        // its own.
        assertEquals(RomType.JPUSH, PushRegistrar.getPushToken(app).getRom());
        assertNull(PushRegistrar.getPushToken(app).getToken());
    }
}
