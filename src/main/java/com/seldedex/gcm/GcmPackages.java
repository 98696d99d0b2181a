/*
 * Adds no native modules to React; the constructor's activity argument is dropped, and
 * createNativeModules returns an empty immutable list.
 */
package com.seldedex.gcm;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class GcmPackages implements ReactPackage {
    public GcmPackages(Activity activity) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
