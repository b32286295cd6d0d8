/*
 * Stand-in for React Native's WritableNativeMap, kept in a plain map off the device.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap implements WritableMap {
    private final HashMap<String, Object> mValues = new HashMap<>();

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        // Kept as Integer, so toHashMap returns Integer; React Native's native map returns numbers
        // as Double.
        mValues.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    public boolean getBoolean(String name) {
        return (Boolean) mValues.get(name);
    }

    public String getString(String name) {
        return (String) mValues.get(name);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mValues);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
