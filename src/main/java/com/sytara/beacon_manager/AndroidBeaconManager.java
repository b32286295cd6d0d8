/*
 * Bridges Android BLE scanning to JavaScript as a React Native module with two scan modes. In
 * "alert" mode, start fetches device addresses from baseUrl + "getBeaconList", turns them into
 * scan filters and scans with mScanCallback. In "add" mode, addBeaconScanStart scans with no
 * filter and uses addBeaconScanResult. Both callbacks pass each result through
 * createRangingResponse, which keeps only records whose decoded UUID begins with "80" (active) or
 * "90" (inactive), and emit it through sendEvent. The lists aux_array and add_beacon_aux let a
 * device's active event fire once until an inactive record for it arrives, and stop and
 * stopAddScanService end each mode with the same callback object that started it.
 */
package com.sytara.beacon_manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactNoCrashSoftException;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sytara.MainActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class AndroidBeaconManager extends ReactContextBaseJavaModule {

    ReactContext context;
    Activity mActivity;
    Intent intentBack;
    private boolean mScanning;

    private ScanSettings settings;
    private BluetoothLeScanner mLEScanner;
    private Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mGatt;
    /**
     * Filled by scanLeDevice from the server list and stays null until then; startScan treats null
     * filters as no filtering.
     */
    private List<ScanFilter> filters;
    /**
     * Request code sent with every ACTION_REQUEST_ENABLE intent this module launches.
     */
    private int REQUEST_ENABLE_BT = 1; // Request code
    AlertDialog.Builder builder;

    private static final int SCAN_INTERVAL_MS = 20 * 1000;
    /**
     * Delay in ms before the posted runnable stops a scan; 1000 * 1000000 is 1,000,000,000, which
     * still fits in an int before it widens to long.
     */
    private static final long SCAN_PERIOD = 1000 * 1000000 ;
    private boolean backgroundEnabled = false;
    /**
     * Device strings already reported as active in alert mode. push adds at the head, and an
     * inactive record removes the entry so the next active record for that device is reported
     * again.
     */
    private LinkedList<String> aux_array = new LinkedList<>();
    /**
     * Same role as aux_array but for add mode, so the two modes keep separate lists of devices
     * already seen.
     */
    private LinkedList<String> add_beacon_aux = new LinkedList<>();

    public AndroidBeaconManager(ReactApplicationContext context) {
        this.context = context;
        intentBack = new Intent(this.context ,BackgroundService.class);
        mActivity = MainActivity.getInstance();
    }
    /**
     * The dialog is built and shown only once per module instance, because builder stays non-null
     * afterwards. The OK button has no listener and just dismisses, so every dismissal launches
     * the system request to enable Bluetooth.
     */
    private void bluetoothEnabledRequest() {
        // Fetched again instead of reusing the activity captured in the constructor, so the dialog
        // is attached to the current MainActivity instance.
        mActivity = MainActivity.getInstance();
        if(builder == null){
            try{
                builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Activación de bluetooth");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setMessage("Es necesario tener el bluetooth activo para poder detectar botones de pánico fisicos.");
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        context.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT, Bundle.EMPTY);
                    }
                });
                builder.show();
            }catch(ReactNoCrashSoftException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * baseUrl has "getBeaconList" appended directly, so it must end with the separator; a base of
     * ".../api/" requests ".../api/getBeaconList".
     */
    @ReactMethod
    public void start(String baseUrl) {
        System.out.println("========================== INICIANDO MODULO DE BEACONS ==========================");
        System.out.println(baseUrl);
        // Bound to the calling thread's looper. scanLeDevice posts its stop timeout on this
        // handler, so it must exist before startScanning runs.
        mHandler = new Handler();
        try{
            startScanning("alert", baseUrl);
        }
        catch(ReactNoCrashSoftException e){
            e.printStackTrace();
        }

    }
    /**
     * Stores the flag and forwards it to the current MainActivity. If there is no instance, the
     * exception is logged and the local flag is still updated.
     */
    @ReactMethod
    public void setEnableBackground(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
        try{
            MainActivity.getInstance().changeBackgroundEnabled(backgroundEnabled);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The empty baseUrl means no server list is fetched; add-mode scans have no filter anyway.
     */
    @ReactMethod
    public void addBeaconScanStart(){
        mHandler = new Handler();
        try {
            startScanning("add", "");
        } catch (ReactNoCrashSoftException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only an adapter that exists and is enabled leads to verifyEnabled. With Bluetooth off
     * nothing starts here, and the BLE-unsupported toast does not return early.
     */
    public void startScanning(String mode, String baseUrl) {
        System.out.println("========================== START SCANNING ==========================");
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(context, "BLE not supported", Toast.LENGTH_SHORT).show();
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            verifyEnabled(mode, baseUrl);
        }
    }

    /**
     * Builds low-latency scan settings that both modes use. They must be set before scanLeDevice
     * or scanBeaconDevice pass them to startScan.
     */
    protected void verifyEnabled(String mode, String baseUrl) {
        System.out.println("========================== VERIFY ENABLED ==========================");
        if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT, Bundle.EMPTY);
        }else{
            mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
            this.settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            if(mode == "alert"){
                scanLeDevice(true, baseUrl);
            }else{
                scanBeaconDevice(true);
            }

        }
    }

    @ReactMethod
    public void stop() {
        try {
            // If no scan was ever started, mBluetoothAdapter is null and the NullPointerException
            // raised in scanLeDevice ends up in this catch.
            this.scanLeDevice(false , "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    @ReactMethod
    public void stopAddScanService(){
        try{
            scanBeaconDevice(false);
        }
        catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * RequestTask runs as an AsyncTask, and result.get() blocks this thread until it returns the
     * response body. That body is parsed as a JSON array of address strings, and each address
     * becomes a ScanFilter, so the scan reports only listed devices. A parse failure keeps the old
     * filters; a failure partway through the loop leaves a partial list.
     */
    public void scanLeDevice(final boolean enable, String baseUrl) {
        if(baseUrl.trim() != ""){
            RequestTask rt = new RequestTask();
            AsyncTask<String, String, String> result = rt.execute(baseUrl + "getBeaconList");
            if(result != null){
                try{
                    JSONArray mylist = new JSONArray(result.get());
                    System.out.println("LISTA DE BEACONS POR ESCANEAR *******************************");
                    System.out.println(mylist);

                    this.filters = new ArrayList<ScanFilter>();
                    for(int i = 0; i < mylist.length(); i++){
                        String temp = (String) mylist.get(i);
                        ScanFilter tempFilter = new ScanFilter.Builder().setDeviceAddress(temp).build();
                        filters.add(tempFilter);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        // stopScan only stops the scan whose callback object is the one passed to startScan, so
        // start, timeout and stop all use mScanCallback.
        final BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    bluetoothLeScanner.stopScan(mScanCallback);
                    System.out.println("Se detuvo el escaneo");
                }
            }, SCAN_PERIOD);

            mScanning = true;
            // If no list was ever loaded, filters is null and every advertising device is
            // reported.
            bluetoothLeScanner.startScan(this.filters, this.settings, mScanCallback);
        } else {
            mScanning = false;
            bluetoothLeScanner.stopScan(mScanCallback);
        }
    }

    /**
     * Add-mode counterpart of scanLeDevice. It scans with no filter so any nearby device can be
     * offered, and uses addBeaconScanResult as both the start and the stop key. It shares
     * mHandler, mScanning and settings with alert mode.
     */
    private void scanBeaconDevice(final boolean enable) {
        final BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    bluetoothLeScanner.stopScan(addBeaconScanResult);
                }
            }, SCAN_PERIOD);

            mScanning = true;
            bluetoothLeScanner.startScan(null, this.settings, addBeaconScanResult);
        } else {
            mScanning = false;
            bluetoothLeScanner.stopScan(addBeaconScanResult);
        }
    }


    /**
     * Alert-mode result handler. It emits beaconsDidRange1 once for each device that turns active
     * and emits every inactive record.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            WritableNativeMap parcedResult = createRangingResponse(result);

            try {

                System.out.println(parcedResult);
                // Non-beacon results come back as a map without "active", so hasKey fails and the
                // result is dropped here.
                if(parcedResult == null || !parcedResult.hasKey("active")) {
                } else if (parcedResult.getBoolean("active")) {
                    System.out.println(aux_array);
                    // Example: active records from device AA at t1 and t2 emit only once. An
                    // inactive record from AA removes it and is emitted, so AA's next active
                    // record emits again.
                    if(!aux_array.contains(parcedResult.getString("device"))){
                        aux_array.push(parcedResult.getString("device"));
                        sendEvent(context, "beaconsDidRange1", parcedResult);
                    }

                } else if (!parcedResult.getBoolean("active")) {
                    int index = aux_array.indexOf(parcedResult.getString("device"));
                    if(index >= 0){
                        aux_array.remove(index);
                    }
                    // Inactive records are emitted even for devices that were never reported
                    // active.
                    sendEvent(context, "beaconsDidRange1", parcedResult);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult sr : results) {
                Log.i("ScanResult - Results", sr.toString());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e("Scan Failed", "Error Code: " + errorCode);
        }
    };

    /**
     * Add-mode handler with the same deduplication as mScanCallback, but it tracks devices in
     * add_beacon_aux and emits addBeaconEvent.
     */
    private ScanCallback addBeaconScanResult = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {

            WritableNativeMap parcedResult = createRangingResponse(result);
            if(parcedResult != null){
                try {
                    if (parcedResult == null || !parcedResult.hasKey("active")) {

                    } else if (parcedResult.getBoolean("active")) {
                        if(!add_beacon_aux.contains(parcedResult.getString("device"))){
                            add_beacon_aux.push(parcedResult.getString("device"));
                            // beacon nuevo
                            sendEvent(context, "addBeaconEvent", parcedResult);
                        }
                    } else if (!parcedResult.getBoolean("active")) {
                        int index = add_beacon_aux.indexOf(parcedResult.getString("device"));
                        if(index >= 0){
                            add_beacon_aux.remove(index);
                        }
                        sendEvent(context, "addBeaconEvent", parcedResult);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult sr : results) {
                Log.i("ScanResult - Results", sr.toString());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e("Scan Failed", "Error Code: " + errorCode);
        }
    };

    @ReactMethod
    protected void onActivityResultxD(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Legacy scan callback. For each device it runs a runnable on the UI thread that tries a GATT
     * connection, then the runnable reposts itself on mHandler every SCAN_INTERVAL_MS (20 s), so
     * connectToDevice runs again on that interval.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("onLeScan", device.toString());
                    connectToDevice(device);
                    mHandler.postDelayed(this, SCAN_INTERVAL_MS);
                }
            });
        }
    };

    /**
     * Connects only while mGatt is null, so the first device reported wins. autoConnect false
     * requests a direct connection, and the alert scan is then stopped.
     */
    public void connectToDevice(BluetoothDevice device) {
        if (mGatt == null) {
            mGatt = device.connectGatt(this.context, false, gattCallback);
            scanLeDevice(false, "");// will stop after first device detection
        }
    }

    /**
     * Callbacks run in order: STATE_CONNECTED starts service discovery; onServicesDiscovered reads
     * the first characteristic of the second service; onCharacteristicRead logs it and
     * disconnects. A device with fewer than two services, or none of its characteristics, makes
     * get throw.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i("onConnectionStateChange", "Status: " + status);
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    Log.i("gattCallback", "STATE_CONNECTED");
                    gatt.discoverServices();
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    Log.e("gattCallback", "STATE_DISCONNECTED");
                    break;
                default:
                    Log.e("gattCallback", "STATE_OTHER");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<BluetoothGattService> services = gatt.getServices();
            Log.i("onServicesDiscovered", services.toString());
            gatt.readCharacteristic(services.get(1).getCharacteristics().get(0));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic, int status) {
            Log.i("OnCharacteristicRead", characteristic.toString());
            gatt.disconnect();
        }
    };


    /**
     * Hex-encodes the whole raw advertisement, two lowercase characters per byte, and slices hex
     * positions 18 to 50 (bytes 9 to 24) into the 8-4-4-4-12 UUID layout. Example: if bytes 9 to
     * 12 are 80 11 22 33, the UUID starts "80112233-" and the map gets active true; a leading "90"
     * gives active false. A record shorter than 25 bytes makes substring throw.
     */
    private WritableNativeMap createRangingResponse(ScanResult result) {
        System.out.println("EN LA FUNCION CREATE RANGING RESPONSE");
        String mHexString = "";
        // getBytes returns the full raw scan record, not only the manufacturer block, so the slice
        // offsets count from the start of the advertisement.
        byte[] scanRecordBytes = result.getScanRecord().getBytes();
        for (byte b : scanRecordBytes) {
            mHexString += String.format("%02x", b);
        }
        String real_uuid = mHexString.substring(18, 26) + "-" + mHexString.substring(26, 30) + "-" + mHexString.substring(30, 34) + "-" + mHexString.substring(34, 38) + "-" + mHexString.substring(38, 50);
        WritableNativeMap map = new WritableNativeMap();
        if(real_uuid.startsWith("80") || real_uuid.startsWith("90")){
            System.out.println("/////////////////////////// ACTUAL BEACON MAC: " + result.getDevice().toString());

            map.putString("rssi", String.valueOf(result.getRssi()));
            map.putString("advertisingSid", String.valueOf(result.getAdvertisingSid()));
            map.putString("dataStatus", String.valueOf(result.getDataStatus()));
            map.putString("periodicAdvertisingInterval", String.valueOf(result.getPeriodicAdvertisingInterval()));
                        map.putString("txPower", String.valueOf(result.getTxPower()));
            map.putString("scanRecord", result.getScanRecord().toString());
            map.putString("serviceUuids", String.valueOf(result.getScanRecord().getServiceUuids()));
            map.putString("specificData", String.valueOf(String.valueOf(String.valueOf(result.getScanRecord().getManufacturerSpecificData()).getBytes()).getBytes()));
            map.putString("manufacturerSpecificData",mHexString);
            map.putString("uuid", real_uuid);
            map.putString("device", result.getDevice().toString());
            map.putString("name", result.getScanRecord().getDeviceName());
            map.putBoolean("active", real_uuid.startsWith("80"));

        }
        // Non-beacon results come back as an empty map without the "active" key.
        return map;
    }
    /**
     * Emits to JavaScript listeners through RCTDeviceEventEmitter. The JavaScript side must
     * subscribe to the same eventName to receive it.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
    @Override
    public String getName() {
        return "AndroidBeaconManager";
    }
}
