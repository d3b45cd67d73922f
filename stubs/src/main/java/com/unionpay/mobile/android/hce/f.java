// Stand-in for the UnionPay payment plugin's HCE session manager (com.unionpay.mobile.android.hce.f).
package com.unionpay.mobile.android.hce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state of each payment app package (o: app state, p: service state) and reports every
 * change of a package's state.
 */
public class f {
    final Map<String, d> o = new HashMap<>();
    final Map<String, l> p = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private int started;

    /** A session starts: every known package is reported again. */
    void b() {
        started++;
        for (String pkgName : new ArrayList<>(o.keySet())) {
            report(pkgName);
        }
    }

    /** Reports the package's current state. */
    void report(String pkgName) {
        d app = o.get(pkgName);
        l service = p.get(pkgName);
        reports.add(pkgName + ": answered=" + (app != null && app.isAnswered())
                + " result=" + (app == null ? null : app.getResult())
                + " service=" + (service != null && service.isBound()));
    }

    /** Each report, oldest first: "pkg: answered=... result=... service=...". */
    public List<String> getReports() {
        return reports;
    }

    public int getStarted() {
        return started;
    }
}
