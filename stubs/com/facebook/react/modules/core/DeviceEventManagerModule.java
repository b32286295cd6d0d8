/*
 * Stand-in for React Native's DeviceEventManagerModule: RCTDeviceEventEmitter sends an event to
 * the JavaScript listeners of that name (see ReactContext).
 */
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, @Nullable Object data);
    }
}
