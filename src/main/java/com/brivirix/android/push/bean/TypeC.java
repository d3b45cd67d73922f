/*
 * Serializable holder for one int, typeC, with a plain getter and setter. toString renders it as
 * TypeC{typeC=<value>}, for example TypeC{typeC=3}.
 */
package com.brivirix.android.push.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class TypeC implements Serializable {
    private int typeC;

    public int getTypeC() {
        return typeC;
    }

    public void setTypeC(int typeC) {
        this.typeC = typeC;
    }

    @Override
    public String toString() {
        return "TypeC{" +
                "typeC=" + typeC +
                '}';
    }
}
