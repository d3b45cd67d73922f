package com.brivirix.android.push.model;

import com.brivirix.android.push.util.RomType;

/**
 * The push channel of this phone and its token there.
 */
public class PushTokenResult {
    private RomType rom;
    private String token;

    public RomType getRom() {
        return rom;
    }

    public void setRom(RomType rom) {
        this.rom = rom;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
