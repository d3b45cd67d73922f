/*
 * Starts the app through Robolectric. It checks that the manifest's application is App and that
 * WelcomeActivity leads to MainActivity on the home tab, which App then reports as its top
 * activity. It also checks that DoorNotifyActivity receives its appComponent field from the shared
 * component.
 */
package com.torsano.oeshop;

import android.content.Intent;

import com.torsano.oeshop.component.family.activity.DoorNotifyActivity;
import com.torsano.oeshop.component.intro.activity.WelcomeActivity;
import com.torsano.oeshop.component.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void welcomeOpensMainOnHomeTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // The welcome screen must have started an explicit intent, since its component class name
        // is compared.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
        assertSame(main, App.get(main).getTopActivity());
    }

    @Test
    public void injectorFillsFieldsThroughGivenMembersInjector() throws Exception {
        DoorNotifyActivity activity = Robolectric.setupActivity(DoorNotifyActivity.class);
        // The field is private, so reflection reads it; assertSame shows it holds the very
        // instance App.getComponent exposes.
        java.lang.reflect.Field field = DoorNotifyActivity.class.getDeclaredField("appComponent");
        field.setAccessible(true);
        assertNotNull(field.get(activity));
        assertSame(App.getComponent().appComponent(), field.get(activity));
    }
}
