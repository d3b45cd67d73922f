/*
 * Tests VisitorPassActivity against an ApiServer with the app routes, with visitor door codes
 * supplied through RnRoutes.visitorCodes. Each test opens the screen with an optional "type"
 * extra. It then either waits for the tab's React Native root view and reads its launch
 * properties, or inspects the events and intents the activity sends. The static
 * VisitorPassActivity.instance and the shared code list are reset after each test so state does
 * not carry over.
 */
package com.torsano.oeshop.component.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.WebviewEntity;
import com.torsano.oeshop.reactnative.reactactivity.DoorVisitorOpenDoorFragment;
import com.torsano.oeshop.reactnative.reactactivity.VisitorPasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;
import stubs.server.RnRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visitor-pass hub: the tab picked by "type", the password page built from the server's codes,
 * the remote open-door message relayed to JS, and the settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorPassActivityTest {
    private App app;
    private ApiServer server;

    /**
     * The session xid "x-1" and unit id "12" decide which codes belong to the user and which unit
     * is listed first.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRoutes.install(new ApiServer(0)).start();
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        app = (App) RuntimeEnvironment.getApplication();
        AppComponent session = App.getComponent().appComponent();
        session.setXid("x-1");
        session.setUnitId("12");
    }

    @After
    public void tearDown() {
        // instance is static and is set by the activity, so it is cleared here in case a test left
        // it set.
        VisitorPassActivity.instance = null;
        // visitorCodes is a static list shared with the routes; clearing it keeps one test's codes
        // out of the next.
        RnRoutes.visitorCodes.clear();
        System.clearProperty(EnvironmentConfig.API_HOST_PROPERTY);
        server.stop();
    }

    /**
     * Appends one door code, with every field as a string, for the server to return.
     */
    private static void code(String xid, String unitId, String unitName, String machineNo, String pwd) {
        JsonObject code = new JsonObject();
        code.addProperty("xid", xid);
        code.addProperty("unitId", unitId);
        code.addProperty("unitName", unitName);
        code.addProperty("machineNo", machineNo);
        code.addProperty("pwd", pwd);
        RnRoutes.visitorCodes.add(code);
    }

    /**
     * A negative type sends no extra, which opens the password tab as the first test shows. The
     * controller is returned after setup.
     */
    private ActivityController<VisitorPassActivity> open(int type) {
        Intent intent = new Intent(app, VisitorPassActivity.class);
        if (type >= 0) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(VisitorPassActivity.class, intent).setup();
    }

    /**
     * Polls up to 100 times, 50 ms apart, for the fragment's view to have a ReactRootView as its
     * first child, and returns null if one never appears.
     */
    private static ReactRootView rootIn(Fragment fragment) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            ViewGroup view = (ViewGroup) fragment.getView();
            if (view != null && view.getChildCount() > 0 && view.getChildAt(0) instanceof ReactRootView) {
                return (ReactRootView) view.getChildAt(0);
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Clicks the first view in depth-first order whose TextView text equals the given text and
     * returns performClick's result; returns false when nothing matches.
     */
    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(ReactRootView view) {
        return (Map<String, Object>) view.getAppProperties().getSerializable("params");
    }

    @Test
    public void passwordTabGroupsTheServerCodesByUnitCurrentUnitFirst() throws Exception {
        // Four codes: two for unit 5, one for the current unit 12 and one with another xid. The
        // page gets two sections: unit 12 first, though it was added second, then Block A with its
        // two doors in insertion order ("3333" second). The x-2 code is left out, leaving 3 stored
        // visitor infos.
        code("x-1", "5", "Block A", "1", "1111");
        code("x-1", "12", "Block B", "2", "2222");
        code("x-1", "5", "Block A", "3", "3333");
        code("x-2", "7", "Other", "1", "9999");
        VisitorPassActivity activity = open(-1).get();
        // The activity registers itself as the static instance once created.
        assertSame(activity, VisitorPassActivity.instance);
        Fragment page = activity.getCurrentFragment();
        assertTrue(page instanceof VisitorPasswordFragment);
        ReactRootView view = rootIn(page);
        assertEquals("DoorPasswordView", view.getAppProperties().getString("keyPage"));
        assertEquals(0, params(view).get("index"));
        JsonArray sections = new JsonParser().parse((String) params(view).get("passwordGroupArray")).getAsJsonArray();
        assertEquals(2, sections.size());
        assertEquals(12, sections.get(0).getAsJsonObject().get("unitId").getAsInt());
        JsonObject blockA = sections.get(1).getAsJsonObject();
        assertEquals("Block A", blockA.get("unitName").getAsString());
        assertEquals(2, blockA.getAsJsonArray("unitDoors").size());
        assertEquals("3333", blockA.getAsJsonArray("unitDoors").get(1).getAsJsonObject().get("pwd").getAsString());
        assertEquals(3, App.getComponent().appComponent().getVisitorInfos().size());
    }

    @Test
    public void withNoCodesThePasswordTabStaysBlank() throws Exception {
        VisitorPassActivity activity = open(0).get();
        // Polls for about a second; with no codes the fragment's view gains no child.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, ((ViewGroup) activity.getCurrentFragment().getView()).getChildCount());
    }

    @Test
    public void openDoorTabRelaysTheRemoteOpenDoorMessage() throws Exception {
        ActivityController<VisitorPassActivity> controller = open(1);
        VisitorPassActivity activity = controller.get();
        Fragment page = activity.getCurrentFragment();
        // Type 1 opens the open-door fragment, whose React root gets the session xid.
        assertTrue(page instanceof DoorVisitorOpenDoorFragment);
        ReactRootView view = rootIn(page);
        assertEquals("doorVisitorOpenDoorEntry", view.getAppProperties().getString("keyPage"));
        assertEquals("x-1", params(view).get("xid"));

        // The bundle's fields are relayed to JS as a ReceiveRemoteOpenDoorSucceedMessage event,
        // checked as the last emitted event.
        Bundle message = new Bundle();
        message.putString("deviceId", "d-1");
        message.putInt("unitId", 12);
        message.putInt("deviceType", 2);
        message.putInt("cmdId", 7);
        activity.forwardToReactFragment(message);
        ReactContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        List<ReactContext.JSEvent> events = context.getEmittedEvents();
        ReadableMap sent = (ReadableMap) events.get(events.size() - 1).data;
        assertEquals("ReceiveRemoteOpenDoorSucceedMessage", events.get(events.size() - 1).name);
        assertEquals("d-1", sent.getString("deviceId"));
        assertEquals(7, sent.getInt("cmdId"));

        // After the switch to tab 2, the same message emits no event.
        activity.selectTab(2, false);
        int count = events.size();
        activity.forwardToReactFragment(message);
        assertEquals(count, events.size());

        // Destroying the activity clears the static instance.
        controller.pause().stop().destroy();
        assertNull(VisitorPassActivity.instance);
    }

    @Test
    public void settingsButtonOpensVisitorSettingsWithTheExplainPage() {
        VisitorPassActivity activity = open(2).get();
        // The settings button is found by its text. It starts VisitorSettingsActivity in a new
        // task with a WebviewEntity titled with the illustrate string.
        clickText(activity.getWindow().getDecorView(), activity.getString(R.string.me_title_activity_settings));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitorSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WebviewEntity entity = (WebviewEntity) next.getSerializableExtra("comm_key");
        assertEquals("https://statics.example/public/explain.html", entity.getUrl());
        assertEquals(activity.getString(R.string.illustrate), entity.getTitle());
    }
}
