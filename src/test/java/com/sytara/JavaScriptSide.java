package com.sytara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** Plays the app's JavaScript in tests: launches the app, calls its modules, reads its events. */
public class JavaScriptSide {
    public final ActivityController<MainActivity> launch;
    public final ReactNativeHost host;

    public JavaScriptSide() {
        // Robolectric keeps static fields from one test to the next.
        ReflectionHelpers.setStaticField(MainActivity.class, "instance", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "backgroundEnabled", false);
        ReflectionHelpers.setStaticField(MainActivity.class, "trackingEnabled", false);
        launch = Robolectric.buildActivity(MainActivity.class).setup();
        host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
    }

    /**
     * The user leaves the app and comes back to it: returns the service that leaving started, or
     * null.
     */
    public Intent leaveAndReturn() {
        launch.pause().stop();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        launch.restart().resume().windowFocusChanged(true);
        return started;
    }

    /** Calls a module's method as JavaScript does and waits until it has returned. */
    public void call(String module, String method, Object... args) throws Exception {
        host.callFromJavaScript(module, method, args).get(10, TimeUnit.SECONDS);
    }

    /** The data of the next event that reached JavaScript, checked to be that event, or null if none came in time. */
    public HashMap<String, Object> nextEvent(String name, long timeoutMs) throws InterruptedException {
        Object[] event = host.getReactContext().getEmittedEvents().poll(timeoutMs, TimeUnit.MILLISECONDS);
        if (event == null) {
            return null;
        }
        assertEquals(name, event[0]);
        return ((WritableNativeMap) event[1]).toHashMap();
    }
}
