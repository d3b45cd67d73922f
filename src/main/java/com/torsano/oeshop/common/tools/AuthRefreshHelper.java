/*
 * Fetches the current user's details from user/info with the session token, on an io thread. It
 * writes the returned user id and phone number into the session store. The request goes through
 * the UserService the app injector builds. Errors are only logged, and a failed or empty reply
 * leaves the stored values unchanged.
 */
package com.torsano.oeshop.common.tools;

import android.content.Context;
import android.util.Log;

import com.torsano.cbase.http.BaseResponse;
import com.torsano.oeshop.App;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.User;
import com.torsano.oeshop.settings.AppSettings;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Reloads the logged-in user's details from the server (after the account changed) into the
 * session store.
 */
public class AuthRefreshHelper {

    public interface UserService {
        @GET("user/info")
        Observable<BaseResponse<UserInfo>> getUserInfo(@Query("token") String token);
    }

    /**
     * The Gson converter the injector sets up fills these private fields from the reply's JSON by
     * their names.
     */
    public static class UserInfo {
        private String userId;
        private String tel;
    }

    public void loadUserInfo(Context context) {
        final AppComponent session = AppSettings.get(context);
        // subscribe returns at once; with no observeOn, the callbacks below run on the io thread,
        // so they must not touch views.
        App.getComponent().userService().getUserInfo(session.getToken())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("AuthRefreshHelper", "loadUserInfo failed: " + e);
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            session.putString(User.KEY_USER_ID, response.getData().userId);
                            session.putString(User.KEY_TEL, response.getData().tel);
                        }
                    }
                });
    }
}
