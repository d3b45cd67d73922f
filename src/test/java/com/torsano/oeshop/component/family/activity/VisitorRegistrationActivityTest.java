/*
 * Drives the visitor-registration list screen against a stub API server in Robolectric and checks
 * what the user sees and what requests go out. Each test starts its own server, seeds records with
 * FamilyTestSupport.seed and launches the activity. It then polls with waitFor until the adapter
 * count or a view's visibility reaches the expected state. The helpers at the bottom build those
 * polling conditions and read row text, and stopServer closes the server after every test.
 */
package com.torsano.oeshop.component.family.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsano.cbase.ui.pullrefresh.PullRefreshRecyclerView;
import com.torsano.oeshop.R;
import com.torsano.oeshop.models.VisitorRegistration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;

import static com.torsano.oeshop.component.family.FamilyTestSupport.DAY;
import static com.torsano.oeshop.component.family.FamilyTestSupport.rows;
import static com.torsano.oeshop.component.family.FamilyTestSupport.seed;
import static com.torsano.oeshop.component.family.FamilyTestSupport.startServer;
import static com.torsano.oeshop.component.family.FamilyTestSupport.tap;
import static com.torsano.oeshop.component.family.FamilyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisitorRegistrationActivityTest {
    /**
     * Assigned first in each test and stopped by stopServer after it.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listShowsRowsOpensDetailAndDeletesAfterConfirm() throws Exception {
        server = startServer(true);
        long now = System.currentTimeMillis();
        // Seeded first, with both times in the past; the checks below expect it second in the
        // list, offering re-registration rather than edit.
        seed(server, "Li Lei", "13800138000", now - 3 * DAY, now - 2 * DAY);
        // Seeded second, with an end time a day ahead; it is expected on top with the edit label.
        seed(server, "Han Meimei", "", now, now + DAY);
        final VisitorRegistrationActivity activity = Robolectric.setupActivity(VisitorRegistrationActivity.class);
        final RecyclerView list = ((PullRefreshRecyclerView) activity.findViewById(R.id.prr_visitor)).getRecyclerView();
        waitFor(itemCount(list, 2));
        // The first load asks for page 1 with a page size of 10, the size the load-more test pages
        // against.
        assertTrue(server.last("/visitor/registration/list").body.contains("\"pageNo\":1,\"pageSize\":10"));
        List<View> rows = rows(list);
        assertEquals("Han Meimei", text(rows.get(0), R.id.tv_visitor_name));
        assertEquals(activity.getString(R.string.visitor_registration_edit), text(rows.get(0), R.id.tv_edit));
        assertEquals(activity.getString(R.string.re_registration), text(rows.get(1), R.id.tv_edit));

        // Tapping the row body rather than a button opens the detail screen, with the whole record
        // passed as a parcelable extra.
        tap(rows.get(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitorRegistrationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Li Lei", detail.<VisitorRegistration>getParcelableExtra("visitorRegistration").getVisitorName());

        // The same edit view sends isEdit for a current record and IsReRegistration for an expired
        // one.
        tap(rows.get(0).findViewById(R.id.tv_edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isEdit", false));
        tap(rows.get(1).findViewById(R.id.tv_edit));
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("IsReRegistration", false));

        // Delete goes through a confirmation dialog, and the request is checked only after the
        // positive button is tapped.
        tap(rows.get(1).findViewById(R.id.tv_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.are_you_sure_delete_selected_data),
                shadowOf(confirm).getMessage().toString());
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(itemCount(list, 1));
        // The older record is expected to go out as vid V1. The remaining record moves to index 0,
        // so the rows are read again from the list.
        assertTrue(server.last("/visitor/registration/delete").body.contains("\"vid\":\"V1\""));
        assertEquals("Han Meimei", text(rows(list).get(0), R.id.tv_visitor_name));
    }

    @Test
    public void errorStateRetriesAndEmptyListShowsEmptyState() throws Exception {
        // With false the first list request fails and the error state appears. AppRoutes.install
        // then adds the routes so the retry tap succeeds; with nothing seeded the list shows the
        // empty state and the error view is hidden.
        server = startServer(false);
        VisitorRegistrationActivity activity = Robolectric.setupActivity(VisitorRegistrationActivity.class);
        final View error = stateView(activity, R.string.family_state_error);
        waitFor(visible(error));
        AppRoutes.install(server);
        tap(error);
        waitFor(visible(stateView(activity, R.string.state_empty)));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void loadMoreAsksForTheNextPageUntilAShortPage() throws Exception {
        server = startServer(true);
        long now = System.currentTimeMillis();
        // Twelve records fill one page of 10 and leave a short second page of 2.
        for (int i = 0; i < 12; i++) {
            seed(server, "Visitor " + i, "", now, now + DAY);
        }
        VisitorRegistrationActivity activity = Robolectric.setupActivity(VisitorRegistrationActivity.class);
        RecyclerView list = ((PullRefreshRecyclerView) activity.findViewById(R.id.prr_visitor)).getRecyclerView();
        waitFor(itemCount(list, 10));
        // The return value is unused; after this call the list is expected to fetch page 2 and
        // reach 12 items.
        rows(list);
        waitFor(itemCount(list, 12));
        assertTrue(server.last("/visitor/registration/list").body.contains("\"pageNo\":2"));
        // The second page held fewer than 10 rows, so another pass over the rows must send no
        // request and the request count stays the same.
        int requests = server.getRequests().size();
        rows(list);
        waitFor(itemCount(list, 12));
        assertEquals(requests, server.getRequests().size());
    }

    /**
     * Searches every TextView under the pull-refresh view for the given string and returns that
     * view's parent as the state container. It fails the test if no text matches.
     */
    private static View stateView(VisitorRegistrationActivity activity, int text) {
        for (TextView view : com.torsano.oeshop.component.family.FamilyTestSupport.find(
                activity.findViewById(R.id.prr_visitor), TextView.class)) {
            if (activity.getString(text).equals(view.getText().toString())) {
                return (View) view.getParent();
            }
        }
        throw new AssertionError("no state " + activity.getString(text));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Polled by waitFor; true once the adapter reports exactly count items.
     */
    private static Callable<Boolean> itemCount(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        };
    }

    /**
     * Polled by waitFor; true only for VISIBLE, so GONE and INVISIBLE both count as not yet.
     */
    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }
}
