// Stand-in for Xiaomi MiPush MiPushMessage.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Carries only the id, notify id, content and target; MiPush's class also has title, description,
 * an extra map and a pass-through flag.
 */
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

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getTopic() {
        return topic;
    }

    public int getNotifyId() {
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
