// Stand-in for Xiaomi MiPush LoggerInterface (com.xiaomi.channel.commonutils.logger), under the shrunk name the app calls.
package com.xiaomi.a.a.c;

public interface a_2 {
    /** log(content, throwable) */
    void a(String content, Throwable t);

    /** log(content) */
    void a(String content);
}
