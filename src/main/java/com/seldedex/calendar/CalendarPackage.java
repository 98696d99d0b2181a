/*
 * Contributes no native modules to React: the activity given to the constructor is not stored, and
 * createNativeModules hands back an empty immutable list.
 */
package com.seldedex.calendar;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class CalendarPackage implements ReactPackage {
    public CalendarPackage(Activity activity) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
