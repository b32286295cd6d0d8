/*
 * Runs the app once from launch to a button alert and prints what each stage produced. The stages
 * are the host's component and modules, the foreground notification after leaving with background
 * scanning on, and the event JavaScript receives when a registered button advertises.
 */
package com.sytara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;

import com.sytara.beacon_manager.AndroidBeaconManagerTest;
import com.sytara.beacon_manager.BackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BeaconListServer;

/**
 * The start (README): launches the app under Robolectric as the launcher does, then plays its
 * JavaScript: hands over to the background service and runs one alert scan against the
 * beacon-list stand-in. Lines that start with "example:" are what it saw.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        // Gives the window focus as a real launch would, matching the state the other tests start
        // from.
        js.launch.windowFocusChanged(true);
        System.out.println("example: the host runs component " + js.host.getMainComponentName()
                + " with modules " + js.host.getNativeModules().keySet());

        js.call("AndroidBeaconManager", "setEnableBackground", true);
        Intent started = js.leaveAndReturn();
        BackgroundService service = Robolectric.buildService(BackgroundService.class, started).create().get();
        // Robolectric only records the start, so the service is created and started by hand; flags
        // 0 and start id 1 mimic a first start.
        service.onStartCommand(started, 0, 1);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        System.out.println("example: leaving the app started " + started.getComponent().getClassName()
                + ", notification title: " + notification.extras.getString(Notification.EXTRA_TITLE));

        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        // The alert scan does not start while Bluetooth is off, so the adapter is switched on
        // first.
        shadowOf(adapter).setEnabled(true);
        BeaconListServer server = new BeaconListServer(0, List.of("AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:02"));
        js.call("AndroidBeaconManager", "start", server.baseUrl());
        // Stopping the server here works because call waits for start to return, and by then the
        // list has been read.
        server.stop();
        // The first active scan's callback is the one the module registered; feeding it a result
        // imitates the radio.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().get(0).scanCallback();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                AndroidBeaconManagerTest.advertisement(adapter, "AA:BB:CC:DD:EE:01", 0x80));
        // poll returns at once; the event is already queued because onScanResult ran on this
        // thread.
        Object[] event = js.host.getReactContext().getEmittedEvents().poll();
        System.out.println("example: JavaScript received " + event[0] + " " + event[1]);
    }
}
