/*
 * Runs single HttpResult objects through HttpResultFunc and ProgressSubscriber with a recording
 * listener. It checks what each request type does to the login state in HttpRegistrant and what
 * reaches the listener. A zero error_code passes the same object on, and login also stores the
 * user and session ids. Logout and code 23 end the login, while a failing code such as 10501 goes
 * to onError as a string.
 */
package com.cydara.subscribers;

import com.cydara.entity.HttpResult;
import com.cydara.entity.LoginResult;
import com.cydara.http.HttpMethods;
import com.cydara.http.HttpRegistrant;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpResultFuncTest {
    /**
     * Records what the subscriber forwards: how often onStart ran, each result and each error
     * code.
     */
    static class Recorder extends SubscriberListener<Object> {
        final List<Object> results = new ArrayList<>();
        final List<String> codes = new ArrayList<>();
        int started;

        @Override
        public void onStart() {
            started++;
        }

        @Override
        public void onNext(Object o) {
            results.add(o);
        }

        @Override
        public void onError(String code, Throwable e) {
            codes.add(code);
        }
    }

    private final Recorder listener = new Recorder();

    @Before
    public void clearPaths() {
        // The hub is reached through a shared instance, so its path record carries over between
        // tests; the failure test counts its entries, so each test starts it empty.
        HttpMethods.getInstance().getServiceHub().clearAllPath();
    }

    private <T extends HttpResult> void request(T result, int type) {
        // Observable.just with no scheduler runs the whole chain on the test thread, so the
        // listener already has its calls when request returns.
        Observable.just(result).map(new HttpResultFunc<T>(type)).subscribe(new ProgressSubscriber<T>(listener));
    }

    @Test
    public void loginSavesTheSessionAndHandsTheResultOn() {
        LoginResult login = new Gson().fromJson("{\"error_code\":\"0\",\"userID\":\"u42\",\"sessionID\":\"s-9\"}", LoginResult.class);
        request(login, HttpResultFunc.TYPE_LOGIN);
        assertSame(login, listener.results.get(0));
        assertEquals("u42", HttpRegistrant.getInstance().getUserId());
        assertEquals("s-9", HttpRegistrant.getInstance().getSessionId());
        // A successful login sets the to-login flag, and the ordinary request after it leaves the
        // flag set.
        assertTrue(HttpRegistrant.getInstance().isToLogin());

        HttpResult ordinary = new Gson().fromJson("{\"error_code\":\"0\"}", HttpResult.class);
        request(ordinary, HttpResultFunc.TYPE_ORDINARY);
        assertSame(ordinary, listener.results.get(1));
        assertTrue(HttpRegistrant.getInstance().isToLogin());
    }

    @Test
    public void logoutAndCode23EndTheLogin() {
        HttpRegistrant.getInstance().saveIsToLogin(true);
        request(new Gson().fromJson("{\"error_code\":\"0\"}", HttpResult.class), HttpResultFunc.TYPE_LOGOUT);
        // Logout clears the flag even though its result is still delivered.
        assertFalse(HttpRegistrant.getInstance().isToLogin());

        HttpRegistrant.getInstance().saveIsToLogin(true);
        // Code 23 on an ordinary request ends the login too, yet its result still reaches onNext,
        // hence two results.
        request(new Gson().fromJson("{\"error_code\":\"23\"}", HttpResult.class), HttpResultFunc.TYPE_ORDINARY);
        assertFalse(HttpRegistrant.getInstance().isToLogin());
        assertEquals(2, listener.results.size());
    }

    @Test
    public void failureCodeReachesTheListenerAsItsCode() {
        HttpRegistrant.getInstance().saveIsToLogin(true);
        // The flag is set first to show that a failed login leaves it unchanged.
        request(new Gson().fromJson("{\"error_code\":\"10501\"}", LoginResult.class), HttpResultFunc.TYPE_LOGIN);
        assertEquals("10501", listener.codes.get(0));
        assertTrue(listener.results.isEmpty());
        assertTrue(HttpRegistrant.getInstance().isToLogin());
        // The failed request adds exactly one entry to the hub's run paths.
        assertEquals(1, HttpMethods.getInstance().getServiceHub().getRunedPaths().size());
    }
}
