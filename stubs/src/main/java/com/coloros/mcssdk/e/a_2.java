// Stand-in for OPPO Push AppMessage (com.coloros.mcssdk.mode), under the shrunk name the app calls.
package com.coloros.mcssdk.e;

public class a_2 extends Message {
    public a_2(String content) {
        super(content);
    }

    /** getContent */
    public String a() {
        return getContent();
    }
}
