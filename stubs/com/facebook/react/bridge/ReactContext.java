/*
 * Stand-in for React Native's ReactContext. Every event emitted through RCTDeviceEventEmitter
 * reaches the JavaScript side, which the example and the tests stand in for: they read the
 * events, in order, from getEmittedEvents() as {eventName, data}.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ReactContext extends ContextWrapper {
    private final BlockingQueue<Object[]> mEmittedEvents = new LinkedBlockingQueue<>();
    private final RCTDeviceEventEmitter mEventEmitter =
            (eventName, data) -> mEmittedEvents.add(new Object[] {eventName, data});
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mEventEmitter);
    }

    public BlockingQueue<Object[]> getEmittedEvents() {
        return mEmittedEvents;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        mCurrentActivity.startActivityForResult(intent, code, bundle);
        return true;
    }
}
