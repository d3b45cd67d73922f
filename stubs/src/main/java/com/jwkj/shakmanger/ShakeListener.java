// Stand-in for the Gwell (jwkj) SDK's LAN search listener.
package com.jwkj.shakmanger;

public interface ShakeListener {
    void onStart();

    void onNext(LocalDevice device);

    void onError(Throwable e);

    void onCompleted();
}
