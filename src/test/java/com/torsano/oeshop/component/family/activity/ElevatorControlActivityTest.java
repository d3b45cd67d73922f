/*
 * Tests that the elevator control screen lists the lift rights fetched for the stored user and
 * unit codes and updates floor rows when elevator result broadcasts arrive. It also checks the
 * text spoken once text-to-speech initialises, and that an error shows when the server is down.
 * Lift rights are supplied through ReceiversRoutes.LIFT_RIGHTS, keyed by user and unit code.
 * ElevatorReceiver's cache is cleared before each screen so that the screen asks the server.
 */
package com.torsano.oeshop.component.family.activity;

import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.accesscontrol.AccessControlManager.ElevatorResultType;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.R;
import com.torsano.oeshop.receivers.ElevatorReceiver;
import com.torsano.oeshop.receivers.ElevatorReceiverTest;
import com.torsano.oeshop.settings.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;
import stubs.server.ReceiversRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElevatorControlActivityTest {
    /**
     * Robolectric's application context, used for settings, broadcasts and the receiver cache.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the API host property and the receiver cache so later tests start without them.
        System.clearProperty(EnvironmentConfig.API_HOST_PROPERTY);
        ElevatorReceiver.clearCache(context);
    }

    /**
     * Reads each direct child of the lifts container as a TextView, so building headers and floor
     * rows come back as one flat list.
     */
    private static List<String> texts(ElevatorControlActivity activity) {
        LinearLayout lifts = (LinearLayout) activity.findViewById(R.id.elevator_lifts);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lifts.getChildCount(); i++) {
            texts.add(((TextView) lifts.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Polls up to 100 times, 50 ms apart, until the text appears. The list is returned whether or
     * not the text appeared, so the caller's equality check reports a timeout.
     */
    private static List<String> await(ElevatorControlActivity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !texts(activity).contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return texts(activity);
    }

    /**
     * Sends the result intent built by ElevatorReceiverTest and idles the main looper so the
     * receiver and the screen handle it before the assertions.
     */
    private void result(ElevatorResultType type, int[] config) {
        context.sendBroadcast(ElevatorReceiverTest.result(context, type, config));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheFetchedLiftsAndEachResultOrTheFailure() throws Exception {
        ElevatorReceiver.clearCache(context);
        AppSettings.get(context).putString("userCode", "u5");
        AppSettings.get(context).putString("unitCode", "c5");
        // The key is the user code and unit code joined by a slash. Floor 4 has no curState and
        // shows as off, while curState 1 and 2 both show as lit at first.
        ReceiversRoutes.LIFT_RIGHTS.put("u5/c5", "{\"liftRight\":[{\"buildingCode\":\"B1\",\"liftFloor\":"
                + "[{\"floorNo\":3,\"curState\":1},{\"floorNo\":4}]},"
                + "{\"buildingCode\":\"B2\",\"liftFloor\":[{\"floorNo\":8,\"curState\":2}]}]}");
        ApiServer server = AppRoutes.install(new ApiServer(0)).start();
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        ActivityController<ElevatorControlActivity> controller = Robolectric.buildActivity(ElevatorControlActivity.class).setup();
        assertEquals(Arrays.asList("Building B1", "Floor 3: lit", "Floor 4: off", "Building B2", "Floor 8: lit"),
                await(controller.get(), "Building B2"));

        // A VIBRATE result for floor 3 turns that floor off and leaves the other rows unchanged.
        result(ElevatorResultType.VIBRATE, new int[]{3});
        assertEquals(Arrays.asList("Building B1", "Floor 3: off", "Floor 4: off", "Building B2", "Floor 8: lit"),
                texts(controller.get()));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Calling the init listener with SUCCESS lets the screen speak; the last spoken text is
        // then checked.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Lift 2 is coming", tts.getLastSpokenText());
        // FORCE_END with no floors turns floor 8 of Building B2, at index 4 of the list, off.
        result(ElevatorResultType.FORCE_END, null);
        assertEquals("Floor 8: off", texts(controller.get()).get(4));
        controller.pause().stop().destroy();

        // the server down: the failure shows
        server.stop();
        ElevatorReceiver.clearCache(context);
        ElevatorControlActivity down = Robolectric.setupActivity(ElevatorControlActivity.class);
        assertEquals(Arrays.asList("Could not load the elevator rights"),
                await(down, "Could not load the elevator rights"));
    }
}
