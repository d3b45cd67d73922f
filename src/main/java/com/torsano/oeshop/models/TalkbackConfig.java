/*
 * Holds a name, telephone, type code, type description and two int flags, with setters that return
 * this so calls can be chained, as in new TalkbackConfig().setName(n).setType(t).
 */
package com.torsano.oeshop.models;

public class TalkbackConfig {
    String name;
    String telephone;
    int type;
    String typeDesc;
    int isCall;
    int isFirst;

    public String getName() {
        return name;
    }

    public TalkbackConfig setName(String name) {
        this.name = name;
        return this;
    }

    public String getTelephone() {
        return telephone;
    }

    public TalkbackConfig setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public int getType() {
        return type;
    }

    public TalkbackConfig setType(int type) {
        this.type = type;
        return this;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public TalkbackConfig setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
        return this;
    }

    public int getIsCall() {
        return isCall;
    }

    public TalkbackConfig setIsCall(int isCall) {
        this.isCall = isCall;
        return this;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public TalkbackConfig setIsFirst(int isFirst) {
        this.isFirst = isFirst;
        return this;
    }

    public boolean isDevice() {
        // Only the value -1 in isCall marks a device; a new instance has isCall set to 0, so
        // isDevice returns false until setIsCall(-1) is called.
        return this.isCall == -1;
    }
}
