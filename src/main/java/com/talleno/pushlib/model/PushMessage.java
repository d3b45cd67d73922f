package com.talleno.pushlib.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/**
 * One message of the app's own push channel: its type (typeC), its payload, and whether it came
 * from the server's cache of earlier messages rather than live.
 * JSON: {"msgId": "...", "typeC": 4517, "data": {...}, "fromCache": false}
 */
public class PushMessage {
    private String msgId;
    private int typeC;
    private JsonObject data;
    private boolean fromCache;

    /** The message in the JSON text, or null when the text is not one. */
    public static PushMessage parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, PushMessage.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public int getTypeC() {
        return typeC;
    }

    public JsonObject getData() {
        return data == null ? new JsonObject() : data;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
