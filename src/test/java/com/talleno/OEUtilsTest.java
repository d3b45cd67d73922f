/*
 * Round-trips bytes through the static OEUtils.encrypto and decrypto after OEUtils.initSolt sets a
 * one-byte salt, and checks that both return null once no salt is set. Each test ends with
 * OEUtils.clean, so the static salt does not leak into the next test.
 */
package com.talleno;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OEUtilsTest {

    @After
    public void clean() {
        OEUtils.clean();
    }

    @Test
    public void encryptThenDecryptGivesTheInputBack() {
        byte[] input = "door 3-2-1101 open".getBytes(StandardCharsets.UTF_8);
        assertTrue(OEUtils.initSolt((byte) 7));
        byte[] sealed = OEUtils.encrypto(input);
        assertFalse(java.util.Arrays.equals(input, sealed));
        assertArrayEquals(input, OEUtils.decrypto(sealed));

        assertTrue(OEUtils.initSolt((byte) -100));
        byte[] other = OEUtils.encrypto(input);
        // Two salts, 7 and -100, must give different output for the same input; a negative byte is
        // accepted as a salt as well.
        assertFalse(java.util.Arrays.equals(sealed, other));
        assertArrayEquals(input, OEUtils.decrypto(other));
        // Empty input survives the round trip as an empty array, not null.
        assertArrayEquals(new byte[0], OEUtils.decrypto(OEUtils.encrypto(new byte[0])));
    }

    @Test
    public void nothingIsSealedWithoutASalt() {
        OEUtils.initSolt((byte) 1);
        OEUtils.clean();
        assertNull(OEUtils.encrypto(new byte[]{1, 2, 3}));
        assertNull(OEUtils.decrypto(new byte[]{1, 2, 3}));
    }
}
