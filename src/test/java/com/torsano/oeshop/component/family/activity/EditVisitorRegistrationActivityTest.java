/*
 * End-to-end Robolectric tests of the visitor registration form, run against an ApiServer that has
 * the app routes installed. Each test drives the real screens with FamilyTestSupport taps, time
 * pickers and polling, then reads what the form sent from server.last(path). The cases cover the
 * order of the form's validation toasts, a face upload the server refuses, editing versus
 * re-registering an existing record, and filling the form from the same-name chooser. Each next
 * screen is built by hand from the intent the previous screen recorded.
 */
package com.torsano.oeshop.component.family.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsano.cbase.ui.pullrefresh.PullRefreshRecyclerView;
import com.torsano.oeshop.R;
import com.torsano.oeshop.common.widgets.TackPicDialog;
import com.torsano.oeshop.component.family.FamilyTestSupport;
import com.torsano.oeshop.models.VisitorRegistration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

import static com.torsano.oeshop.component.family.FamilyTestSupport.DAY;
import static com.torsano.oeshop.component.family.FamilyTestSupport.HOUR;
import static com.torsano.oeshop.component.family.FamilyTestSupport.pickTime;
import static com.torsano.oeshop.component.family.FamilyTestSupport.rows;
import static com.torsano.oeshop.component.family.FamilyTestSupport.seed;
import static com.torsano.oeshop.component.family.FamilyTestSupport.tap;
import static com.torsano.oeshop.component.family.FamilyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditVisitorRegistrationActivityTest {
    /**
     * Started in setUp and stopped in stopServer for each test, so records and requests do not
     * carry from one test to another.
     */
    private ApiServer server;
    private long start;

    @Before
    public void setUp() throws Exception {
        server = FamilyTestSupport.startServer(true);
        // Gives a whole-minute time about an hour ahead, because the pickers carry only hours and
        // minutes. Example: with now at 1,000,030,000 ms, now / 60000 is 16667, plus 60 is 16727,
        // and times 60000 is 1,003,620,000. The submitted beginTime can then be compared with
        // start exactly.
        start = (System.currentTimeMillis() / 60000 + 60) * 60000;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newRegistrationUploadsFaceSubmitsAndTheListShowsIt() throws Exception {
        ActivityController<VisitorRegistrationActivity> listController =
                Robolectric.buildActivity(VisitorRegistrationActivity.class).setup();
        VisitorRegistrationActivity listActivity = listController.get();
        // Taps every clickable ImageView on the list screen. The test expects one of them to start
        // the form with an intent that has no extras, which is add mode.
        for (ImageView icon : FamilyTestSupport.find(listActivity.getWindow().getDecorView(), ImageView.class)) {
            if (icon.hasOnClickListeners()) {
                tap(icon);
            }
        }
        Intent open = shadowOf(listActivity).getNextStartedActivity();
        assertNull(open.getExtras());
        EditVisitorRegistrationActivity edit = Robolectric.buildActivity(EditVisitorRegistrationActivity.class, open).setup().get();
        // The title is taken as the first TextView in the window's view tree.
        assertEquals(edit.getString(R.string.add_visitor_registration), title(edit));

        // The expected toasts fix the order of checks on submit: name, start time, end time, face
        // image, then telephone.
        submitExpecting(edit, R.string.visitor_name_not_null);
        ((EditText) edit.findViewById(R.id.et_visitor_name)).setText("Li Lei");
        // Waits until the server has received the same-name check that setting a name triggers.
        waitFor(requested("/visitor/registration/checkSameName"));
        submitExpecting(edit, R.string.please_choose_visitor_registration_start_time);
        // Choosing an end time before any start time is refused with a toast.
        tap(edit.findViewById(R.id.item_select_end_time));
        assertEquals(edit.getString(R.string.please_choose_start_time_first), ShadowToast.getTextOfLatestToast());
        pickTime(edit.findViewById(R.id.item_select_start_time), start);
        submitExpecting(edit, R.string.please_choose_visitor_registration_stop_time);
        // An end one hour before the start is refused, and so is one at 30 days plus one minute
        // after it; exactly 30 days (2,592,000,000 ms) is accepted.
        pickTime(edit.findViewById(R.id.item_select_end_time), start - HOUR);
        assertEquals(edit.getString(R.string.the_end_time_should_not_be_after_the_start_time), ShadowToast.getTextOfLatestToast());
        pickTime(edit.findViewById(R.id.item_select_end_time), start + 30 * DAY + 60000);
        assertEquals(edit.getString(R.string.visitor_more_less_a_month), ShadowToast.getTextOfLatestToast());
        pickTime(edit.findViewById(R.id.item_select_end_time), start + 30 * DAY);
        // a later start clears the end chosen before it
        pickTime(edit.findViewById(R.id.item_select_start_time), start + 31 * DAY);
        // The later start cleared the end, so submit reports the missing end time again, and both
        // times are then picked once more.
        submitExpecting(edit, R.string.please_choose_visitor_registration_stop_time);
        pickTime(edit.findViewById(R.id.item_select_start_time), start);
        pickTime(edit.findViewById(R.id.item_select_end_time), start + 30 * DAY);
        ((EditText) edit.findViewById(R.id.et_phone)).setText("12345");
        submitExpecting(edit, R.string.please_choose_face_image);
        // Once a photo is chosen, the next check to fail is the telephone one, so "12345" is
        // rejected.
        choosePhoto(edit, new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0});
        submitExpecting(edit, R.string.please_enter_correct_telephone);
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13800138000");

        // The accepted submit shows the success toast and starts the list screen. The body must
        // carry the name, the phone, both exact times and an uploaded face path containing
        // "/face/U".
        tap(edit.findViewById(R.id.btn_submit));
        Intent back = listStartedBy(edit);
        assertEquals(edit.getString(R.string.helpcenter_feedback_success_result), ShadowToast.getTextOfLatestToast());
        String submitted = server.last("/visitor/registration/submit").body;
        assertTrue(submitted, submitted.contains("\"visitorName\":\"Li Lei\"") && submitted.contains("\"telephone\":\"13800138000\"")
                && submitted.contains("\"beginTime\":" + start) && submitted.contains("\"endTime\":" + (start + 30 * DAY))
                && submitted.contains("/face/U"));
        // A new registration sends no vid field.
        assertFalse(submitted.contains("\"vid\""));

        // Hands the intent the form started to the existing list activity through newIntent, then
        // polls until the list holds the one new record.
        listController.newIntent(back);
        final RecyclerView list = ((PullRefreshRecyclerView) listActivity.findViewById(R.id.prr_visitor)).getRecyclerView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("Li Lei", ((TextView) rows(list).get(0).findViewById(R.id.tv_visitor_name)).getText().toString());
    }

    @Test
    public void refusedFaceShowsTheServerReasonAndSubmitsNothing() throws Exception {
        // With no extras the form opens in add mode.
        EditVisitorRegistrationActivity edit = Robolectric.setupActivity(EditVisitorRegistrationActivity.class);
        ((EditText) edit.findViewById(R.id.et_visitor_name)).setText("Li Lei");
        pickTime(edit.findViewById(R.id.item_select_start_time), start);
        pickTime(edit.findViewById(R.id.item_select_end_time), start + DAY);
        // Content that is not an image makes the server refuse the face. The wait polls until the
        // submit button is enabled again after that refusal.
        choosePhoto(edit, "not a picture".getBytes("UTF-8"));
        tap(edit.findViewById(R.id.btn_submit));
        final View submit = edit.findViewById(R.id.btn_submit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return submit.isEnabled();
            }
        });
        // The server's refusal text is shown verbatim in an alert dialog, and no request reaches
        // the submit route.
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The picture is not a JPEG or PNG photo", shadowOf(reason).getMessage().toString());
        assertNull(server.last("/visitor/registration/submit"));
    }

    @Test
    public void editKeepsTheVidAndReRegistrationMakesANewRecord() throws Exception {
        long now = System.currentTimeMillis();
        // The seeded record is the only one on the server, so the list is expected to show exactly
        // one row.
        seed(server, "Han Meimei", "13900139000", now, now + DAY);
        VisitorRegistrationActivity listActivity = Robolectric.setupActivity(VisitorRegistrationActivity.class);
        final RecyclerView list = ((PullRefreshRecyclerView) listActivity.findViewById(R.id.prr_visitor)).getRecyclerView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        // Tapping the row's edit view starts the form with that record. In this mode the title
        // changes, the name field is hidden in favour of a fixed name label, and the phone is
        // prefilled.
        tap(rows(list).get(0).findViewById(R.id.tv_edit));
        EditVisitorRegistrationActivity edit = Robolectric.buildActivity(EditVisitorRegistrationActivity.class,
                shadowOf(listActivity).getNextStartedActivity()).setup().get();
        assertEquals(edit.getString(R.string.visitor_registration), title(edit));
        assertEquals(View.GONE, edit.findViewById(R.id.et_visitor_name).getVisibility());
        assertEquals("Han Meimei", ((TextView) edit.findViewById(R.id.tv_visitor_name)).getText().toString());
        assertEquals("13900139000", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        submitOk(edit);
        // Editing resubmits with the record's vid, which is "V1" for the seeded record here.
        assertTrue(server.last("/visitor/registration/submit").body.contains("\"vid\":\"V1\""));

        // Re-registration reuses the same parcelled record with IsReRegistration set. The form
        // then omits vid, while userId and the face URL still come from the old record.
        Intent again = new Intent(listActivity, EditVisitorRegistrationActivity.class)
                .putExtra("IsReRegistration", true).putExtra("visitorRegistration",
                        edit.getIntent().<VisitorRegistration>getParcelableExtra("visitorRegistration"));
        EditVisitorRegistrationActivity reRegister = Robolectric.buildActivity(EditVisitorRegistrationActivity.class, again).setup().get();
        submitOk(reRegister);
        String submitted = server.last("/visitor/registration/submit").body;
        assertFalse(submitted.contains("\"vid\""));
        assertTrue(submitted.contains("\"userId\":\"u-Han Meimei\"") && submitted.contains("Han Meimei.jpg"));
    }

    @Test
    public void sameNamePickerFillsTheFormFromTheChosenVisitor() throws Exception {
        long now = System.currentTimeMillis();
        seed(server, "Han Meimei", "13900139000", now, now + DAY);
        EditVisitorRegistrationActivity edit = Robolectric.setupActivity(EditVisitorRegistrationActivity.class);
        ((EditText) edit.findViewById(R.id.et_visitor_name)).setText("H");
        ((EditText) edit.findViewById(R.id.et_visitor_name)).setText("Han Meimei");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        int asked = 0;
        for (ApiServer.Request request : server.getRequests()) {
            asked += request.path.equals("/visitor/registration/checkSameName") ? 1 : 0;
        }
        assertEquals(1, asked);
        // Picking the first entry copies that visitor's name and phone into the form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Han Meimei", ((TextView) edit.findViewById(R.id.tv_visitor_name)).getText().toString());
        assertEquals("13900139000", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        submitOk(edit);
        String submitted = server.last("/visitor/registration/submit").body;
        assertTrue(submitted.contains("\"userId\":\"u-Han Meimei\"") && !submitted.contains("\"vid\""));
        // The chosen visitor's existing face is reused, so no face upload request is made.
        assertNull(server.last("/face/add"));
        // the five-second busy timer stops with the answer: no busy message afterwards
        Thread.sleep(5500);
        ShadowLooper.idleMainLooper();
        assertNull(edit.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment"));
    }

    /**
     * Picks a start and a one-day end, taps submit, and waits until the list screen is started.
     */
    private void submitOk(final EditVisitorRegistrationActivity edit) throws Exception {
        pickTime(edit.findViewById(R.id.item_select_start_time), start);
        pickTime(edit.findViewById(R.id.item_select_end_time), start + DAY);
        tap(edit.findViewById(R.id.btn_submit));
        listStartedBy(edit);
    }

    /** Waits for the list screen to be started (the intents started before it are passed over). */
    private static Intent listStartedBy(final Activity activity) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll drains the recorded started intents until one targets
                // VisitorRegistrationActivity; earlier intents for other screens are consumed and
                // dropped. found[0] keeps the result across polls because the anonymous class can
                // only capture final locals.
                for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && found[0] == null;
                     next = shadowOf(activity).getNextStartedActivity()) {
                    if (next.getComponent() != null
                            && VisitorRegistrationActivity.class.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Because it reads the latest toast, an older toast with the same text would also pass.
     */
    private static void submitExpecting(Activity edit, int message) {
        tap(edit.findViewById(R.id.btn_submit));
        assertEquals(edit.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the photo sheet and taps the gallery option. It then answers the recorded
     * ACTION_GET_CONTENT request with a file URI in the cache dir that holds the given bytes. When
     * the form accepts the photo, the delete-photo tip becomes visible.
     */
    private static void choosePhoto(EditVisitorRegistrationActivity edit, byte[] content) throws Exception {
        tap(edit.findViewById(R.id.iv_select_photo));
        DialogFragment picker = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("selectPic");
        assertTrue(picker instanceof TackPicDialog);
        for (TextView option : FamilyTestSupport.find(picker.getDialog().getWindow().getDecorView(), TextView.class)) {
            if (edit.getString(R.string.family_choose_from_gallery).equals(option.getText().toString())) {
                tap(option);
            }
        }
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The same file name is reused, so each call overwrites the previous content.
        File file = new File(edit.getCacheDir(), "face-source");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_delete_photo_tip).getVisibility());
    }

    private static String title(Activity activity) {
        return FamilyTestSupport.find(activity.getWindow().getDecorView(), TextView.class).get(0).getText().toString();
    }

    /**
     * The returned condition holds once the server has recorded any request to the path.
     */
    private Callable<Boolean> requested(final String path) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last(path) != null;
            }
        };
    }
}
