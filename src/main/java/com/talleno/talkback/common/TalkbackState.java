package com.talleno.talkback.common;

/**
 * Whether a talk screen is up: the merchant video call screen, or TalkbackActivity (the
 * intercom) while it lives; push handlers answer "busy" instead of opening a second screen.
 */
public class TalkbackState {
    public static volatile boolean inCall = false;
}
