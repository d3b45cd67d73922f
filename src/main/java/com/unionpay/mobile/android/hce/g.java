/*
 * Handler callback that dispatches each message by its what code to the object passed in at
 * construction. Codes 2003, 2005 and 2006 update per-package entries in that object's o and p
 * tables and then call report with the package name; 2002 only reports, and 2001 calls b(). It
 * returns false for every message, so the Handler still passes each one on to its own
 * handleMessage.
 */
package com.unionpay.mobile.android.hce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class g
        implements Handler.Callback {

    g(f hcesessionmanager) {
        this.a = hcesessionmanager;
    }


    @Override
    public final boolean handleMessage(Message message) {
        d appstatedata = null;
        l servicestatedata;
        switch (message.what) {
            case 2001:
                a.b();
                break;
            case 2002:
                String pkgname = (String) message.obj;
                a.report(pkgname);
                break;
            case 2003:
                // For 2003 the obj is a Bundle, and a null bundle is skipped. When the package has
                // no entry yet, a new one is created and stored; result and reserved are applied
                // only if success is true.
                Bundle bundledata = (Bundle) message.obj;
                if (bundledata != null) {
                    String pkgName = bundledata.getString("pkgName");
                    boolean success = bundledata.getBoolean("success");
                    String result = bundledata.getString("result");
                    String reserved = bundledata.getString("reserved");
                    com.unionpay.mobile.android.utils.j.c("yitong", "result: " + result);
                    d state = a.o.get(pkgName);
                    if (state == null) {
                        state = new d(pkgName);
                    }
                    if (success) {
                        state.a(result);
                        state.b(reserved);
                    }
                    state.e();
                    a.o.put(pkgName, state);
                    a.report(pkgName);
                }
                break;
            case 2005:
            case 2006:
                String pkgKey = (String) message.obj;
                appstatedata = a.o.get(pkgKey);
                servicestatedata = a.p.get(pkgKey);
                appstatedata.f();
                a.o.put(pkgKey, appstatedata);
                servicestatedata.f();
                a.p.put(pkgKey, servicestatedata);

                a.report(pkgKey);
                break;
        }

        return false;
    }

    final f a;
}
