/*
 * Opens five activities with Robolectric and checks through reflection that the named fields are
 * non-null after setup. It also checks that two screens get the same dataManager object, and that
 * appComponent is the one App's component holds.
 */
package com.torsano.oeshop.component.family.activity;

import android.app.Activity;

import com.torsano.oeshop.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * The screens that came only as MembersInjectors open, and the app's injector fills their fields.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectedScreensTest {

    @Test
    public void eachScreenOpensWithItsFieldsInjected() throws Exception {
        // Names must match declared field names exactly; otherwise getDeclaredField throws
        // NoSuchFieldException and the test fails.
        check(ComplaintActivity.class, "dataManager", "appComponent", "api");
        check(DoorQrcodeActivity.class, "appComponent", "dataManager");
        check(ElevatorApplyActivity.class, "elevatorApi", "appComponent");
        check(ElevatorControlActivity.class, "appComponent");
        check(HealthActivity.class, "healthApi");
        ComplaintActivity complaint = Robolectric.setupActivity(ComplaintActivity.class);
        DoorQrcodeActivity qrcode = Robolectric.setupActivity(DoorQrcodeActivity.class);
        // Two separate screens share one dataManager instance and the session's appComponent.
        assertSame(complaint.dataManager, qrcode.dataManager);
        assertSame(App.getComponent().appComponent(), qrcode.appComponent);
    }

    /**
     * Only fields declared on the class itself are found, not inherited ones. setAccessible allows
     * private fields to be read.
     */
    private static void check(Class<? extends Activity> type, String... fields) throws Exception {
        Activity activity = Robolectric.setupActivity(type);
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            assertNotNull(type.getSimpleName() + "." + name, field.get(activity));
        }
    }
}
