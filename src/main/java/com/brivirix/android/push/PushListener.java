package com.brivirix.android.push;

import android.content.Context;

import com.brivirix.android.push.bean.Message;

/**
 * 推送监听
 */
public interface PushListener {
    /**
     * 推送注册成功
     */
    void onRegistered(Context context);

    /**
     * 推送注册解除
     */
    void onUnregistered(Context context);

    /**
     * 推送消息到达
     */
    void onMessageArrived(Context context, Message message);

    /**
     * 推送消息被点击
     */
    void onMessageClicked(Context context, Message message);

    /**
     * 绑定的用户
     */
    void onAliasBound(Context context, String alias);

    /**
     * 解除绑定的用户
     */
    void onAliasUnbound(Context context, String alias);
}
