// Stand-in for the Gwell doorbell wrapper's broadcast of device results.
package com.doorbell.constant;

public class GwellBroadcast {
    /** Extras: "type" (1 = password set, device added; 2 = talk volume) and "value". */
    public static final String ACTION = "com.doorbell.gwell.ACTION_RESULT";
}
