/*
 * Stand-in for React Native's ReactNoCrashSoftException, an unchecked exception.
 */
package com.facebook.react.bridge;

public class ReactNoCrashSoftException extends RuntimeException {
}
