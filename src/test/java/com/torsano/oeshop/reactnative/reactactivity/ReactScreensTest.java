/*
 * Launches each React Native activity with Robolectric and checks the module name, keyPage and
 * params handed to its ReactRootView, plus the events it sends to JS. setUp stores xid, unit id
 * and user id in the session so params built from them can be checked, and tearDown clears the
 * static HomeSecurityActivity.instance between tests. Events are read from the current context of
 * the app's ReactNativeHost instance, while ReactBaseActivity owns a separate instance. Checks
 * driven by broadcasts idle the main looper so receivers run before the asserts.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.LifecycleState;
import com.torsano.greendao.House;
import com.torsano.oeshop.App;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each React Native screen started by its intent: the stand-in shows the app name, keyPage and
 * params it was started with, and the events the screen sends reach JS.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactScreensTest {
    private App app;
    private AppComponent session;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        session = App.getComponent().appComponent();
        // These three values reappear in the params as xid, unitId or areaId, and userId or
        // payUserId.
        session.setXid("x-1");
        session.setUnitId("12");
        session.putString(User.KEY_USER_ID, "u-7");
    }

    @org.junit.After
    public void tearDown() {
        // The field is static, so a HomeSecurityActivity from one test would otherwise outlive it.
        HomeSecurityActivity.instance = null;
    }

    static ReactRootView rootOf(Activity activity) {
        // The React root is the first child of the content frame.
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> params(ReactRootView view) {
        // Params travel as one Serializable map under "params" in the app properties, and values
        // keep their types, such as the Integer page size and the Boolean flags.
        return (Map<String, Object>) view.getAppProperties().getSerializable("params");
    }

    static String keyPage(ReactRootView view) {
        return view.getAppProperties().getString("keyPage");
    }

    private ReactContext sharedContext() {
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Scans from the newest event backwards, so a repeated name returns its latest event; null
     * when no event has that name.
     */
    static ReactContext.JSEvent last(ReactContext context, String name) {
        List<ReactContext.JSEvent> events = context.getEmittedEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals(name)) {
                return events.get(i);
            }
        }
        return null;
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setClass points the intent at the activity under test and keeps its extras; setup then
        // runs the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
    }

    @Test
    public void releaseStripOpensListOrDetailAndClosingLeavesTheHomeTabsInstance() {
        // MainActivity is opened first and stays open while both release screens are created and
        // destroyed.
        start(MainActivity.class, new Intent());
        ActivityController<ReleaseReactActivity> list = start(ReleaseReactActivity.class, new Intent());
        ReactRootView view = rootOf(list.get());
        assertEquals("releaseStrip", view.getJSModuleName());
        // Without a releaseId the list page opens; its params come from the session and carry a
        // page size of 5 but no id.
        assertEquals("releaseStripList", keyPage(view));
        assertEquals("x-1", params(view).get("xid"));
        assertEquals("12", params(view).get("unitId"));
        assertEquals("u-7", params(view).get("userId"));
        assertEquals(5, params(view).get("pageSize"));
        assertFalse(params(view).containsKey("id"));
        // A dialog is already showing once the list screen is set up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The root's first child renders the keyPage as text, so the test can read which page JS
        // was asked to show.
        assertTrue(shadowOf(view.getChildAt(0)).innerText().contains("keyPage: releaseStripList"));

        ActivityController<ReleaseReactActivity> detail = start(ReleaseReactActivity.class,
                new Intent().putExtra("releaseId", "r9"));
        assertEquals("releaseStripDetail", keyPage(rootOf(detail.get())));
        assertEquals("r9", params(rootOf(detail.get())).get("id"));

        list.pause().stop().destroy();
        detail.pause().stop().destroy();
        // After both release screens are gone, a login broadcast with loginState 1 still reaches
        // JS as onLoginResult through the shared context.
        app.sendBroadcast(new Intent("talleno.login.update").putExtra("loginState", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(1, last(sharedContext(), "onLoginResult").data);
    }

    @Test
    public void setPayPwdAndLifePayPagesCarryTheirExtras() {
        // hasPayPwd is passed through as a Boolean and defaults to false when absent.
        assertEquals(true, params(rootOf(start(SetPayPwdActivity.class,
                new Intent().putExtra("hasPayPwd", true)).get())).get("hasPayPwd"));
        ReactRootView noPwd = rootOf(start(SetPayPwdActivity.class, new Intent()).get());
        assertEquals("setPayPwd", keyPage(noPwd));
        assertEquals(false, params(noPwd).get("hasPayPwd"));

        ReactRootView bills = rootOf(start(LifePayListActivity.class, new Intent()).get());
        assertEquals("lifePayList", keyPage(bills));
        assertFalse(params(bills).containsKey("orderNo"));

        // For carRenew some extras are renamed: amount becomes totalOrderMoney. payUserId and
        // areaId come from the session user id and unit id.
        ReactRootView car = rootOf(start(LifePayListActivity.class, new Intent().putExtra("keyPage", "carRenew")
                .putExtra("orderNo", "o-1").putExtra("amount", "300")).get());
        assertEquals("carRenew", keyPage(car));
        assertEquals("o-1", params(car).get("orderNo"));
        assertEquals("300", params(car).get("totalOrderMoney"));
        assertEquals("u-7", params(car).get("payUserId"));
        assertEquals("12", params(car).get("areaId"));

        // Here the roomcode extra becomes roomCode, and the unitId extra 44 is used instead of the
        // session unit 12.
        ReactRootView unpaid = rootOf(start(LifePayListActivity.class, new Intent().putExtra("keyPage", "unPayList")
                .putExtra("roomcode", "R-301").putExtra("unitId", "44")).get());
        assertEquals("R-301", params(unpaid).get("roomCode"));
        assertEquals("44", params(unpaid).get("unitId"));
    }

    @Test
    public void reactBaseSubclassesStartTheirOwnPages() {
        // FeebiUserActivity uses the releaseStrip module with keyPage userManager when a roomCode
        // is given, and sends no keyPage without it.
        ReactRootView user = rootOf(start(FeebiUserActivity.class, new Intent().putExtra("roomCode", "R-1")).get());
        assertEquals("releaseStrip", user.getJSModuleName());
        assertEquals("userManager", keyPage(user));
        assertEquals("R-1", params(user).get("roomCode"));
        assertNull(keyPage(rootOf(start(FeebiUserActivity.class, new Intent()).get())));

        // VotingActivity opens communityVote by default, and communityVoteDetail with the id
        // passed along when type is detail.
        ActivityController<VotingActivity> voting = start(VotingActivity.class, new Intent());
        assertEquals("communityVote", keyPage(rootOf(voting.get())));
        ReactRootView vote = rootOf(start(VotingActivity.class,
                new Intent().putExtra("type", "detail").putExtra("id", "v5")).get());
        assertEquals("communityVoteDetail", keyPage(vote));
        assertEquals("v5", params(vote).get("id"));
        // A new intent to a running voting screen does not change its page; its id is sent to JS
        // as notifyJsToMessage.
        voting.newIntent(new Intent().putExtra("type", "detail").putExtra("id", "v6"));
        assertEquals("v6", last(sharedContext(), "notifyJsToMessage").data);
    }

    @Test
    public void homeSecurityGetsHousesPushNoticesAndNewPages() {
        // Of the two stored houses, only the one built from unit 12, user u1 and room r1 matches
        // the session, so only r1 should appear in roomList.
        new HouseDao(app).insert(new House("12", "u1", "r1", 2, true));
        new HouseDao(app).insert(new House("99", "u2", "r2", 2, true));
        session.putString("currentUid", "u1_r1");
        ActivityController<HomeSecurityActivity> controller = start(HomeSecurityActivity.class,
                new Intent().putExtra("keyPage", "alarmMsg"));
        ReactRootView view = rootOf(controller.get());
        assertEquals("alarmMsg", keyPage(view));
        assertEquals("u1_r1", params(view).get("uid"));
        assertTrue(((String) params(view).get("roomList")).contains("\"rid\":\"r1\""));
        assertFalse(((String) params(view).get("roomList")).contains("r2"));

        // A local notify broadcast forwards msgExtra unparsed as the message field of a notifyJS
        // event.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.home.security.notify").putExtra("msgExtra", "{\"alarm\":1}"));
        ShadowLooper.idleMainLooper();
        assertEquals("{\"alarm\":1}", ((ReadableMap) last(sharedContext(), "notifyJS").data).getString("message"));

        // A new intent with a keyPage is sent to JS as gotoTargetRnPage instead of opening another
        // screen.
        controller.newIntent(new Intent().putExtra("keyPage", "alarmMsg"));
        assertEquals("alarmMsg", last(sharedContext(), "gotoTargetRnPage").data);

        // A uid that matches no stored house sends no uid param, and without a keyPage extra the
        // screen opens alarmWarning.
        session.putString("currentUid", "u9_r9");
        ReactRootView other = rootOf(start(HomeSecurityActivity.class, new Intent()).get());
        assertEquals("alarmWarning", keyPage(other));
        assertFalse(params(other).containsKey("uid"));
    }

    @Test
    public void homeSecurityWithoutJsContextDropsNoticesAndPages() {
        // With the instance manager destroyed, the notify broadcast and the new intent have no
        // context to reach; the screen must neither crash nor finish.
        ActivityController<HomeSecurityActivity> controller = start(HomeSecurityActivity.class, new Intent());
        controller.get().getReactInstanceManager().destroy(); // no JS context (yet)
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.home.security.notify").putExtra("msgExtra", "{\"alarm\":1}"));
        ShadowLooper.idleMainLooper();
        controller.newIntent(new Intent().putExtra("keyPage", "alarmMsg"));
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void closingAReactBaseScreenDestroysItsOwnInstanceAndReleasesTheShared() {
        // ReactBaseActivity gets its own instance manager, whose context is gone once the screen
        // is destroyed.
        ActivityController<ReactBaseActivity> own = start(ReactBaseActivity.class, new Intent());
        ReactInstanceManager instance = own.get().getReactInstanceManager();
        assertNotNull(instance.getCurrentReactContext());
        own.pause().stop().destroy();
        assertNull(instance.getCurrentReactContext());

        // HomeSecurityActivity only releases the shared instance: its lifecycle returns to
        // BEFORE_CREATE, but its context stays alive.
        start(HomeSecurityActivity.class, new Intent()).pause().stop().destroy();
        assertEquals(LifecycleState.BEFORE_CREATE, app.getReactNativeHost().getReactInstanceManager().getLifecycleState());
        assertNotNull(sharedContext());
    }

    @Test
    public void backFromTheOnlyHomeSecurityScreenOpensHome() {
        HomeSecurityActivity activity = start(HomeSecurityActivity.class, new Intent()).get();
        // Pressing back emits hardwareBackPress, finishes the screen and opens MainActivity on the
        // home tab.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNotNull(last(sharedContext(), "hardwareBackPress"));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(MainActivity.TAB_HOME, home.getStringExtra(MainActivity.EXTRA_TAB));
    }

    @Test
    public void ruifengPaymentPostsItsFormOrClosesOnBadGateway() {
        // The payment form is built from the extras and loaded as HTML. The plain text is
        // HTML-escaped inside its value attribute, so &, < and > become entities.
        RuifengWebViewActivity pay = start(RuifengWebViewActivity.class, new Intent().putExtra("gateway", "https://pay.example/gw")
                .putExtra("transId", "t-1").putExtra("plain", "a=1&b=<2>").putExtra("signature", "sig")).get();
        String html = shadowOf(pay.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("action='https://pay.example/gw'"));
        assertTrue(html.contains("name='TransId' value='t-1'"));
        assertTrue(html.contains("value='a=1&amp;b=&lt;2&gt;'"));
        assertFalse(pay.isFinishing());
        // Mixed content is never allowed in this WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, pay.mWebView.getSettings().getMixedContentMode());

        // An ftp gateway is rejected: the screen shows "gateway invalid" and finishes.
        RuifengWebViewActivity bad = start(RuifengWebViewActivity.class, new Intent().putExtra("gateway", "ftp://pay.example")).get();
        assertTrue(bad.isFinishing());
        assertEquals("gateway invalid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionResultReachesJsListenerOnNextResume() {
        ActivityController<ReleaseReactActivity> controller = start(ReleaseReactActivity.class, new Intent());
        // A one-element array, so the anonymous listener can add to a counter.
        final int[] calls = {0};
        controller.get().requestPermissions(new String[]{"android.permission.CAMERA"}, 7,
                new com.facebook.react.modules.core.PermissionListener() {
                    @Override
                    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        calls[0] += requestCode;
                        return true;
                    }
                });
        // The result is not handed over at once. The listener runs on the next resume with request
        // code 7, and only once, as the second resume shows.
        controller.get().onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertEquals(0, calls[0]);
        controller.pause().resume();
        assertEquals(7, calls[0]);
        controller.pause().resume();
        assertEquals(7, calls[0]);
    }
}
