// Stand-in for React Native's engine: it keeps which bundle it would load and its lifecycle state,
// and builds the React context from the added packages' modules. No JS runs and no bundle is read.
package com.facebook.react;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private static final String TAG = "ReactInstanceManager";
    private final Builder builder;
    private LifecycleState lifecycleState;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private ReactApplicationContext reactContext;

    private ReactInstanceManager(Builder builder) {
        this.builder = builder;
        lifecycleState = builder.initialLifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The bundle it loads: the file's path, or the asset's name. */
    public String getSourceUrl() {
        return builder.jsBundleFile != null ? builder.jsBundleFile : builder.bundleAssetName;
    }

    void createReactContext(String moduleName) {
        reactContext = new ReactApplicationContext(builder.application);
        for (ReactPackage reactPackage : builder.packages) {
            reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
        }
        Log.d(TAG, "Started " + moduleName + " from " + getSourceUrl());
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public void onResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        currentActivity = activity;
        backBtnHandler = handler;
        moveTo(LifecycleState.RESUMED);
    }

    public void onPause() {
        moveTo(LifecycleState.BEFORE_RESUME);
    }

    private void moveTo(LifecycleState state) {
        Log.d(TAG, lifecycleState + " -> " + state);
        lifecycleState = state;
    }

    /** No JS takes the back press, so it goes back to the activity. */
    public void onBackPressed() {
        backBtnHandler.invokeDefaultOnBackPressed();
    }

    public void showDevOptionsDialog() {
        if (builder.useDeveloperSupport) {
            new AlertDialog.Builder(currentActivity).setTitle("React Native dev options").show();
        }
    }

    /** Drops the React context with its modules, as the engine tears down its JS runtime. */
    public void onDestroy() {
        reactContext = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static class Builder {
        private final List<ReactPackage> packages = new ArrayList<>();
        private Application application;
        private boolean useDeveloperSupport;
        private LifecycleState initialLifecycleState;
        private String jsBundleFile;
        private String bundleAssetName;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            this.useDeveloperSupport = useDeveloperSupport;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            this.initialLifecycleState = initialLifecycleState;
            return this;
        }

        /** Names the module a development server would serve; there is none here. */
        public Builder setJSMainModuleName(String jsMainModuleName) {
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            this.jsBundleFile = jsBundleFile;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            this.bundleAssetName = bundleAssetName;
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
