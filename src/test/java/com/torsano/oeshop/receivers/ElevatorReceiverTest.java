/*
 * Robolectric tests for ElevatorReceiver. It keeps the user's lift floor rights in a memory cache
 * backed by LocalStorage under "elevator_temp", and updates each floor's curState as elevator
 * result broadcasts arrive. setUp clears that cache, registers a listener that logs every callback
 * as text in events, and starts a stub API server whose base url is published through a system
 * property. tearDown removes the listener and stops the server. The result tests seed storage with
 * RIGHTS, broadcast a result and read the floor states back with states(). The fetch tests call
 * the rights endpoint through a Retrofit service and poll until a callback has been posted to the
 * main looper.
 */
package com.torsano.oeshop.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.google.gson.Gson;
import com.torsano.accesscontrol.AccessControlManager.ElevatorResultType;
import com.torsano.accesscontrol.model.ElevatorRecord;
import com.torsano.config.EnvironmentConfig;
import com.torsano.lib.utils.LocalStorage;
import com.torsano.oeshop.api.ElevatorApplyService;
import com.torsano.oeshop.models.FloorPerResponse;
import com.torsano.oeshop.models.FloorPerResponse.ElevatorFloorInfo;
import com.torsano.oeshop.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;
import stubs.server.ApiServer;
import stubs.server.AppRoutes;
import stubs.server.ReceiversRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElevatorReceiverTest {
    /**
     * One building with floors 3, 5 and 7 in states 1, 2 and 1. The arrays returned by states()
     * follow these positions.
     */
    private static final String RIGHTS = "{\"liftRight\":[{\"buildingCode\":\"B1\",\"endDate\":0,\"liftFloor\":"
            + "[{\"floorNo\":3,\"curState\":1},{\"floorNo\":5,\"curState\":2},{\"floorNo\":7,\"curState\":1}]}]}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback becomes one string, so a single list comparison checks which callbacks ran,
     * their arguments and their order.
     */
    private final ElevatorReceiver.ElevatorListener listener = new ElevatorReceiver.ElevatorListener() {
        @Override
        public void onLiftResult(ElevatorResultType type, int[] config) {
            events.add("result " + type + " " + Arrays.toString(config));
        }

        @Override
        public void onLiftRefresh() {
            events.add("refresh");
        }

        @Override
        public void onLiftFailed() {
            events.add("failed");
        }
    };
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // With the cache cleared, getLiftResponse returns null until a test seeds rights, which
        // resultOrResetWithoutCachedRightsIsDropped depends on.
        ElevatorReceiver.clearCache(context);
        // addListener is static, so the registration outlives this test instance unless tearDown
        // removes it.
        ElevatorReceiver.addListener(listener);
        server = AppRoutes.install(new ApiServer(0)).start();
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        ElevatorReceiver.removeListener(listener);
        server.stop();
    }

    /** An elevator result as the access-control device broadcasts it (lift 2 answered). */
    public static Intent result(Context context, ElevatorResultType type, int[] config) {
        ElevatorRecord record = new ElevatorRecord();
        // The record maps lift 2 to floor 3. Lift 2 is the number the spoken announcement names.
        record.getLiftMap().put(2, Arrays.asList(3));
        return new Intent("com.hujia.xiaoqu.accesscontrol.action.OPEN_ELEVATOR_RESULT").setPackage(context.getPackageName())
                .putExtra("extra_record", record).putExtra("extra_result", type).putExtra("extra_config", config);
    }

    private int[] states() {
        // Reads through getLiftResponse, so after clearMemoryCache the values come from storage.
        List<ElevatorFloorInfo> floors = ElevatorReceiver.getLiftResponse(context).getLiftRight().get(0).getLiftFloor();
        int[] states = new int[floors.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = floors.get(i).getCurState();
        }
        return states;
    }

    @Test
    public void vibrateResultTurnsOffTheSwipedFloorAnnouncesTheLiftAndTellsListeners() {
        LocalStorage.get(context).put("elevator_temp", new Gson().fromJson(RIGHTS, FloorPerResponse.class));
        // VIBRATE with config [3, 5] turns floor 3 from 1 to 0 and leaves floors 5 and 7 as they
        // were, giving [0, 2, 1]. The listener receives the type and the same config array.
        context.sendBroadcast(result(context, ElevatorResultType.VIBRATE, new int[]{3, 5}));
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new int[]{0, 2, 1}, states());
        assertEquals(Arrays.asList("result VIBRATE [3, 5]"), events);
        // Dropping the memory copy makes states() read storage, which shows the change was saved
        // and not only held in memory.
        ElevatorReceiver.clearMemoryCache();
        assertArrayEquals("saved to storage", new int[]{0, 2, 1}, states());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test calls onInit with SUCCESS itself before reading the last spoken text.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Lift 2 is coming", tts.getLastSpokenText());
    }

    @Test
    public void endAndOvertimeResultsClearTheirStates() {
        LocalStorage.get(context).put("elevator_temp", new Gson().fromJson(RIGHTS, FloorPerResponse.class));
        // Starting from [1, 2, 1], OPERATE_OVERTIME zeroes the floors in state 1 and keeps the one
        // in state 2, giving [0, 2, 0]. FORCE_END then zeroes every floor. A null config is logged
        // as "null".
        context.sendBroadcast(result(context, ElevatorResultType.OPERATE_OVERTIME, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{0, 2, 0}, states());

        context.sendBroadcast(result(context, ElevatorResultType.FORCE_END, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{0, 0, 0}, states());
        assertEquals(Arrays.asList("result OPERATE_OVERTIME null", "result FORCE_END null"), events);
    }

    @Test
    public void resultOrResetWithoutCachedRightsIsDropped() {
        // No rights are cached, so neither the result broadcast nor resetLiftState reaches the
        // listener, and no response appears.
        context.sendBroadcast(result(context, ElevatorResultType.VIBRATE, new int[]{3}));
        shadowOf(Looper.getMainLooper()).idle();
        ElevatorReceiver.resetLiftState(context);
        assertTrue(events.isEmpty());
        assertNull(ElevatorReceiver.getLiftResponse(context));
    }

    @Test
    public void fetchedRightsKeepTheLitFloorsAndExpiredRightsAreMarked() throws Exception {
        AppSettings.get(context).putString("userCode", "u9");
        AppSettings.get(context).putString("unitCode", "c1");
        LocalStorage.get(context).put("elevator_temp", new Gson().fromJson(RIGHTS, FloorPerResponse.class));
        // The stub answer is keyed by user code and unit code, "u9/c1". It has endDate 1000 and
        // floors 3, 5 and 9 with no states.
        ReceiversRoutes.LIFT_RIGHTS.put("u9/c1", "{\"liftRight\":[{\"buildingCode\":\"B1\",\"endDate\":1000,\"liftFloor\":"
                + "[{\"floorNo\":3},{\"floorNo\":5},{\"floorNo\":9}]}]}");

        ElevatorReceiver.fetchLiftRights(service());
        // Up to 100 rounds of 50 ms, about 5 seconds. Each round drains the main looper so a
        // callback posted there can run.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList("refresh"), events);
        assertEquals("u9", server.last("/elevator/lift/rights").query.get("userCode"));
        // Merged with the cached [1, 2, 1] for floors 3, 5 and 7: floors 3 and 5 keep 1 and 2, and
        // the new floor 9 starts at 0. Floor 7 is no longer in the list.
        assertArrayEquals(new int[]{1, 2, 0}, states());
        // The fetched right has endDate 1000, and its first floor reports status -1.
        assertEquals(-1, ElevatorReceiver.getLiftResponse(context).getLiftRight().get(0).getLiftFloor().get(0).getStatus());
    }

    @Test
    public void failedFetchTellsListeners() throws Exception {
        // This test sets no user or unit code and seeds no rights answer. The only callback
        // expected is "failed".
        ElevatorReceiver.fetchLiftRights(service());
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("failed"), events);
    }

    private ElevatorApplyService service() {
        // fetchLiftRights takes the service as a parameter, so the test builds one against the
        // stub server with the Gson converter and the RxJava call adapter.
        return new Retrofit.Builder().baseUrl(server.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ElevatorApplyService.class);
    }
}
