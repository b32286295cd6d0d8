/*
 * Checks the foreground service that leaving the app starts: its start mode, notification channel,
 * id, title, text, icon and tap action. The first test gets the real start intent by leaving with
 * tracking enabled. The second starts the service with no intent, as the system does when it
 * recreates a sticky service.
 */
package com.sytara.beacon_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.sytara.JavaScriptSide;
import com.sytara.MainActivity;
import com.sytara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    @Test
    public void serviceShowsAForegroundNotificationThatOpensTheApp() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        js.launch.windowFocusChanged(true);
        // Tracking alone, so the title expected below is the tracking-only one.
        js.call("AndroidTrackingManager", "setEnableTracking", true);
        Intent intent = js.leaveAndReturn();

        // Robolectric only records the start, so the service is built and started by hand with
        // that intent.
        BackgroundService service = Robolectric.buildService(BackgroundService.class, intent).create().get();
        // START_STICKY asks the system to recreate the service after it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel must exist for the notification to be shown on Android 8 and later.
        assertNotNull(manager.getNotificationChannel("ForegroundServiceChannel"));
        ShadowService shadow = shadowOf(service);
        assertEquals(1, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals("ForegroundServiceChannel", notification.getChannelId());
        assertEquals("La aplicación se encuentra siguiendo tu ubicación.",
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Radar App", notification.extras.getString(Notification.EXTRA_TEXT));
        // The id, its entry name and a loadable drawable together show that the icon resolves to a
        // real resource.
        int icon = notification.getSmallIcon().getResId();
        assertEquals(R.mipmap.ic_launcher_foreground, icon);
        assertEquals("ic_launcher_foreground", app.getResources().getResourceEntryName(icon));
        assertNotNull(app.getDrawable(icon));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification must open an activity, namely MainActivity.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(new ComponentName(app, MainActivity.class), opens.getComponent());
    }

    @Test
    public void serviceRecreatedWithoutAnIntentStaysInForeground() {
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        // A null intent with start id 2 mimics the restart; the service must still go foreground
        // with id 1.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
    }
}
