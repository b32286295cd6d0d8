/*
 * Runs a check-in countdown for a tracking session and reports each step to JavaScript as events.
 * startTrackingTimeout waits delayMs, emits showModalEvent, then starts the uncheck timer. Each
 * timer tick raises criticalState and emits timerAlertUncheck until the count passes
 * NUMBER_ALERT_UNCHECK. chatId, trackingId and isInBackground are set from JavaScript and copied
 * into each event, and the stop methods reset the shared counter and cancel pending work.
 */
package com.sytara.beacon_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sytara.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AndroidTrackingManager extends ReactContextBaseJavaModule {
    ReactContext context;
    Activity mActivity;
    Intent intentBack;
    private Handler mHandler;
    private String chatId = null;
    private String trackingId = null;
    private Timer uTimer;
    /**
     * Escalation counter shared by the timer ticks and stopUncheckTasks; 0 means no tick has
     * counted yet.
     */
    private Integer criticalState = 0;
    private boolean isInBackground = false;
    private boolean trackingEnabled = false;
    private boolean isInIntervalUncheck= false;
    private Integer NUMBER_ALERT_UNCHECK = 3;
    /**
     * 15 * 60 * 1000 = 900000 ms in total; divided by NUMBER_ALERT_UNCHECK this gives 300000 ms (5
     * min) between ticks.
     */
    private Integer MILLISECONDS_ALERT_UNCHECK = 15 * 60 * 1000;

    public AndroidTrackingManager(ReactApplicationContext context) {
        this.context = context;
        intentBack = new Intent(this.context ,BackgroundService.class);
        mActivity = MainActivity.getInstance();
    }
    private WritableNativeMap createResponse(boolean isByHour, Integer endHour, Integer tToEnd, Integer alertEach){
        WritableNativeMap map = new WritableNativeMap();
        map.putBoolean("isByHour", isByHour);
        map.putInt("endHour", endHour);
        map.putInt("tToEnd", tToEnd);
        map.putInt("alertEach", alertEach);
        map.putBoolean("isInBackground", this.isInBackground);
        return map;
    }
    /**
     * Snapshot of the shared state at the tick that sends it. chatId and trackingId stay null
     * until setTrackingIds is called.
     */
    private WritableNativeMap createResponseUncheck(boolean isByHour, boolean isNotOk) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("chatId", this.chatId);
        map.putString("trackingId", this.trackingId);
        map.putInt("criticalState", this.criticalState);
        map.putInt("numberAlertUncheck", this.NUMBER_ALERT_UNCHECK);
        map.putBoolean("isNotOk", isNotOk);
        map.putBoolean("isByHour", isByHour);
        map.putBoolean("isInBackground", isInBackground);
        return map;
    }
    @ReactMethod
    public void startTimerUncheck(final boolean isByHour, final boolean startNotOk){
        stopUncheckTasks();
        Integer iterationDelay = MILLISECONDS_ALERT_UNCHECK / NUMBER_ALERT_UNCHECK;
        uTimer = new Timer();
        // Prepares a Looper for the calling thread if it has none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            uTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // With startNotOk, each tick sets criticalState to NUMBER_ALERT_UNCHECK, so it
                    // never passes the limit. Events then repeat every interval, the first one at
                    // once, until stopUncheckTasks is called.
                    criticalState = startNotOk ? NUMBER_ALERT_UNCHECK : criticalState + 1;

                    if(criticalState <= NUMBER_ALERT_UNCHECK){
                        sendEvent(context, "timerAlertUncheck", createResponseUncheck(isByHour, startNotOk));
                    }else{
                        stopUncheckTasks();
                    }
                }
            }, startNotOk ? 0 : iterationDelay, iterationDelay);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @ReactMethod
    public void startTrackingTimeout(final Integer delayMs, final boolean isByHour){
        stopTrackingTasks();
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                sendEvent(context, "showModalEvent", createResponse(isByHour, 0, 0, 0));
                startTimerUncheck(isByHour, false);
            }
        }, delayMs);
    }
    @ReactMethod
    public void stopUncheckTasks() {
        criticalState = 0;
        isInIntervalUncheck = false;
        try {
            uTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @ReactMethod
    public void stopTrackingTasks(){
        try{
            mHandler.removeCallbacksAndMessages(null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @ReactMethod
    public void setEnableTracking(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
        try{
            MainActivity.getInstance().changeTrackingEnabled(trackingEnabled);
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
    @ReactMethod
    public void setIsInBackground(boolean isInBackground) {
        this.isInBackground = isInBackground;
    }
    @ReactMethod
    public void setTrackingIds(String chatId, String trackingId){
        this.chatId = chatId;
        this.trackingId = trackingId;
    }
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
    @Override
    public String getName() {
        return "AndroidTrackingManager";
    }

}
