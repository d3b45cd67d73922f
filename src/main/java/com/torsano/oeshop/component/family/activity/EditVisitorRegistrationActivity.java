/*
 * Lets the user register a visitor with a name, an optional phone number, a visit window and a
 * face photo. It can also resubmit an existing visitor, where only the window and the phone can
 * change. Intent flags read in onCreate choose add, edit or re-registration mode, and add mode
 * turns into edit mode when the user picks a same-named earlier visitor from the dialog that
 * typing a name can open. On submit the fields are checked; add mode then chains a same-name
 * lookup, a face upload and the registration call with RxJava, while the other modes send the
 * registration directly. A five-second timer started at submit shows a busy notice, and every
 * subscription is held in one CompositeSubscription that onDestroy releases.
 */
package com.torsano.oeshop.component.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.torsano.cbase.http.BaseResponse;
import com.torsano.cbase.ui.ActionBarActivity;
import com.torsano.cbase.ui.ActionBarActivity.ActionBarStyle;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.api.EditVisitorRegistrationService;
import com.torsano.oeshop.api.VisitorApi;
import com.torsano.oeshop.base.BaseCallback;
import com.torsano.oeshop.common.DoubleClickHelper;
import com.torsano.oeshop.common.ThrowableAction;
import com.torsano.oeshop.common.tools.ImageTool;
import com.torsano.oeshop.common.widgets.TackPicDialog;
import com.torsano.oeshop.component.family.dialog.ConfirmDialogFragment;
import com.torsano.oeshop.component.family.dialog.LoadingDialogFragment;
import com.torsano.oeshop.component.family.dialog.SameNameVisitorDialogFragment;
import com.torsano.oeshop.component.family.widget.VisitorRegistrationSelectTimeView;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.CheckSameNameHistoryVisitor;
import com.torsano.oeshop.models.NewFaceResponse;
import com.torsano.oeshop.models.VisitorRegistration;
import com.torsano.oeshop.models.request.CheckVisitorSameNameRequest;
import com.torsano.oeshop.models.request.NewAddFaceRequest;
import com.torsano.oeshop.models.request.SubmitVisitorRegistrationRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds all form state in fields; startTime and endTime are epoch milliseconds where 0 means not
 * chosen yet, and facePath is the local path of the picked photo, null when none is picked.
 */
