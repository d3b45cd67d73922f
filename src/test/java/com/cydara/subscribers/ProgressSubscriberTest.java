/*
 * Exercises ProgressSubscriber with a Recorder listener from HttpResultFuncTest and with the
 * shared ServiceHub of the HttpMethods singleton. The hub outlives each test instance, so every
 * test starts with its path list cleared. The first test shows two things: a start callback
 * arrives through the main looper, and a successful emission reaches the listener, empties the
 * recorded paths and unsubscribes. The second test maps four kinds of error to the codes the
 * listener records.
 */
package com.cydara.subscribers;

import android.os.Looper;

import com.cydara.http.HttpMethods;
import com.cydara.utils.ApiException;
import com.torsano.config.EnvironmentConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressSubscriberTest {
    private final HttpResultFuncTest.Recorder listener = new HttpResultFuncTest.Recorder();
    private final HttpMethods.ServiceHub hub = HttpMethods.getInstance().getServiceHub();

    @Before
    public void clearPaths() {
        hub.clearAllPath();
    }

    @Test
    public void startShowsProgressAndResultClearsThePaths() {
        // Seeds one path so the test can see a successful result clear it.
        hub.addRunedPath();
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<>(listener);
        subscriber.onSubscriberStart();
        // The start notification is posted to the main looper; idling it runs that post, so
        // started reaches 1 before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.started);
        Observable.just("answer").subscribe(subscriber);
        assertEquals("answer", listener.results.get(0));
        assertTrue(hub.getRunedPaths().isEmpty());
        assertTrue(subscriber.isUnsubscribed());
    }

    @Test
    public void errorsBecomeCodes() {
        Observable.<String>error(new SocketTimeoutException("slow")).subscribe(new ProgressSubscriber<String>(listener));
        Observable.<String>error(new SocketException("no network")).subscribe(new ProgressSubscriber<String>(listener));
        Observable.<String>error(new IOException("broken")).subscribe(new ProgressSubscriber<String>(listener));
        Observable.<String>error(new ApiException(40004)).subscribe(new ProgressSubscriber<String>(listener));
        // Socket timeouts and socket errors both give 998, while a plain IOException gives a
        // different code.
        assertEquals("998", listener.codes.get(0));
        assertEquals("998", listener.codes.get(1));
        assertEquals("30401003", listener.codes.get(2));
        assertEquals("40004", listener.codes.get(3));
        // a numeric message is a server code, counted where it was raised, not here
        assertEquals(3, hub.getRunedPaths().size());
        // The recorded entry is the configured API host, not a request path.
        assertEquals(EnvironmentConfig.getApiHost(), hub.getRunedPaths().get(0));
    }
}
