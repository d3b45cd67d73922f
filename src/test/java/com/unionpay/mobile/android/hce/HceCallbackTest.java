/*
 * Robolectric tests that pass Messages straight to handleMessage of a g built around an f. They
 * then read that f's o and p maps, its started count and its report list. Message 2003 carries a
 * Bundle answer for one package; 2005 and 2006 name a package whose states the test expects to be
 * reset.
 */
package com.unionpay.mobile.android.hce;

import android.os.Bundle;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HceCallbackTest {
    private final f manager = new f();
    private final g callback = new g(manager);

    /**
     * Message.obtain with a null handler: the message is never queued, only handed to
     * handleMessage, whose result is returned.
     */
    private boolean send(int what, Object obj) {
        return callback.handleMessage(Message.obtain(null, what, obj));
    }

    private static Bundle answer(String pkgName, boolean success, String result) {
        Bundle bundle = new Bundle();
        bundle.putString("pkgName", pkgName);
        bundle.putBoolean("success", success);
        bundle.putString("result", result);
        // reserved echoes the result with an r- prefix, so card-1 gives r-card-1.
        bundle.putString("reserved", "r-" + result);
        return bundle;
    }

    @Test
    public void answersAreStoredPerPackageAndReported() {
        assertFalse(send(2003, answer("com.bank.a", true, "card-1")));
        d state = manager.o.get("com.bank.a");
        assertTrue(state.isAnswered());
        assertEquals("card-1", state.getResult());
        assertEquals("r-card-1", state.getReserved());

        assertFalse(send(2003, answer("com.bank.b", false, "ignored")));
        assertTrue(manager.o.get("com.bank.b").isAnswered());
        assertNull(manager.o.get("com.bank.b").getResult());
        // Each answer adds one report, so the second answer, for com.bank.b, sits at index 1 and
        // has a null result after success false.
        assertEquals("com.bank.b: answered=true result=null service=false", manager.getReports().get(1));

        send(2002, "com.bank.a");
        send(2001, null);
        assertEquals(1, manager.getStarted());
        // 2002 and 2001 take the list from 2 to 5 reports; a 2003 with no bundle adds none.
        assertEquals(5, manager.getReports().size());
        assertEquals("com.bank.a: answered=true result=card-1 service=false", manager.getReports().get(2));
        send(2003, null);
        assertEquals(5, manager.getReports().size());
    }

    @Test
    public void disconnectResetsBothStatesOfThePackage() {
        send(2003, answer("com.bank.a", true, "card-1"));
        manager.p.put("com.bank.a", new l("com.bank.a"));
        send(2005, "com.bank.a");
        assertFalse(manager.o.get("com.bank.a").isAnswered());
        assertNull(manager.o.get("com.bank.a").getResult());
        assertFalse(manager.p.get("com.bank.a").isBound());

        send(2003, answer("com.bank.a", true, "card-2"));
        manager.p.put("com.bank.a", new l("com.bank.a"));
        send(2006, "com.bank.a");
        assertFalse(manager.o.get("com.bank.a").isAnswered());
        assertEquals("com.bank.a: answered=false result=null service=false",
                manager.getReports().get(manager.getReports().size() - 1));
    }
}
