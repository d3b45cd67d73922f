// Stand-in for Xiaomi MiPush MiPushMessage (getters under the shrunk names the app calls).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String messageId;
    private final int notifyId;
    private final String content;
    private String topic;
    private String alias;
    private String userAccount;

    public MiPushMessage(String messageId, int notifyId, String content) {
        this.messageId = messageId;
        this.notifyId = notifyId;
        this.content = content;
    }

    /** getMessageId */
    public String a() {
        return messageId;
    }

    /** getContent */
    public String c() {
        return content;
    }

    /** getAlias */
    public String d() {
        return alias;
    }

    /** getUserAccount */
    public String e() {
        return userAccount;
    }

    /** getTopic */
    public String f() {
        return topic;
    }

    /** getNotifyId */
    public int h() {
        return notifyId;
    }

    public MiPushMessage setTarget(String topic, String alias, String userAccount) {
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
        return this;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", notifyId=" + notifyId + ", content=" + content
                + ", topic=" + topic + ", alias=" + alias + ", userAccount=" + userAccount + "}";
    }
}
