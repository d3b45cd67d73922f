package com.talleno.talkback.common;

/**
 * Whether a merchant video call screen is up.
 */
public class TalkbackState {
    public static volatile boolean inCall = false;
}
