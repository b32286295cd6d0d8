/*
 * Tests the tracking module's timers by calling it as JavaScript does and reading the events it
 * emits. The constructor shortens the alert interval through reflection. The countdown before the
 * modal runs on Robolectric's clock, so advancing that clock releases it, while the alerts that
 * follow arrive without further advancing.
 */
package com.sytara.beacon_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;

import com.sytara.JavaScriptSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AndroidTrackingManagerTest {
    /**
     * Unit for the shortened alert interval and for the quiet periods the tests wait through.
     */
    private static final int TICK_MS = 100;

    private final JavaScriptSide js = new JavaScriptSide();

    public AndroidTrackingManagerTest() {
        // Three ticks in 300 ms instead of 15 minutes.
        ReflectionHelpers.setField(js.host.getNativeModules().get("AndroidTrackingManager"),
                "MILLISECONDS_ALERT_UNCHECK", 3 * TICK_MS);
    }

    @Test
    public void countdownShowsTheModalThenAlertsThreeTimes() throws Exception {
        // These ids are expected back in every alert's chatId and trackingId.
        js.call("AndroidTrackingManager", "setTrackingIds", "c1", "t1");
        js.call("AndroidTrackingManager", "setIsInBackground", true);
        js.call("AndroidTrackingManager", "startTrackingTimeout", 60000, true);
        // The 60000 ms delay runs on the emulated clock, so 300 ms of real waiting sees no modal.
        assertNull(js.nextEvent("showModalEvent", 300));
        ShadowSystemClock.advanceBy(Duration.ofMillis(60000));

        HashMap<String, Object> modal = js.nextEvent("showModalEvent", 5000);
        assertEquals(true, modal.get("isByHour"));
        assertEquals(0, modal.get("endHour"));
        assertEquals(0, modal.get("tToEnd"));
        assertEquals(0, modal.get("alertEach"));
        assertEquals(true, modal.get("isInBackground"));
        // criticalState climbs 1, 2, 3 across the alerts while numberAlertUncheck stays 3.
        for (int criticalState = 1; criticalState <= 3; criticalState++) {
            HashMap<String, Object> alert = js.nextEvent("timerAlertUncheck", 5000);
            assertEquals("c1", alert.get("chatId"));
            assertEquals("t1", alert.get("trackingId"));
            assertEquals(criticalState, alert.get("criticalState"));
            assertEquals(3, alert.get("numberAlertUncheck"));
            assertEquals(false, alert.get("isNotOk"));
            assertEquals(true, alert.get("isByHour"));
            assertEquals(true, alert.get("isInBackground"));
        }
        // Five ticks of quiet: no fourth alert follows the third.
        assertNull(js.nextEvent("timerAlertUncheck", 5 * TICK_MS));
        // Each call and the delayed step have returned to the thread's own loop.
        Handler handler = ReflectionHelpers.getField(js.host.getNativeModules().get("AndroidTrackingManager"), "mHandler");
        // A count above 1 would mean a call is still running a nested loop on that thread.
        assertEquals(1, Arrays.stream(handler.getLooper().getThread().getStackTrace())
                .filter(frame -> frame.getClassName().equals("android.os.Looper") && frame.getMethodName().equals("loop"))
                .count());
    }

    @Test
    public void stoppingBeforeTheDelayEmitsNothing() throws Exception {
        js.call("AndroidTrackingManager", "startTrackingTimeout", 60000, false);
        // call waits for stopTrackingTasks to return, so the stop lands before the clock moves.
        js.call("AndroidTrackingManager", "stopTrackingTasks");
        ShadowSystemClock.advanceBy(Duration.ofMillis(60000));
        assertNull(js.nextEvent("showModalEvent", 5 * TICK_MS));
    }

    @Test
    public void notOkAlertsAtOnceAndRepeatsUntilStopped() throws Exception {
        // Not-ok alerts need no clock advance, and each carries criticalState 3.
        js.call("AndroidTrackingManager", "startTimerUncheck", false, true);
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> alert = js.nextEvent("timerAlertUncheck", 5000);
            assertEquals(3, alert.get("criticalState"));
            assertEquals(true, alert.get("isNotOk"));
            assertEquals(false, alert.get("isByHour"));
        }
        js.call("AndroidTrackingManager", "stopUncheckTasks");
        // Clearing after the stop has returned drops alerts emitted before it, so anything read
        // afterwards was emitted after stopping.
        js.host.getReactContext().getEmittedEvents().clear();
        assertNull(js.nextEvent("timerAlertUncheck", 5 * TICK_MS));
    }
}
