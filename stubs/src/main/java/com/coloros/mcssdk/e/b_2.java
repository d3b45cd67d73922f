// Stand-in for OPPO Push CommandMessage (com.coloros.mcssdk.mode), under the shrunk name the app calls.
package com.coloros.mcssdk.e;

public class b_2 extends Message {
    public b_2(String content) {
        super(content);
    }

    /** getContent */
    public String c() {
        return getContent();
    }
}
