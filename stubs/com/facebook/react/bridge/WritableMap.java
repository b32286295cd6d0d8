/*
 * Stand-in for React Native's WritableMap: the data of an event sent to JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableMap {
    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putString(String key, String value);
}
