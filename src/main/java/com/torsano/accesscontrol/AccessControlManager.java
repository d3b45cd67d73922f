package com.torsano.accesscontrol;

/**
 * The door / elevator access controller of the access-control process.
 */
public class AccessControlManager {

    /** The outcome of swiping the elevator card, sent with OPEN_ELEVATOR_RESULT ("extra_result"). */
    public enum ElevatorResultType {
        VIBRATE,
        FORCE_END,
        FAR_AWAY_DEVICE,
        OPERATE_OVERTIME
    }
}
