/*
 * A React package whose activity-taking constructor keeps nothing; createNativeModules returns an
 * empty immutable list, so no module is registered.
 */
package com.seldedex.geofence;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class GeofencePackage implements ReactPackage {
    public GeofencePackage(Activity activity) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
