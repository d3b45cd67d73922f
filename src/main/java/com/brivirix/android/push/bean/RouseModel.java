/*
 * Serializable bean that Gson fills from push payloads before it is passed to
 * PushRouser.rouseCall. Its setter returns this, so calls can be chained.
 */
package com.brivirix.android.push.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class RouseModel implements Serializable {

    private int typeC;

    public int getTypeC() {
        return typeC;
    }

    public RouseModel setTypeC(int typeC) {
        this.typeC = typeC;
        return this;
    }
}
