/*
 * Supplies the two native modules that the React host registers under their getName() values, both
 * built on the host's context.
 */
package com.sytara.beacon_manager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

public class BeaconManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The host asks for these only once, when it first creates its context.
        return Arrays.<NativeModule>asList(
                new AndroidBeaconManager(reactContext),
                new AndroidTrackingManager(reactContext));
    }
}
