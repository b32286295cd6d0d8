/*
 * Exercises the beacon module's scanning and connection paths through Robolectric's Bluetooth
 * shadows. Each test switches the adapter on, calls the module as JavaScript does, reads back the
 * scan it started and feeds that scan's callback hand-built advertisements. Events are read with a
 * zero timeout, so each must already be queued when the callback returns. JUnit makes a new
 * instance per test, so every test gets a fresh JavaScriptSide and adapter lookup.
 */
package com.sytara.beacon_manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.sytara.JavaScriptSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import server.BeaconListServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidBeaconManagerTest {
    private static final String BUTTON_1 = "AA:BB:CC:DD:EE:01";
    private static final String BUTTON_2 = "AA:BB:CC:DD:EE:02";

    private final JavaScriptSide js = new JavaScriptSide();
    private final BluetoothAdapter adapter =
            RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();

    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    /** What the radio hands a scan: an iBeacon advertisement whose UUID starts with the given byte. */
    public static ScanResult advertisement(BluetoothAdapter adapter, String address, int uuidStart) {
        // Only uuidStart varies, so results from two calls differ only in address and that one
        // byte; with 0x80 the module reports 80112233-4455-6677-8899-aabbccddeeff, as the first
        // test checks.
        byte[] bytes = {2, 1, 6, 0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15, (byte) uuidStart, 0x11, 0x22, 0x33,
                0x44, 0x55, 0x66, 0x77, (byte) 0x88, (byte) 0x99, (byte) 0xaa, (byte) 0xbb, (byte) 0xcc,
                (byte) 0xdd, (byte) 0xee, (byte) 0xff, 0, 1, 0, 2, (byte) 0xc5};
        // The device comes from the adapter by address, so its toString() matches the device field
        // the module emits.
        return new ScanResult(adapter.getRemoteDevice(address), 1, 1, 0, 255, 127, -60, 0,
                ScanRecord.parseFromBytes(bytes), 0);
    }

    private void advertise(ScanCallback callback, String address, int uuidStart) {
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement(adapter, address, uuidStart));
    }

    /**
     * After BUTTON_1's first active record: a repeat emits nothing, an inactive record emits and
     * lets the next active one emit again, another prefix emits nothing.
     */
    private void assertRepeatsInactiveAndOthers(ScanCallback callback, String eventName) throws Exception {
        advertise(callback, BUTTON_1, 0x80);
        // A zero timeout means nothing may be queued by the time the callback has returned.
        assertNull(js.nextEvent(eventName, 0));
        advertise(callback, BUTTON_1, 0x90);
        // 0x90 is the inactive prefix, so the event carries active false and resets the button's
        // state.
        assertEquals(false, js.nextEvent(eventName, 0).get("active"));
        advertise(callback, BUTTON_1, 0x80);
        assertEquals(true, js.nextEvent(eventName, 0).get("active"));
        // Even a different button stays silent when its prefix is neither 0x80 nor 0x90.
        advertise(callback, BUTTON_2, 0x70);
        assertNull(js.nextEvent(eventName, 0));
    }

    @Test
    public void alertScanWatchesTheRegisteredButtons() throws Exception {
        shadowOf(adapter).setEnabled(true);
        // Two registered buttons; the scan filters must follow this list's order.
        BeaconListServer server = new BeaconListServer(0, List.of(BUTTON_1, BUTTON_2));
        js.call("AndroidBeaconManager", "start", server.baseUrl());
        server.stop();

        // The module is expected to run exactly one scan, so index 0 is it.
        ShadowBluetoothLeScanner.ScanParams scan = scanner().getActiveScans().get(0);
        List<String> filtered = new ArrayList<>();
        for (ScanFilter filter : scan.scanFilters()) {
            filtered.add(filter.getDeviceAddress());
        }
        assertEquals(List.of(BUTTON_1, BUTTON_2), filtered);
        // The alert scan asks for the lowest-latency scan mode.
        assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, scan.scanSettings().getScanMode());

        advertise(scan.scanCallback(), BUTTON_1, 0x80);
        HashMap<String, Object> event = js.nextEvent("beaconsDidRange1", 0);
        assertEquals(true, event.get("active"));
        // The UUID is formatted from the advertised bytes in the usual 8-4-4-4-12 hex groups.
        assertEquals("80112233-4455-6677-8899-aabbccddeeff", event.get("uuid"));
        assertEquals(adapter.getRemoteDevice(BUTTON_1).toString(), event.get("device"));
        assertRepeatsInactiveAndOthers(scan.scanCallback(), "beaconsDidRange1");

        // stop must remove the scan from the scanner's active list.
        js.call("AndroidBeaconManager", "stop");
        assertTrue(scanner().getActiveScans().isEmpty());
    }

    @Test
    public void alertScanStartsUnfilteredWithoutTheListAndNotAtAllWithBluetoothOff() throws Exception {
        BeaconListServer server = new BeaconListServer(0, List.of(BUTTON_1));
        // The adapter starts disabled in a fresh test, so this start must not scan at all.
        js.call("AndroidBeaconManager", "start", server.baseUrl());
        assertTrue(scanner().getActiveScans().isEmpty());

        shadowOf(adapter).setEnabled(true);
        // An unknown path yields no list, so the scan starts without filters.
        js.call("AndroidBeaconManager", "start", server.baseUrl() + "unknown/");
        assertTrue(scanner().getActiveScans().get(0).scanFilters().isEmpty());
        // The scan is stopped before the next start so that get(0) below reads the new scan.
        js.call("AndroidBeaconManager", "stop");
        // With the server gone the fetch fails outright, a second way of having no list.
        server.stop();
        js.call("AndroidBeaconManager", "start", server.baseUrl());
        assertTrue(scanner().getActiveScans().get(0).scanFilters().isEmpty());
    }

    @Test
    public void addScanOffersEveryNewButtonOnItsOwnList() throws Exception {
        shadowOf(adapter).setEnabled(true);
        // An empty URL gives no list; the scan still runs and reports BUTTON_1.
        js.call("AndroidBeaconManager", "start", "");
        advertise(scanner().getActiveScans().get(0).scanCallback(), BUTTON_1, 0x80);
        assertEquals(true, js.nextEvent("beaconsDidRange1", 0).get("active"));
        js.call("AndroidBeaconManager", "stop");

        // The add scan keeps its own record of seen buttons: BUTTON_1 emits again below although
        // the alert scan already reported it active.
        js.call("AndroidBeaconManager", "addBeaconScanStart");
        ShadowBluetoothLeScanner.ScanParams scan = scanner().getActiveScans().get(0);
        // The add scan runs without filters.
        assertTrue(scan.scanFilters().isEmpty());
        advertise(scan.scanCallback(), BUTTON_1, 0x80);
        assertEquals(true, js.nextEvent("addBeaconEvent", 0).get("active"));
        assertRepeatsInactiveAndOthers(scan.scanCallback(), "addBeaconEvent");

        // stopAddScanService ends the add scan, leaving no active scans.
        js.call("AndroidBeaconManager", "stopAddScanService");
        assertTrue(scanner().getActiveScans().isEmpty());
    }

    @Test
    public void connectingReadsTheSecondServicesFirstCharacteristic() throws Exception {
        shadowOf(adapter).setEnabled(true);
        // Starts the alert scan so the connect below can be checked to end it.
        js.call("AndroidBeaconManager", "start", "");
        AndroidBeaconManager beacons = (AndroidBeaconManager) js.host.getNativeModules().get("AndroidBeaconManager");
        BluetoothDevice device = adapter.getRemoteDevice(BUTTON_1);

        // Connecting twice must open only one GATT connection, and connecting must end the running
        // scan.
        beacons.connectToDevice(device);
        beacons.connectToDevice(device);
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
        assertTrue(scanner().getActiveScans().isEmpty());

        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Two services whose single readable characteristic holds 1 and 2, so the value read shows
        // which service was chosen.
        for (int value = 1; value <= 2; value++) {
            // Robolectric discovers services in no fixed order: each has its own value.
            BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            characteristic.setValue(new byte[] {(byte) value});
            service.addCharacteristic(characteristic);
            shadowOf(gatt).addDiscoverableService(service);
        }
        // Reporting the connection makes the module discover the services added above and read one
        // characteristic.
        shadowOf(gatt).notifyConnection(BUTTON_1);
        // Index 1 is the second service in discovery order, whichever value it holds.
        assertArrayEquals(gatt.getServices().get(1).getCharacteristics().get(0).getValue(),
                shadowOf(gatt).getLatestReadBytes());
        // After the read the module is expected to disconnect.
        assertFalse(shadowOf(gatt).isConnected());
    }
}
