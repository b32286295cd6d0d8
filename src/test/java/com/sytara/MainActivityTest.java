/*
 * Checks the app's entry point under Robolectric: launching the activity starts the React host
 * with both native modules, and leaving the app starts a foreground service or none, according to
 * the flags JavaScript sets. Each test builds its own JavaScriptSide, which resets the activity's
 * static flags, so no test depends on the order the tests run in.
 */
package com.sytara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sytara.beacon_manager.AndroidBeaconManager;
import com.sytara.beacon_manager.AndroidTrackingManager;
import com.sytara.beacon_manager.BackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void openingTheAppRunsSytaraWithBothModules() {
        JavaScriptSide js = new JavaScriptSide();
        assertEquals("sytara", js.host.getMainComponentName());
        // The activity is expected to register itself as the app context as soon as it is set up,
        // before any focus change.
        assertSame(js.launch.get(), MainActivity.getAppContext());
        assertTrue(js.host.getNativeModules().get("AndroidBeaconManager") instanceof AndroidBeaconManager);
        assertTrue(js.host.getNativeModules().get("AndroidTrackingManager") instanceof AndroidTrackingManager);
        // The instance stays null until the window gains focus, which the next line simulates.
        assertNull(MainActivity.getInstance());
        js.launch.windowFocusChanged(true);
        assertSame(js.launch.get(), MainActivity.getInstance());
    }

    @Test
    public void leavingTheAppHandsOverToTheServiceTheFlagsChoose() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        js.launch.windowFocusChanged(true);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // With both flags still false, leaving starts no service.
        assertNull(js.leaveAndReturn());

        js.call("AndroidBeaconManager", "setEnableBackground", true);
        Intent started = js.leaveAndReturn();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("Radar App", started.getStringExtra("inputExtra"));
        assertEquals("La aplicación se encuentra escaneando botones de pánico.", started.getStringExtra("titleExtra"));
        // Coming back is expected to stop the service that leaving started.
        assertEquals(BackgroundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // Flags persist across leaves: background is still on here, so the title names both jobs.
        js.call("AndroidTrackingManager", "setEnableTracking", true);
        assertEquals("La aplicación se encuentra escaneando botones de pánico y siguiendo tu ubicación.",
                js.leaveAndReturn().getStringExtra("titleExtra"));

        js.call("AndroidBeaconManager", "setEnableBackground", false);
        assertEquals("La aplicación se encuentra siguiendo tu ubicación.",
                js.leaveAndReturn().getStringExtra("titleExtra"));
    }
}