public class EditVisitorRegistrationActivity extends ActionBarActivity {
    @Inject
    VisitorApi visitorApi;
    @Inject
    EditVisitorRegistrationService faceApi;
    @Inject
    AppComponent userInfo;
    /**
     * Created in initViews and unsubscribed in onDestroy, so any pending network reply or timer
     * tick is dropped once the screen is gone.
     */
    private CompositeSubscription subscriptions;
    /**
     * Starts from the intent and is set to true when a same-name visitor is picked, which sends
     * the next submit down the existing-visitor path.
     */
    private boolean isEdit;
    private boolean isReRegistration;
    private VisitorRegistration visitorRegistration;
    private VisitorRegistrationSelectTimeView startTimeView;
    private VisitorRegistrationSelectTimeView endTimeView;
    private ImageView photoView;
    private Button submitButton;
    private long startTime = 0;
    private long endTime = 0;
    private String facePath;
    private ImageView deletePhotoView;
    private EditText visitorNameEdit;
    private TextView visitorNameText;
    private EditText phoneEdit;
    private TextView visitorPhoneText;
    /**
     * Kept apart from the other subscriptions so a finished submit can cancel just the busy
     * notice.
     */
    private Subscription busyTimerSubscription;
    private CheckSameNameHistoryVisitor sameNameVisitor;
    /**
     * Set only by showMessageDialog and cleared at each submit, so a non-null value during a
     * submit means the busy notice has already appeared.
     */
    private ConfirmDialogFragment messageDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_visitor_registration;
    }

    public static void startEdit(Activity activity, boolean isEdit, VisitorRegistration registration) {
        Intent intent = new Intent(activity, EditVisitorRegistrationActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("visitorRegistration", registration);
        activity.startActivityForResult(intent, 0);
    }

    public static void startReRegistration(Activity activity, boolean isReRegistration, VisitorRegistration registration) {
        Intent intent = new Intent(activity, EditVisitorRegistrationActivity.class);
        intent.putExtra("IsReRegistration", isReRegistration);
        intent.putExtra("visitorRegistration", registration);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Order matters: injection fills the API fields, readIntent sets the mode flags that
     * setupActionBar and fillVisitorInfo read, and initViews must find the views before
     * fillVisitorInfo writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        readIntent();
        setupActionBar();
        initViews();
        fillVisitorInfo();
    }


    /**
     * Without an intent, or with missing extras, both flags stay false and the screen opens in add
     * mode.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            isEdit = intent.getBooleanExtra("isEdit", false);
            isReRegistration = intent.getBooleanExtra("IsReRegistration", false);
            visitorRegistration = intent.getParcelableExtra("visitorRegistration");
        }
    }

    /**
     * Only isEdit picks the title, so a re-registration gets the add title; the style is the same
     * in both branches.
     */
    private void setupActionBar() {
        if (isEdit) {
            setActionBarStyle(ActionBarStyle.DEFAULT);
            setActionBarTitle(getString(R.string.visitor_registration));
        } else {
            setActionBarStyle(ActionBarStyle.DEFAULT);
            setActionBarTitle(getString(R.string.add_visitor_registration));
        }
    }

    private void initViews() {
        subscriptions = new CompositeSubscription();
        startTimeView = (VisitorRegistrationSelectTimeView) findViewById(R.id.item_select_start_time);
        startTimeView.setOnClickListener(clickListener);
        startTimeView.setLeftDesc(getString(R.string.edit_start_time));
        endTimeView = (VisitorRegistrationSelectTimeView) findViewById(R.id.item_select_end_time);
        endTimeView.setOnClickListener(clickListener);
        endTimeView.setLeftDesc(getString(R.string.edit_end_time));
        photoView = (ImageView) findViewById(R.id.iv_select_photo);
        photoView.setOnClickListener(clickListener);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(clickListener);
        deletePhotoView = (ImageView) findViewById(R.id.iv_delete_photo_tip);
        deletePhotoView.setOnClickListener(clickListener);
        visitorNameEdit = (EditText) findViewById(R.id.et_visitor_name);
        visitorNameEdit.addTextChangedListener(nameTextWatcher);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        visitorNameText = (TextView) findViewById(R.id.tv_visitor_name);
        visitorPhoneText = (TextView) findViewById(R.id.tv_visitor_phone);
    }

    /**
     * Used both at start and after a same-name pick: the intent's registration is preferred,
     * otherwise the picked visitor supplies name, phone and face. The name becomes read-only text
     * and photo picking is turned off, so the face is never replaced in these modes.
     */
    private void fillVisitorInfo() {
        if (isEdit || isReRegistration) {
            visitorNameEdit.setVisibility(View.GONE);
            visitorNameText.setVisibility(View.VISIBLE);
            String visitorName = visitorRegistration != null ? visitorRegistration.getVisitorName() : sameNameVisitor.getVisitorName();
            visitorNameText.setText(visitorName);
            String phone = visitorRegistration != null ? visitorRegistration.getTelephone() : sameNameVisitor.getTelephone();
            phoneEdit.setText(phone);
            photoView.setEnabled(false);
            String faceImage = visitorRegistration != null ? visitorRegistration.getFaceImage() : sameNameVisitor.getFaceImage();
            Glide.with(this)
                    .load(faceImage)
                    .into(photoView);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated taps on the same view are ignored, so a double tap cannot open two pickers
            // or submit twice.
            if (DoubleClickHelper.isDoubleClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.item_select_start_time:
                    showTimePicker(true);
                    break;
                case R.id.item_select_end_time:
                    // The end picker needs a start to compare against, because its checks measure
                    // the gap from startTime.
                    if (startTime == 0) {
                        showMessage(getString(R.string.please_choose_start_time_first));
                        return;
                    }
                    showTimePicker(false);
                    break;
                case R.id.iv_select_photo:
                    showPhotoPicker();
                    break;
                case R.id.iv_delete_photo_tip:
                    photoView.setImageResource(R.drawable.ic_add_visitor_photo);
                    deletePhotoView.setVisibility(View.GONE);
                    // Clearing the path makes submitForm ask for a photo again in add mode.
                    facePath = null;
                    break;
                case R.id.btn_submit:
                    submitForm();
                    break;
            }
        }
    };

    private void showPhotoPicker() {
        TackPicDialog.newInstance(true)
                .setCount(1)
                .setPicCallback(new TackPicDialog.PicCallback() {
                    @Override
                    public void onFinish(ArrayList<String> list) {
                        // A cancelled pick or an empty first entry leaves the current photo and
                        // facePath as they were.
                        if (list == null || null == list.get(0)) {
                            return;
                        }
                        deletePhotoView.setVisibility(View.VISIBLE);
                        facePath = list.get(0);
                        Glide.with(EditVisitorRegistrationActivity.this)
                                .load(list.get(0))
                                .into(photoView);
                    }
                }).show(getSupportFragmentManager(), "selectPic");
    }

    /**
     * The same picker serves both ends; isStart picks the branch. Times earlier than now cannot be
     * chosen, and the picker shows year to minute with no seconds.
     */
    private void showTimePicker(final boolean isStart) {
        TimePickerView timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (isStart) {
                    startTime = date.getTime();
                    String dateText = PasswordEncoder.formatDate(date, "yyyy/MM/dd HH:mm");
                    startTimeView.setRightDesc(dateText);
                    // An end chosen before that is no longer after the new start, or lies more
                    // than 30 days after it, is cleared, so it has to be chosen again.
                    if (endTime != 0 && (endTime <= startTime || (endTime - startTime) / 1000 > 30 * 24 * 60 * 60)) {
                        endTime = 0;
                        endTimeView.setRightDesc("");
                    }
                    return;
                }
                // The end must be strictly later than the start; an equal time is refused as well.
                if (date.getTime() <= startTime) {
                    showMessage(getString(R.string.the_end_time_should_not_be_after_the_start_time));
                    return;
                }
                // The gap is compared in whole seconds against 30 days, that is 2,592,000 s. A
                // start at 09:00 and an end at 09:00 thirty days later gives exactly 2,592,000 and
                // is accepted, while 09:01 gives 2,592,060 and is refused.
                long detTime = (date.getTime() - startTime) / 1000;
                if (detTime > 30 * 24 * 60 * 60) {
                    showMessage(getString(R.string.visitor_more_less_a_month));
                    return;
                }
                endTime = date.getTime();
                String dateText = PasswordEncoder.formatDate(date, "yyyy/MM/dd HH:mm");
                endTimeView.setRightDesc(dateText);
            }
        }).setRangDate(Calendar.getInstance(), null)
                .setSubmitColor(getResources().getColor(R.color.color_20BF7A))
                .setCancelColor(getResources().getColor(R.color.color_20BF7A))
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        timePicker.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a message: name, start, end,
     * then a photo in add mode only, and the phone last. The request is sent only if every check
     * passes.
     */
    private void submitForm() {
        String visitorName = visitorNameEdit.getText().toString().trim();
        if (isEdit || isReRegistration) {
            // In edit and re-registration modes the name edit field is hidden, so the name is read
            // from the read-only text view.
            visitorName = visitorNameText.getText().toString().trim();
        }
        if (TextUtils.isEmpty(visitorName)) {
            showMessage(getString(R.string.visitor_name_not_null));
            return;
        }
        if (startTime == 0) {
            showMessage(getString(R.string.please_choose_visitor_registration_start_time));
            return;
        }
        if (endTime == 0) {
            showMessage(getString(R.string.please_choose_visitor_registration_stop_time));
            return;
        }
        if (null == facePath && !isEdit && !isReRegistration) {
            showMessage(getString(R.string.please_choose_face_image));
            return;
        }
        SubmitVisitorRegistrationRequest request = new SubmitVisitorRegistrationRequest();
        request.setXid(userInfo.getXid());
        // The unit id is held as a string and parsed here; a non-numeric value would throw
        // NumberFormatException.
        request.setUnitId(Integer.valueOf(userInfo.getUnitId()));
        request.setVisitorName(visitorName);
        // The vid starts out null; submitExistingVisitor sets it only for a plain edit.
        request.setVid(null);
        String phone = phoneEdit.getText().toString().trim();
        // The phone is optional: an empty field leaves the telephone unset, while a non-empty one
        // must pass isPhoneNumber.
        if (!TextUtils.isEmpty(phone)) {
            if (!PasswordEncoder.isPhoneNumber(phone)) {
                showMessage(getString(R.string.please_enter_correct_telephone));
                return;
            }
            request.setTelephone(phone);
        }
        request.setBeginTime(startTime);
        request.setEndTime(endTime);
        submitRegistration(request);
    }

    private void submitRegistration(SubmitVisitorRegistrationRequest request) {
        // The button stays disabled until onSubmitFailed turns it back on; after a success it
        // stays disabled.
        submitButton.setEnabled(false);
        startBusyTimer();
        if (isEdit || isReRegistration) {
            submitExistingVisitor(request);
        } else {
            // The photo is turned into Base64 here, on the calling thread, before any network work
            // starts.
            String base64Image = ImageTool.imageToBase64(facePath);
            uploadFaceAndSubmit(request, base64Image);
        }
    }

    private void uploadFaceAndSubmit(final SubmitVisitorRegistrationRequest request, final String base64Image) {
        // No loading dialog is shown yet, so null is passed and only the button and the busy timer
        // are reset.
        if (null == base64Image) {
            onSubmitFailed(null);
            return;
        }
        final LoadingDialogFragment loadingDialog = LoadingDialogFragment.showDialog(getSupportFragmentManager());
        // The chain alternates threads: network calls run on io, while the filter and the final
        // callbacks run on the main thread because they show dialogs and touch views.
        Subscription subscription = checkSameName()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<List<CheckSameNameHistoryVisitor>>, Observable<NewFaceResponse>>() {
                    @Override
                    public Observable<NewFaceResponse> call(BaseResponse<List<CheckSameNameHistoryVisitor>> response) {
                        // The user id is taken from the first entry of the same-name lookup for
                        // the typed name; it goes both to the face upload and to the registration
                        // request.
                        String userId = response.getData().get(0).getUserId();
                        request.setUserId(userId);
                        NewAddFaceRequest addFaceRequest = new NewAddFaceRequest(userInfo.getUnitId(), userId, base64Image);
                        return faceApi.addFace(addFaceRequest);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<NewFaceResponse, Boolean>() { // 判断人脸上传的返回结果
                    @Override
                    public Boolean call(NewFaceResponse response) {
                        Boolean isOK;
                        // Code 1000 counts as a successful upload, and the returned picture URL
                        // becomes the request's face image. Any other code ends the submit here
                        // with the server's sub_msg, and the filter drops the item so
                        // submitVisitor is never called.
                        if (response.getCode() == 1000) {
                            request.setFaceImage(response.getPic_url());
                            isOK = true;
                        } else {
                            onSubmitFailed(loadingDialog);
                            Bundle bundle = new Bundle();
                            bundle.putString("desc", response.getSub_msg());
                            ConfirmDialogFragment.showDialog(getSupportFragmentManager(), bundle);
                            isOK = false;
                        }
                        return isOK;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<NewFaceResponse, Observable<BaseResponse>>() { // 提交访客表单数据
                    @Override
                    public Observable<BaseResponse> call(NewFaceResponse newFaceResponse) {
                        return visitorApi.submitVisitor(request);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<BaseResponse>(this) { // 处理下一次网络请求的返回结果
                    @Override
                    public void onSuccessedCall(BaseResponse data) {
                        onSubmitSucceeded(loadingDialog);
                    }

                    @Override
                    public void onFailedCall(BaseResponse data) {
                        super.onFailedCall(data);
                        onSubmitFailed(loadingDialog);
                    }
                }, new ThrowableAction(this) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The server-error message is shown only when the busy notice has already
                        // appeared during this submit, and it replaces that notice.
                        if (null != messageDialog) {
                            showMessageDialog(getString(R.string.visitor_registration_server_error_please_up_picture_try_again));
                        }
                        onSubmitFailed(loadingDialog);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Identity and face come from the intent's registration when there is one, or else from the
     * picked same-name visitor. The vid is kept only for a plain edit and left null for a
     * re-registration.
     */
    private void submitExistingVisitor(SubmitVisitorRegistrationRequest request) {
        if (visitorRegistration != null) {
            request.setUserId(visitorRegistration.getUserId());
            request.setVid(isReRegistration? null : visitorRegistration.getVid());
            request.setFaceImage(visitorRegistration.getFaceImage());
        } else {
            request.setUserId(sameNameVisitor.getUserId());
            request.setVid(null);
            request.setFaceImage(sameNameVisitor.getFaceImage());
        }
        final LoadingDialogFragment loadingDialog = LoadingDialogFragment.showDialog(getSupportFragmentManager());
        Subscription subscription = visitorApi.submitVisitor(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccessedCall(BaseResponse data) {
                        onSubmitSucceeded(loadingDialog);
                    }

                    @Override
                    public void onFailedCall(BaseResponse data) {
                        super.onFailedCall(data);
                        onSubmitFailed(loadingDialog);
                    }
                }, new ThrowableAction(this) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (null != messageDialog) {
                            showMessageDialog(getString(R.string.visitor_registration_server_error_please_up_picture_try_again));
                        }
                        onSubmitFailed(loadingDialog);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Success leaves the submit button disabled and opens the registration list screen.
     */
    private void onSubmitSucceeded(LoadingDialogFragment loadingDialog) {
        // The busy or error dialog from this submit is closed, and the busy timer stopped, before moving on.
        if (null != messageDialog) {
            if (messageDialog.isAdded()) {
                messageDialog.dismissAllowingStateLoss();
            }
        }
        if (null != busyTimerSubscription) {
            // CompositeSubscription.remove also unsubscribes the timer, so the busy notice cannot
            // appear after the reply has arrived.
            subscriptions.remove(busyTimerSubscription);
        }
        loadingDialog.dismissAllowingStateLoss();
        showMessage(getString(R.string.helpcenter_feedback_success_result));
        VisitorRegistrationActivity.start(this);
    }

    /**
     * Takes null when no loading dialog was shown. It turns the button back on so the user can try
     * again, and stops the busy timer.
     */
    private void onSubmitFailed(LoadingDialogFragment loadingDialog) {
        if (null != loadingDialog) {
            loadingDialog.dismissAllowingStateLoss();
        }
        submitButton.setEnabled(true);
        if (null != busyTimerSubscription) {
            subscriptions.remove(busyTimerSubscription);
        }
    }

    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change that leaves at least two characters sends a new lookup, so typing a
            // five-character name fires four of them; the text is not trimmed, so spaces count
            // toward the length.
            if (!TextUtils.isEmpty(s) && s.length() >= 2) {
                checkSameNameVisitors();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Always reads the editable name field, so at submit time in add mode the lookup uses whatever
     * name was typed.
     */
    private Observable<BaseResponse<List<CheckSameNameHistoryVisitor>>> checkSameName() {
        String visitorName = visitorNameEdit.getText().toString().trim();
        CheckVisitorSameNameRequest request = new CheckVisitorSameNameRequest(userInfo.getXid(), Integer.valueOf(userInfo.getUnitId()), visitorName);
        return visitorApi.checkSameName(request);
    }

    private void checkSameNameVisitors() {
        Subscription subscription = checkSameName()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<BaseResponse<List<CheckSameNameHistoryVisitor>>>(this) {
                    @Override
                    public void onSuccessedCall(BaseResponse<List<CheckSameNameHistoryVisitor>> data) {
                        ArrayList<CheckSameNameHistoryVisitor> visitors = (ArrayList<CheckSameNameHistoryVisitor>) data.getData();
                        // A reply with a single entry opens no dialog; the dialog opens only when
                        // there are two or more.
                        if (visitors.size() > 1) {
                            showSameNameDialog(visitors);
                        }
                    }
                }, new ThrowableAction(this) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
        subscriptions.add(subscription);
    }

    private void showSameNameDialog(ArrayList<CheckSameNameHistoryVisitor> visitors) {
        // The first entry is dropped before display, so three results show two choices; that first
        // entry is the one whose user id the add path uses.
        visitors.remove(0);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", visitors);
        SameNameVisitorDialogFragment.showDialog(getSupportFragmentManager(), bundle)
                .setOnVisitorSelectListener(new SameNameVisitorDialogFragment.OnVisitorSelectListener() {
                    @Override
                    public void onVisitorSelected(CheckSameNameHistoryVisitor visitor) {
                        sameNameVisitor = visitor;
                        // After this switch, submitForm reads the name from the text view and
                        // submitExistingVisitor takes its data from sameNameVisitor. The title
                        // stays unchanged because setupActionBar is not run again.
                        isEdit = true;  //复用旧的访客注册模式
                        fillVisitorInfo();
                    }
                });
    }

    // 提交超过5秒仍未返回时提示服务器繁忙
    private void startBusyTimer() {
        // Clearing the reference first means the error-path checks see only a notice raised during
        // this submit, not one left over from an earlier one.
        messageDialog = null;
        // Emits once after five seconds on the main thread; onCompleted and onError do nothing.
        busyTimerSubscription = Observable.timer(5, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        showBusyMessage((Long)o);
                    }

                    private void showBusyMessage(Long o) {
                        showMessageDialog(getString(R.string.visitor_registration_submit_server_busy_please_wait));
                    }
                });
        subscriptions.add(busyTimerSubscription);
    }

    /**
     * Removes any earlier message dialog before showing a new one, so only one stays on screen and
     * messageDialog always points at the newest. The cancel text is hidden in these notices.
     */
    private void showMessageDialog(String message) {
        if (null != messageDialog) {
            if (messageDialog.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(messageDialog).commitAllowingStateLoss();
            }
        }
        Bundle bundle  = new Bundle();
        bundle.putBoolean("isVisibleCancelTextView", false);
        bundle.putString("desc", message);
        messageDialog = ConfirmDialogFragment.showDialog(getSupportFragmentManager(), bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        visitorNameEdit.removeTextChangedListener(nameTextWatcher);
        // Unsubscribing stops pending lookups, uploads and the timer, so none of their callbacks
        // touch views after the activity is destroyed.
        subscriptions.unsubscribe();
        if (null != messageDialog) {
            if (messageDialog.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(messageDialog).commitAllowingStateLoss();
            }
        }
    }
}
