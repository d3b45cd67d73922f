/*
 * Tests the visitor registration detail screen, its re-registration button and its handling of a
 * missing extra. It also tests the visitor settings screen with its talkback fragment and
 * explanation link. The registration comes from a hand-written Parcel, so the detail screen gets a
 * record without any server. The settings test follows the explanation tap through to the web view
 * screen and checks the URL it loads.
 */
package com.torsano.oeshop.component.family.activity;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.torsano.oeshop.R;
import com.torsano.oeshop.component.family.FamilyTestSupport;
import com.torsano.oeshop.component.shop.activity.CommWebviewActivity;
import com.torsano.oeshop.models.VisitorRegistration;
import com.torsano.oeshop.models.WebviewEntity;
import com.torsano.oeshop.component.family.fragment.TalkbackSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static com.torsano.oeshop.component.family.FamilyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisitorDetailAndSettingsTest {

    @Test
    public void detailShowsTheRegistrationAndOpensReRegistration() {
        // Calendar.set with five fields leaves the current seconds and milliseconds in place; this
        // does not matter because the screen is expected to show only minutes.
        Calendar begin = Calendar.getInstance();
        begin.set(2026, Calendar.MARCH, 5, 9, 30);
        Calendar end = Calendar.getInstance();
        end.set(2026, Calendar.MARCH, 6, 18, 0);
        // Values are written in the order VisitorRegistration.CREATOR reads them; the first string
        // becomes the vid, as the re-registration check confirms. setDataPosition(0) rewinds the
        // parcel so reading starts at the first value.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("V7");
        parcel.writeString("U3");
        parcel.writeString("Li Lei");
        parcel.writeString("13800138000");
        parcel.writeString("http://faces/li.jpg");
        parcel.writeLong(begin.getTimeInMillis());
        parcel.writeLong(end.getTimeInMillis());
        parcel.setDataPosition(0);
        VisitorRegistration registration = VisitorRegistration.CREATOR.createFromParcel(parcel);
        Intent intent = new Intent().putExtra("visitorRegistration", registration);
        VisitorRegistrationDetailActivity detail =
                Robolectric.buildActivity(VisitorRegistrationDetailActivity.class, intent).setup().get();
        assertEquals("Li Lei", text(detail.findViewById(R.id.tv_visitor_name)));
        assertEquals("13800138000", text(detail.findViewById(R.id.tv_visitor_phone)));
        // Each time is matched against any TextView inside the row, formatted as year/month/day
        // hour:minute in local time.
        assertTrue(shows(detail.findViewById(R.id.item_select_start_time), "2026/03/05 09:30"));
        assertTrue(shows(detail.findViewById(R.id.item_select_end_time), "2026/03/06 18:00"));
        assertEquals(detail.getString(R.string.re_registration), text(detail.findViewById(R.id.btn_submit)));

        // The button finishes the detail screen and starts the form in re-registration mode with
        // the same parcelled record.
        tap(detail.findViewById(R.id.btn_submit));
        assertTrue(detail.isFinishing());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditVisitorRegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsReRegistration", false));
        assertEquals("V7", next.<VisitorRegistration>getParcelableExtra("visitorRegistration").getVid());
    }

    @Test
    public void detailWithoutItsExtraClosesWithoutCrashing() {
        // With no extra, the screen finishes during setup instead of throwing.
        VisitorRegistrationDetailActivity detail = Robolectric.setupActivity(VisitorRegistrationDetailActivity.class);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void settingsShowTalkbackFragmentAndOpenTheExplanation() {
        VisitorSettingsActivity settings = Robolectric.setupActivity(VisitorSettingsActivity.class);
        // The talkback fragment is placed in fragment_container.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TalkbackSettingFragment);
        // Taps every TextView whose text equals the illustrate string.
        for (TextView view : FamilyTestSupport.find(settings.getWindow().getDecorView(), TextView.class)) {
            if (settings.getString(R.string.illustrate).equals(view.getText().toString())) {
                tap(view);
            }
        }
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommWebviewActivity.class.getName(), web.getComponent().getClassName());
        // The page travels as a serializable WebviewEntity under "comm_key".
        WebviewEntity page = (WebviewEntity) web.getSerializableExtra("comm_key");
        assertEquals("https://statics.example/public/explain_new.html", page.getUrl());
        // Starting the web view screen from that intent loads the same URL into its first WebView.
        CommWebviewActivity shown = Robolectric.buildActivity(CommWebviewActivity.class, web).setup().get();
        assertEquals(page.getUrl(), shadowOf(FamilyTestSupport.find(shown.getWindow().getDecorView(),
                android.webkit.WebView.class).get(0)).getLastLoadedUrl());
    }

    /**
     * The cast is unchecked, so a non-TextView id throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Searches the row's TextViews in depth-first order for an exact text match.
     */
    private static boolean shows(View row, String text) {
        for (TextView view : FamilyTestSupport.find(row, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
