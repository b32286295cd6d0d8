/*
 * Stand-in for React Native's ReactNativeHost. It does the host's part for the app: it runs the
 * component that the activity names, creates the native modules from the application's packages
 * once, and runs each call that the JavaScript side makes on a native-modules thread with its own
 * Looper, as React Native does. The JavaScript side (the example and the tests) finds a module by
 * its getName() and reads the emitted events from the ReactContext.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private ReactApplicationContext mReactContext;
    private Handler mNativeModulesHandler;
    private String mMainComponentName;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public void startReactApplication(Activity activity, String mainComponentName) {
        mMainComponentName = mainComponentName;
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            HandlerThread nativeModulesThread = new HandlerThread("mqt_native_modules");
            nativeModulesThread.start();
            mNativeModulesHandler = new Handler(nativeModulesThread.getLooper());
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                    mModules.put(module.getName(), module);
                }
            }
        }
        mReactContext.setCurrentActivity(activity);
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }

    public Map<String, NativeModule> getNativeModules() {
        return mModules;
    }

    /**
     * A call from JavaScript: runs the module's @ReactMethod of that name on the native-modules
     * thread and returns at once; the future ends when the method returns.
     */
    public Future<Object> callFromJavaScript(String moduleName, String methodName, Object... args) {
        NativeModule module = mModules.get(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                FutureTask<Object> call = new FutureTask<>(() -> method.invoke(module, args));
                mNativeModulesHandler.post(call);
                return call;
            }
        }
        throw new IllegalArgumentException(moduleName + "." + methodName + " is no @ReactMethod");
    }
}
