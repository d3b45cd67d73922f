package com.talleno.talkback.common;

/**
 * Whether a talk screen is up: TalkbackActivity sets it while it lives, push handlers read it to
 * answer "busy" instead of opening a second screen.
 */
public class TalkbackState {
    public static volatile boolean inCall = false;
}
