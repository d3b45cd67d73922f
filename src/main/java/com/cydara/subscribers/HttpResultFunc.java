/*
 * Passes each server result through unchanged unless HttpUtils.whetherReSend accepts its error
 * code. In that case it records a run path on the service hub and throws an ApiException.
 * Otherwise it updates the stored login state according to the request type given at construction.
 */
package com.cydara.subscribers;

import com.cydara.entity.HttpResult;
import com.cydara.entity.LoginResult;
import com.cydara.http.HttpMethods;
import com.cydara.http.HttpRegistrant;
import com.cydara.utils.ApiException;
import com.cydara.utils.HttpUtils;

import rx.functions.Func1;

/**
 * 检查服务器返回的错误码，需要重发时抛出 ApiException，并按请求类型更新登录状态
 *
 * @param <T> 返回结果类型
 */
public class HttpResultFunc<T extends HttpResult> implements Func1<T, T> {
    public static final int TYPE_ORDINARY = 0;
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LOGOUT = 2;

    private int webType;

    public HttpResultFunc(int webType) {
        this.webType = webType;
    }

    @Override
    public T call(T httpResult) {
        // Integer.valueOf throws NumberFormatException if an accepted code is not numeric.
        if (HttpUtils.whetherReSend(httpResult.getError_code())) {
            HttpMethods.getInstance().getServiceHub().addRunedPath();
            throw new ApiException(Integer.valueOf(httpResult.getError_code()));
        } else {
            if (webType == TYPE_LOGIN && httpResult.getError_code().equals("0")) {
                // Login requests must emit a LoginResult here, or this cast throws
                // ClassCastException.
                LoginResult loginResult = (LoginResult) httpResult;
                HttpRegistrant.getInstance().saveUserIdAndSessionId(loginResult.getUserID(), loginResult.getSessionID());
                HttpRegistrant.getInstance().saveIsToLogin(true);

            } else if (webType == TYPE_LOGOUT||httpResult.getError_code().equals("23")) {
                // Reached for every logout, and also for code "23" on any request type, including
                // a login whose code is not "0".
                HttpRegistrant.getInstance().saveIsToLogin(false);
            }
        }
        return httpResult;
    }
}
