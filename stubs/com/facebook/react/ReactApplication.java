/*
 * Stand-in for React Native's ReactApplication (React Native can't run off a device): the
 * application that hands its ReactNativeHost to ReactActivity.
 */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
