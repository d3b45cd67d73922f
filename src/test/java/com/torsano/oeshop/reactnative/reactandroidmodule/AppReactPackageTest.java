/*
 * Robolectric checks that the app's React Native instance, reached through JsBridge, registers six
 * native modules under their JS names. They also check that the camera package builds its module
 * and view manager but no JS modules.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import com.belnelor.RCTCamera.RCTCameraModule;
import com.belnelor.RCTCamera.RCTCameraPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppReactPackageTest {

    @Test
    public void appInstanceRegistersEveryNativeModule() {
        JsBridge bridge = new JsBridge();
        for (String name : new String[]{"CPExportMessageToReact", "RTModule", "CommunityVoteManager",
                "DoorBellManager", "AIoTWifIManager", "FeibeeManager"}) {
            // module() throws AssertionError for an absent name, so this catches missing modules
            // as well as checking that getName matches.
            assertEquals(name, bridge.module(name).getName());
        }
    }

    @Test
    public void cameraPackageGivesItsModuleAndViewManager() {
        // The package is built directly on a bare context, not through the app's instance.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        RCTCameraPackage cameraPackage = new RCTCameraPackage();
        List<NativeModule> modules = cameraPackage.createNativeModules(context);
        List<ViewManager> managers = cameraPackage.createViewManagers(context);
        assertTrue(modules.get(0) instanceof RCTCameraModule);
        assertEquals("RCTCamera", managers.get(0).getName());
        assertTrue(cameraPackage.createJSModules().isEmpty());
    }
}
