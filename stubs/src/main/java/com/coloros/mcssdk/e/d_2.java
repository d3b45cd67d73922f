// Stand-in for OPPO Push SptDataMessage (pass-through, com.coloros.mcssdk.mode), under the shrunk name the app calls.
package com.coloros.mcssdk.e;

public class d_2 extends Message {
    public d_2(String content) {
        super(content);
    }

    /** getContent */
    public String a() {
        return getContent();
    }
}
