// Stand-in for the UnionPay payment plugin's HCE per-package app state (the SDK's class d).
package com.unionpay.mobile.android.hce;

public class d {
    private final String pkgName;
    private String result;
    private String reserved;
    private boolean answered;

    public d(String pkgName) {
        this.pkgName = pkgName;
    }

    /** The app's result. */
    public void a(String result) {
        this.result = result;
    }

    /** The app's reserved data. */
    public void b(String reserved) {
        this.reserved = reserved;
    }

    /** The app has answered. */
    public void e() {
        answered = true;
    }

    /** The app's state is reset: no answer, result or reserved data. */
    public void f() {
        answered = false;
        result = null;
        reserved = null;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getResult() {
        return result;
    }

    public String getReserved() {
        return reserved;
    }

    public boolean isAnswered() {
        return answered;
    }
}
