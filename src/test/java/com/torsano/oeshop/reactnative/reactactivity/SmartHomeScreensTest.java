/*
 * Robolectric tests that build each smart-home host screen against a local stub API server and
 * check what reaches the app's shared React Native context. setUp starts the server, points the
 * API host property at it and seeds the session's xid and unit id, which the screens are expected
 * to pass to JS as launch params. tearDown resets the static state a test can leave behind: the
 * pending push bundle, the stubbed words-of-the-day map and the host property. That keeps each
 * test independent. The helpers find the ReactRootView inside a screen, idle the main looper after
 * each broadcast, and poll for the words of the day, which arrive from the server asynchronously.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.common.tools.SmartUtil;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.core.PermissionChecker;
import com.torsano.oeshop.reactnative.model.PushBean;
import com.torsano.oeshop.reactnative.reactandroidmodule.FeibeeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;
import stubs.server.RnRoutes;

import static com.torsano.oeshop.reactnative.reactactivity.ReactScreensTest.keyPage;
import static com.torsano.oeshop.reactnative.reactactivity.ReactScreensTest.last;
import static com.torsano.oeshop.reactnative.reactactivity.ReactScreensTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The smart-home hosts (home tab, Feibit and Orvibo pages, message page): their page, params,
 * broadcasts and pushes reach JS, and the words of the day come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeScreensTest {
    private App app;
    /**
     * Session store shared with the app. Tests write ids and permissions into it and read back the
     * stored words of the day.
     */
    private AppComponent session;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port. The base URL that results is what the host
        // property receives.
        server = AppRoutes.install(new ApiServer(0)).start();
        // Set before any screen is built, so every request the screens make goes to the stub
        // server.
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        app = (App) RuntimeEnvironment.getApplication();
        session = App.getComponent().appComponent();
        session.setXid("x-1");
        session.setUnitId("12");
    }

    @After
    public void tearDown() {
        // pendingBundle is static, so a push left by one test would otherwise be delivered by the
        // next test's home tab.
        SmartHomeFragment.pendingBundle = null;
        RnRoutes.chickenSoups.clear();
        System.clearProperty(EnvironmentConfig.API_HOST_PROPERTY);
        server.stop();
    }

    /**
     * The context of the app-wide instance. It is null until that instance has started, and the
     * message-page test relies on this to show that its screen never used it.
     */
    private ReactContext sharedContext() {
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s in all. Each round idles the main looper so the
     * server's reply can be stored under netChickenContent. If the text never arrives, the final
     * assert reports the last stored value.
     */
    private void waitForWords(String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.equals(session.getString("netChickenContent")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, session.getString("netChickenContent"));
    }

    /**
     * Depth-first search in child order that returns the first ReactRootView met, or null when
     * there is none. A null result makes the calling test fail on its next use of the view.
     */
    private static ReactRootView findRoot(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReactRootView found = findRoot(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Receivers registered on the main thread run only when its looper idles. Idling here means
     * the assertions after a broadcast see the JS events those receivers emit.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeTabStartsSmartHomeAndPassesBroadcastsAndPendingPushToJs() throws Exception {
        // Words are keyed by unit id, and "12" matches the unit id set in setUp.
        RnRoutes.chickenSoups.put("12", "Drink some water");
        Bundle push = new Bundle();
        push.putString("alert", "{\"aiotMT\":\"m1\",\"deviceId\":\"d-9\"}");
        push.putString("aps", "Door opened");
        push.putInt("status", 1);
        // Set before the activity is built, so the fragment finds the push when it starts. The
        // test then expects it forwarded to JS with unClick set to true.
        SmartHomeFragment.pendingBundle = push;

        // setup() takes the activity through create, start, resume and visible, so the fragment's
        // view and its root view exist when this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_HOME)).setup().get();
        Fragment fragment = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof SmartHomeFragment);
        ReactRootView view = findRoot(fragment.getView());
        assertEquals("releaseStrip", view.getJSModuleName());
        assertEquals("smartHome", keyPage(view));
        Map<String, Object> params = params(view);
        assertEquals("x-1", params.get("xid"));
        assertEquals("12", params.get("unitId"));
        // The home tab gets no room code, so params are expected to hold an empty string rather
        // than lack the key.
        assertEquals("", params.get("roomCode"));
        assertTrue(params.containsKey("naviHeigth") && params.containsKey("hasNavBar"));

        ReactContext context = sharedContext();
        assertEquals(true, last(context, "nativeShowGuide").data);
        // The event is expected to carry deviceId taken from the alert JSON, with the aps string
        // moved under aps.alert.
        ReadableMap pushed = (ReadableMap) last(context, "kNotify_nativePush").data;
        assertEquals("d-9", pushed.getString("deviceId"));
        assertEquals("Door opened", pushed.getMap("aps").getString("alert"));
        assertTrue(pushed.getBoolean("unClick"));
        waitForWords("Drink some water");

        broadcast(new Intent("talleno.login.update").putExtra("loginState", 1));
        assertEquals(1, last(context, "onLoginResult").data);
        broadcast(new Intent("talleno.gethouse.success").putExtra("houselist", "[{\"rid\":\"r1\"}]"));
        assertEquals("[{\"rid\":\"r1\"}]", last(context, "refreshHouse").data);
        // With no permissions stored, the event carries false. After "3001,3004" is stored, the
        // same broadcast carries true, so the value is worked out again on each broadcast.
        broadcast(new Intent("talleno.permission.change"));
        assertEquals(false, last(context, "onRefreshPermission").data);
        session.putString(PermissionChecker.KEY_PERMISSIONS, "3001,3004");
        broadcast(new Intent("talleno.permission.change"));
        assertEquals(true, last(context, "onRefreshPermission").data);
        // The time tick resends the stored words of the day, which waitForWords has already
        // confirmed.
        broadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("Drink some water", last(context, "updateChickenMessage").data);

        // The progress view is shown while the page loads and is expected to hide only on the
        // loading.close broadcast.
        View progress = fragment.getView().findViewById(R.id.progress_view);
        assertTrue(progress.isShown());
        broadcast(new Intent("talleno.loading.close"));
        assertFalse(progress.isShown());
    }

    @Test
    public void homeTabViewMadeAgainAfterAClearKeepsOneRootAndOneLoginReceiver() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_HOME)).setup().get();
        Fragment fragment = main.getSupportFragmentManager().getFragments().get(0);
        ReactRootView first = findRoot(fragment.getView());
        // With the clear flag set, detaching and reattaching makes the fragment rebuild its view.
        // The old root must be unmounted, leaving it no instance manager, and exactly one root
        // must remain attached to the shared instance.
        SmartUtil.setIsNeedClear(true);
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertNull(first.getReactInstanceManager());
        assertEquals(1, app.getReactNativeHost().getReactInstanceManager().getAttachedRootViews().size());

        broadcast(new Intent("talleno.login.update").putExtra("loginState", 1));
        // Every onLoginResult event is counted, not just the last one. A count of 1 shows only a
        // single login receiver is still registered after the view was remade.
        int logins = 0;
        for (ReactContext.JSEvent event : sharedContext().getEmittedEvents()) {
            logins += event.name.equals("onLoginResult") ? 1 : 0;
        }
        assertEquals(1, logins);
    }

    @Test
    public void feebiPageLaunchesWithPushAndForwardsPushesAndLogout() throws Exception {
        RnRoutes.chickenSoups.put("12", "Rest early");
        PushBean bean = new PushBean();
        bean.setContent("Smoke alarm");
        ActivityController<FeebiSmartHomeActivity> controller = Robolectric.buildActivity(FeebiSmartHomeActivity.class,
                new Intent(app, FeebiSmartHomeActivity.class).putExtra("pushBean", bean)).setup();
        ReactRootView view = findRoot(controller.get().getWindow().getDecorView());
        assertEquals("feebismartHome", keyPage(view));
        // The bean given at launch is expected in params as its Gson JSON under pushLaunch.
        assertEquals(new Gson().toJson(bean), params(view).get("pushLaunch"));
        waitForWords("Rest early");

        PushBean next = new PushBean();
        next.setContent("Door left open");
        Bundle data = new Bundle();
        data.putSerializable("pushBean", next);
        // Called directly, as a push arriving while the page is open would be. The new bean is
        // expected as Gson JSON in the event's message field.
        controller.get().emitNotifyJs(data);
        assertEquals(new Gson().toJson(next), ((ReadableMap) last(sharedContext(), "notifyJS").data).getString("message"));

        // These static fields hold the login state. A loginState of 0 is expected both to reach JS
        // and to clear the two fields.
        FeibeeManager.currentAccount = "gw-1";
        FeibeeManager.isLogin = true;
        broadcast(new Intent("talleno.login.update").putExtra("loginState", 0));
        assertEquals(0, last(sharedContext(), "onLoginResult").data);
        assertEquals("", FeibeeManager.currentAccount);
        assertFalse(FeibeeManager.isLogin);

        // A second launch without the extra checks that pushLaunch is left out of params entirely.
        ReactRootView plain = findRoot(Robolectric.buildActivity(FeebiSmartHomeActivity.class,
                new Intent(app, FeebiSmartHomeActivity.class)).setup().get().getWindow().getDecorView());
        assertFalse(params(plain).containsKey("pushLaunch"));
    }

    @Test
    public void orviboPageOpensMessagesOrHomeAndTellsJsTheRoom() {
        ReactRootView messages = findRoot(Robolectric.buildActivity(OrviboSmartHomeActivity.class,
                new Intent(app, OrviboSmartHomeActivity.class).putExtra("isMessage", true).putExtra("unitId", "40"))
                .setup().get().getWindow().getDecorView());
        assertEquals("smartHomeMessage", keyPage(messages));
        assertEquals("40", params(messages).get("unitId"));
        // The message variant sends no notifyJsToMessage event. The later home launch is therefore
        // the one that must produce it.
        assertNull(last(sharedContext(), "notifyJsToMessage"));

        ReactRootView home = findRoot(Robolectric.buildActivity(OrviboSmartHomeActivity.class,
                new Intent(app, OrviboSmartHomeActivity.class).putExtra("roomCode", "R-2").putExtra("unitId", "40"))
                .setup().get().getWindow().getDecorView());
        assertEquals("oribosmartHome", keyPage(home));
        assertEquals("R-2", params(home).get("roomCode"));
        // The home variant is expected to send the room and an open-messages flag to JS together,
        // as one JSON string.
        String toMessage = (String) last(sharedContext(), "notifyJsToMessage").data;
        assertTrue(toMessage.contains("\"roomCode\":\"R-2\"") && toMessage.contains("\"isOpenMsg\":true"));

        broadcast(new Intent("talleno.login.update").putExtra("loginState", 1));
        assertEquals(1, last(sharedContext(), "onLoginResult").data);
    }

    @Test
    public void smartMessagePageRunsItsOwnInstanceUntilDestroyed() {
        ActivityController<SmartMsgActivity> controller = Robolectric.buildActivity(SmartMsgActivity.class,
                new Intent(app, SmartMsgActivity.class).putExtra("msgRoomCode", "R-5").putExtra("msgUnitId", "50")).setup();
        ReactRootView view = findRoot(controller.get().getWindow().getDecorView());
        assertEquals("smartHomeMessage", keyPage(view));
        assertEquals("R-5", params(view).get("roomCode"));
        assertEquals("50", params(view).get("unitId"));
        // The shared instance has no context here. The message page's root view runs its own
        // instance, and that instance must register the camera module.
        assertNull(sharedContext());
        ReactContext own = view.getReactInstanceManager().getCurrentReactContext();
        assertNotNull(own.getNativeModule(com.belnelor.RCTCamera.RCTCameraModule.class));
        com.facebook.react.ReactInstanceManager instance = view.getReactInstanceManager();
        // Destroying the activity is expected to tear down that separate instance, so its context
        // becomes null.
        controller.pause().stop().destroy();
        assertNull(instance.getCurrentReactContext());
    }
}
