/*
 * Plain mutable bean that carries one push message of any channel: setters fill it field by field
 * and getters hand it back, with no validation, so any field may still be null or 0 when read.
 */
package com.brivirix.android.push.bean;

import android.support.annotation.Keep;

import com.brivirix.android.push.util.RomType;

import java.io.Serializable;

/**
 * A push message of any vendor as the PushListener gets it: title, alert text, the extras JSON and
 * the channel it came through.
 */
@Keep
public class Message implements Serializable {
    /**
     * Defaults to 0 when never set, and nothing checks that an id was assigned.
     */
    private int notifyID;
    private String messageID;
    private String title;
    private String alert;
    private String message;
    private String extras;
    /**
     * Which channel delivered the message, one of the RomType values; null until setTarget is
     * called.
     */
    private RomType target;

    public int getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(int notifyID) {
        this.notifyID = notifyID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public RomType getTarget() {
        return target;
    }

    public void setTarget(RomType target) {
        this.target = target;
    }

    @Override
    public String toString() {
        // Includes every field, with null ones printed as "null", so the whole message shows in
        // one log line.
        return "Message{notifyID=" + notifyID + ", messageID=" + messageID + ", title=" + title + ", alert=" + alert
                + ", message=" + message + ", extras=" + extras + ", target=" + target + "}";
    }
}
