/*
 * Lists the current user's visitor registrations, ten at a time, in a pull-to-refresh
 * RecyclerView. Pulling reloads page 1, and scrolling to the end requests the next page. Each row
 * can be opened for detail, edited or re-registered, or deleted after confirmation. Every network
 * call goes into one CompositeSubscription that is cancelled in onDestroy.
 */
package com.torsano.oeshop.component.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsano.cbase.http.BaseResponse;
import com.torsano.cbase.ui.ActionBarActivity;
import com.torsano.cbase.ui.pullrefresh.BasePullRefreshList;
import com.torsano.cbase.ui.pullrefresh.PullRefreshLoadingState;
import com.torsano.cbase.ui.pullrefresh.PullRefreshRecyclerView;
import com.torsano.cbase.ui.pullrefresh.PullRefreshStateView;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.api.VisitorApi;
import com.torsano.oeshop.base.BaseCallback;
import com.torsano.oeshop.common.ThrowableAction;
import com.torsano.oeshop.common.tools.ProgressDlgHelper;
import com.torsano.oeshop.component.family.dialog.ConfirmDialogFragment;
import com.torsano.oeshop.component.family.adapter.VisitorRegistrationAdapter;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.VisitorRegistration;
import com.torsano.oeshop.models.request.DeleteVisitorRegistrationRequest;
import com.torsano.oeshop.models.request.VisitorRegistrationListRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 访客登记记录
 */

public class VisitorRegistrationActivity extends ActionBarActivity {

