package com.talleno.call.callback;

/**
 * Told when the call notification is swiped away or times out.
 */
public interface CallActionCallback {
    void onCancel();
}
