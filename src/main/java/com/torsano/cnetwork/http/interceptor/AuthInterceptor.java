/*
 * Adds the saved session token as a request header before the request goes on down the OkHttp
 * chain.
 */
package com.torsano.cnetwork.http.interceptor;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.torsano.oeshop.App;
import com.torsano.oeshop.settings.AppSettings;

import java.io.IOException;

/**
 * Sends the session token with each request (header "token") when the user is logged in.
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Context context = App.getContext();
        // Without an application context the request goes out unchanged.
        if (context != null) {
            String token = AppSettings.get(context).getToken();
            if (token.length() > 0) {
                // header() replaces any token header already on the request; an empty token adds
                // none.
                request = request.newBuilder().header("token", token).build();
            }
        }
        return chain.proceed(request);
    }
}
