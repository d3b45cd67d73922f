// Stand-in for the UnionPay payment plugin's HCE per-package service state (the SDK's class l).
package com.unionpay.mobile.android.hce;

public class l {
    private final String pkgName;
    private boolean bound = true;

    public l(String pkgName) {
        this.pkgName = pkgName;
    }

    /** The package's service is gone (unbound). */
    public void f() {
        bound = false;
    }

    public String getPkgName() {
        return pkgName;
    }

    public boolean isBound() {
        return bound;
    }
}
