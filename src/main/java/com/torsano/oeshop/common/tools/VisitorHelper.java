/*
 * Loads the user's visitor door passwords and hands them to one listener. When useCache is set and
 * the session holds a non-empty list, that list is returned at once on the calling thread.
 * Otherwise the server is asked by the user's xid on an IO thread and answers on the main thread,
 * where a successful, non-null list replaces the session copy before onSuccess runs. A server-side
 * failure, null data or a thrown error all end in onFailed.
 */
package com.torsano.oeshop.common.tools;

import android.content.Context;

import com.torsano.cbase.http.BaseResponse;
import com.torsano.oeshop.App;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.VisitorInfo;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the visitor door passwords of the user: from the session when asked to use the cache and it
 * holds some, else from the server (stored in the session for the share dialog).
 */
public class VisitorHelper {
    public interface IVisitorListener {
        void onSuccess(List<VisitorInfo> visitorInfos);

        void onFailed();
    }

    private final AppComponent session;
    /**
     * May stay null; every callback checks it, so a load without a listener still refreshes the
     * session.
     */
    private IVisitorListener listener;

    public VisitorHelper(Context context) {
        session = App.getComponent().appComponent();
    }

    public void setListener(IVisitorListener listener) {
        this.listener = listener;
    }

    public void loadVisitorCode(boolean useCache) {
        List<VisitorInfo> cached = session.getVisitorInfos();
        // An empty cache counts as a miss, so a user with no passwords asks the server every time,
        // even with useCache set.
        if (useCache && !cached.isEmpty()) {
            if (listener != null) {
                listener.onSuccess(cached);
            }
            return;
        }
        App.getComponent().visitorCodeApi().getVisitorCodes(session.getXid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<List<VisitorInfo>>>() {
                    @Override
                    public void call(BaseResponse<List<VisitorInfo>> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            session.setVisitorInfos(response.getData());
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else if (listener != null) {
                            listener.onFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                });
    }
}
