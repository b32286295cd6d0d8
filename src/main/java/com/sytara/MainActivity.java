/*
 * Runs the main screen of the React Native app and hands the BackgroundService on and off as the
 * window comes and goes. Gaining window focus stops the service. onStop starts it as a foreground
 * service, but only if one of two static flags is on. Those flags are set through
 * changeBackgroundEnabled and changeTrackingEnabled, and the flags also choose the service's title
 * text.
 */
package com.sytara;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.react.ReactActivity;
import com.sytara.beacon_manager.BackgroundService;

public class MainActivity extends ReactActivity {
    /**
     * Assigned only once, on the first window focus, so getInstance returns null before that and
     * keeps the first activity afterward.
     */
    private static MainActivity instance;
    private static Context appContext;
    public static boolean wasInBackground = false;
    /**
     * Both flags are static and start false, so onStop starts nothing until a change method sets
     * one to true.
     */
    private static boolean backgroundEnabled;
    private static boolean trackingEnabled;

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     */
    @Override
    protected String getMainComponentName() {
        return "sytara";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;

    }

    public static Context getAppContext() {
        return MainActivity.appContext;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(instance== null) {
            instance = this;
        }
        // Stopping the service when focus returns pairs with the start in onStop, so the service
        // runs only while the activity is away.
        if(hasFocus){
            try{
                Intent serviceIntent = new Intent(this, BackgroundService.class);
                stopService(serviceIntent);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        boolean isBackgroundEnabled = getBackgroundEnabled();
        boolean isTrackingEnabled = getTrackingEnabled();
        System.out.println("ENABLED BLUETOOTH FEATURE? ");
        System.out.println(isBackgroundEnabled);

        if(isBackgroundEnabled || isTrackingEnabled){
            try{
                Intent serviceIntent = new Intent(getApplicationContext(), BackgroundService.class);
                serviceIntent.putExtra("inputExtra", "Radar App");
                // Title choice by flags: both true gives the scanning-and-tracking text, only
                // tracking gives the tracking text, and only background gives the scanning text.
                if(isBackgroundEnabled && isTrackingEnabled){
                    serviceIntent.putExtra("titleExtra", "La aplicación se encuentra escaneando botones de pánico y siguiendo tu ubicación.");
                }else if(isTrackingEnabled){
                    serviceIntent.putExtra("titleExtra", "La aplicación se encuentra siguiendo tu ubicación.");
                }else{
                    serviceIntent.putExtra("titleExtra", "La aplicación se encuentra escaneando botones de pánico.");
                }
                System.out.println("starting native module for beacons");
                // Any exception is printed and swallowed, so a failed start does not interrupt
                // onStop.
                startForegroundService(serviceIntent);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)

    public void onMoveToForeground() {
        wasInBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)

    public void onMoveToBackground() {
        wasInBackground = false;
    }
    
    public void changeBackgroundEnabled(boolean val){
        backgroundEnabled = val;
    }

    public boolean getBackgroundEnabled() {
        return backgroundEnabled;
    }

    public void changeTrackingEnabled(boolean val){
        trackingEnabled = val;
    }

    public boolean getTrackingEnabled() {
        return trackingEnabled;
    }
}
