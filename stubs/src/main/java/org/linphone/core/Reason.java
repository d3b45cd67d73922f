// Stand-in for liblinphone's org.linphone.core.Reason (why a call is declined).
package org.linphone.core;

public class Reason {
    public static final Reason None = new Reason("None");
    public static final Reason Busy = new Reason("Busy");
    public static final Reason Declined = new Reason("Declined");

    private final String name;

    private Reason(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
