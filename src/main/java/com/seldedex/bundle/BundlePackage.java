/*
 * Exposes one JS module, named Bundle. Its switchBundle call records the chosen bundle id in
 * preferences, then asks the package's activity to reload with that bundle.
 */
package com.seldedex.bundle;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Collections;
import java.util.List;

public class BundlePackage implements ReactPackage {
    /**
     * Must also implement BundleSwitcher, or switchBundle throws a ClassCastException after the id
     * is already saved.
     */
    private final Activity activity;

    public BundlePackage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new BundleModule(reactContext));
    }

    /** Lets JS switch to a downloaded bundle, which later starts keep. */
    public class BundleModule extends ReactContextBaseJavaModule {
        BundleModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "Bundle";
        }

        @ReactMethod
        public void switchBundle(String bundleId) {
            // Saving first means the reload and every later launch see the new id, since commit
            // writes it before returning.
            new ValidatedBundles(activity).setCurrentBundle(bundleId);
            ((BundleSwitcher) activity).reloadBundle(bundleId);
        }
    }
}
