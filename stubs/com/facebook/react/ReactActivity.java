/*
 * Stand-in for React Native's ReactActivity: when it is created it asks the application's host to
 * run the component that getMainComponentName names. No screen is drawn here.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost()
                .startReactApplication(this, getMainComponentName());
    }
}
