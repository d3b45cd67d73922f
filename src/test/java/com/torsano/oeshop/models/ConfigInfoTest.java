/*
 * Checks how ConfigInfo turns its semicolon-separated key=value text into stored switches and
 * back. updateConfig writes the switches into the app settings, with "" for keys missing from the
 * text. decodeContent returns the pairs as a map, or null for empty text. encodeContent writes a
 * switch map as "1"/"0" text and adds the door lock as on even when the map says false, and
 * isSimilar compares two switch maps.
 */
package com.torsano.oeshop.models;

import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigInfoTest {

    /**
     * Builds a ConfigInfo holding only the given text, the input every method under test reads.
     */
    private static ConfigInfo config(String text) {
        ConfigInfo info = new ConfigInfo();
        info.setText(text);
        return info;
    }

    @Test
    public void updateConfigStoresEachSwitchUnderItsOwnSetter() {
        AppComponent session = AppSettings.get(RuntimeEnvironment.getApplication());
        // The eight switches alternate between 1 and 0, so a key written under a neighbour's
        // setter shows up as a wrong value.
        config("balance.paypwd.enabled=1;unit.notice.enabled=0;activity.push.enabled=1;security.push.enabled=0;"
                + "order.msg.enabled=1;car.lock.enabled=0;car.authorization.enabled=1;video.merchant.enabled=0;")
                .updateConfig(RuntimeEnvironment.getApplication());
        assertEquals("1", session.getString(ConfigInfo.PARAMS_BALANCE_PAYPWD));
        assertEquals("0", session.getString(ConfigInfo.PARAMS_UNIT_NOTICE));
        assertEquals("1", session.getString(ConfigInfo.PARAMS_ACTIVITY_PUSH));
        assertEquals("0", session.getString(ConfigInfo.PARAMS_SECURITY_PUSH));
        assertEquals("1", session.getString(ConfigInfo.PARAMS_ORDER_MSG));
        assertEquals("0", session.getString(ConfigInfo.PARAMS_CAR_LOCK));
        // the video-merchant switch no longer overwrites the car-authorisation one
        assertEquals("1", session.getString(ConfigInfo.PARAMS_CAR_APPROVE));
        assertEquals("0", session.getString(ConfigInfo.PARAMS_VIDEO_MERCHANT));

        // Only two keys are given here; the balance switch, absent from this text, is reset to ""
        // instead of keeping its earlier "1".
        config("car.authorization.enabled=0;video.merchant.enabled=1").updateConfig(RuntimeEnvironment.getApplication());
        assertEquals("0", session.getString(ConfigInfo.PARAMS_CAR_APPROVE));
        assertEquals("1", session.getString(ConfigInfo.PARAMS_VIDEO_MERCHANT));
        assertEquals("", session.getString(ConfigInfo.PARAMS_BALANCE_PAYPWD));
    }

    @Test
    public void emptyTextDecodesToNothingAndClearsTheSwitches() {
        AppComponent session = AppSettings.get(RuntimeEnvironment.getApplication());
        config("order.msg.enabled=1").updateConfig(RuntimeEnvironment.getApplication());
        // Empty text decodes to null, not to an empty map.
        assertNull(config("").decodeContent());
        config("").updateConfig(RuntimeEnvironment.getApplication());
        assertEquals("", session.getString(ConfigInfo.PARAMS_ORDER_MSG));
    }

    @Test
    public void encodeContentKeepsTheDoorLockOnAndDecodesBack() {
        // Even an empty map encodes the door lock as 1.
        assertEquals("door.lock.enabled=1", ConfigInfo.encodeContent(new HashMap<String, Boolean>()));
        HashMap<String, Boolean> map = new HashMap<>();
        // Door lock false still decodes as "1". The other two map false to "0" and true to "1",
        // giving three entries.
        map.put(ConfigInfo.PARAMS_DOOR_LOCK, false);
        map.put(ConfigInfo.PARAMS_ORDER_MSG, false);
        map.put(ConfigInfo.PARAMS_CAR_LOCK, true);
        HashMap<String, String> decoded = config(ConfigInfo.encodeContent(map)).decodeContent();
        assertEquals(3, decoded.size());
        assertEquals("1", decoded.get(ConfigInfo.PARAMS_DOOR_LOCK));
        assertEquals("0", decoded.get(ConfigInfo.PARAMS_ORDER_MSG));
        assertEquals("1", decoded.get(ConfigInfo.PARAMS_CAR_LOCK));
    }

    @Test
    public void isSimilarComparesTheOldKeysOnly() {
        // isSimilar is true when every key of the old map has the same value in the new one, and
        // extra keys in the new map are ignored. A changed or missing old key gives false.
        HashMap<String, Boolean> oldMap = new HashMap<>();
        oldMap.put(ConfigInfo.PARAMS_CAR_LOCK, true);
        HashMap<String, Boolean> newMap = new HashMap<>(oldMap);
        newMap.put(ConfigInfo.PARAMS_ORDER_MSG, false);
        assertTrue(ConfigInfo.isSimilar(oldMap, newMap));
        newMap.put(ConfigInfo.PARAMS_CAR_LOCK, false);
        assertFalse(ConfigInfo.isSimilar(oldMap, newMap));
        newMap.remove(ConfigInfo.PARAMS_CAR_LOCK);
        assertFalse(ConfigInfo.isSimilar(oldMap, newMap));
    }
}