    /**
     * Holds every network call started here, so onDestroy can cancel them all at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private PullRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    private VisitorRegistrationAdapter adapter;
    private ArrayList<VisitorRegistration> visitorList;

    /**
     * The page last requested: reset to 1 by refresh, raised by load-more, and rolled back when a
     * load-more fails, so the retry asks for the same page. Example: after pages 1 and 2,
     * load-more sets 3; if that fails it drops back to 2, and the next attempt asks for 3 again.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor_registration;
    }

    /**
     * Filled by the inject call in onCreate; loadVisitors and deleteVisitor both read these
     * fields.
     */
    public AppComponent session;
    public VisitorApi visitorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before initView, because the list setup there starts a refresh, and
        // loading reads session and visitorService.
        App.getComponent().inject(this);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        setActionBarStyle(ActionBarStyle.DEFAULT);
        setActionBarTitle(getString(R.string.visitor_registration));
        setRightIcon(R.drawable.ic_add_visitor_registration, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(EditVisitorRegistrationActivity.class);
            }
        });
    }

    private void initView() {
        pullRefreshView = (PullRefreshRecyclerView) findViewById(R.id.prr_visitor);
        recyclerView = pullRefreshView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        visitorList = new ArrayList<>();
        adapter = new VisitorRegistrationAdapter(R.layout.list_item_visitor_registration, visitorList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The edit button's own label decides the action: text equal to the edit string
                // opens editing, and any other text opens re-registration, so the adapter's
                // labelling selects the path.
                switch (view.getId()) {
                    case R.id.tv_edit:
                        String status = ((TextView) view.findViewById(R.id.tv_edit)).getText().toString().trim();
                        if (getString(R.string.visitor_registration_edit).equals(status)) {
                            EditVisitorRegistrationActivity.startEdit(VisitorRegistrationActivity.this, true, visitorList.get(position));
                        } else {
                            EditVisitorRegistrationActivity.startReRegistration(VisitorRegistrationActivity.this, true, visitorList.get(position));
                        }
                        break;
                    case R.id.tv_delete:
                        // Deletion waits for confirmation; the position captured here is used
                        // after the dialog closes.
                        confirmDelete(position);
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorRegistrationDetailActivity.start(VisitorRegistrationActivity.this, visitorList.get(position));
            }
        });
        adapter.setEnableLoadMore(true);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; onLoadError undoes this if the page fails.
                pageNo += 1;
                loadVisitors(pageNo);
            }
        }, recyclerView);

        // The page size of 10 must match the request size in loadVisitors and the under-10 checks
        // in handleLoadResult, which treat a short page as the last one.
        pullRefreshView.setStartPageIndex(1);
        pullRefreshView.setPageSize(10);
        pullRefreshView.setPullRefreshListener(new BasePullRefreshList.PullRefreshListener() {
            @Override
            public void onRefresh(int pageIndex, int pageSize) {
                // Load-more is switched off while page 1 reloads, so a scroll cannot request a
                // next page for a list about to be replaced; both result paths switch it back on.
                // The listener's pageIndex and pageSize are ignored in favour of pageNo and the
                // fixed 10.
                adapter.setEnableLoadMore(false);
                pageNo = 1;
                loadVisitors(pageNo);
            }
        });
        // A tap on the error view starts the same refresh as a pull.
        pullRefreshView.attachState(BasePullRefreshList.STATE_ERROR, PullRefreshStateView.errorState(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefreshView.autoRefreshData();
            }
        }));
        pullRefreshView.attachState(BasePullRefreshList.STATE_EMPTY, new PullRefreshStateView(R.string.state_empty, R.mipmap.flag_empty_data).setTopMargin(R.dimen.space50));
        pullRefreshView.attachState(BasePullRefreshList.STATE_LOADING, new PullRefreshLoadingState());
        pullRefreshView.autoRefreshData();
    }


    /**
     * The callbacks use the pageNo parameter captured here, not the field, so each result is
     * handled for the page actually requested even if the field has changed meanwhile.
     */
    private void loadVisitors(final int pageNo) {
        VisitorRegistrationListRequest request = new VisitorRegistrationListRequest();
        request.setXid(session.getXid());
        request.setUnitId(Integer.valueOf(session.getUnitId()));
        request.setPageNo(pageNo);
        request.setPageSize(10);

        // The request runs on the IO scheduler and its callbacks run on the main thread, since
        // they change the adapter and the views.
        Subscription subscription = visitorService.getVisitorRegistrations(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<BaseResponse<List<VisitorRegistration>>>(VisitorRegistrationActivity.this) {
                          @Override
                          public void onSuccessedCall(BaseResponse<List<VisitorRegistration>> result) {
                              handleLoadResult(result.getData(), pageNo);
                          }
                      }, new ThrowableAction(this) {
                          @Override
                          public void onError(Throwable throwable) {
                              super.onError(throwable);
                              onLoadError(pageNo);
                          }
                      }
                );

        subscriptions.add(subscription);
    }

    private void onLoadError(int pageNo) {
        adapter.setEnableLoadMore(true);
        // A failed first page shows the pull-refresh error state. A failed later page keeps the
        // rows already shown, rolls pageNo back and marks the load-more as failed.
        if (pageNo == 1) {
            pullRefreshView.onLoadFailed("");
        } else {
            this.pageNo--;
            adapter.loadMoreFail();
        }
    }

    /**
     * data must not be null, since addAll would throw. Page 1 replaces the list and later pages
     * append to it. A short page ends paging: 7 rows on page 1, or 4 rows on page 3, call
     * loadMoreEnd, while a full 10 rows on a later page call loadMoreComplete to allow the next
     * page.
     */
    private void handleLoadResult(@NonNull List<VisitorRegistration> data, final int pageNo) {
        adapter.setEnableLoadMore(true);
        if (pageNo == 1) {
            visitorList.clear();
            visitorList.addAll(data);
            adapter.setNewData(visitorList);
            if (data.size() < 10) {
                adapter.loadMoreEnd();
            }
        } else {
            visitorList.addAll(data);
            adapter.notifyDataSetChanged();
            if (data.size() < 10) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        pullRefreshView.onLoadSuccessed(visitorList);
    }

    private void confirmDelete(final int position) {
        Bundle bundle = new Bundle();
        bundle.putString("desc", getString(R.string.are_you_sure_delete_selected_data));
        ConfirmDialogFragment.showDialog(getSupportFragmentManager(), bundle)
                .setListener(new ConfirmDialogFragment.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteVisitor(position);
                    }
                });
    }

    /**
     * 删除访客登记
     */
    private void deleteVisitor(final int position) {
        // The progress dialog is closed in either onCompletedCall or onError; the request is
        // cancelled if the screen is destroyed first.
        ProgressDlgHelper.openDialog(this);
        // The row's vid identifies the record to delete; position is the one captured when delete
        // was tapped.
        DeleteVisitorRegistrationRequest request = new DeleteVisitorRegistrationRequest(session.getXid(), visitorList.get(position).getVid());
        Subscription subscription = visitorService.deleteVisitorRegistration(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<BaseResponse>(VisitorRegistrationActivity.this) {

                    @Override
                    public void onCompletedCall(BaseResponse result) {
                        super.onCompletedCall(result);
                        ProgressDlgHelper.closeDialog();
                    }

                    @Override
                    public void onSuccessedCall(BaseResponse result) {
                        // On success the row is removed locally rather than by reloading the list.
                        visitorList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }, new ThrowableAction(VisitorRegistrationActivity.this) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ProgressDlgHelper.closeDialog();
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * A plain launch with no extras; the list loads itself on creation.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, VisitorRegistrationActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running screen reloads from page 1, so changes made
        // elsewhere show up.
        pullRefreshView.autoRefreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending list and delete calls, so no callback touches the views of a destroyed
        // screen.
        subscriptions.unsubscribe();
    }
}
