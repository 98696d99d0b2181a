/*
 * Bridges Android runtime permission requests to JS promises. The package holds the pending
 * promise: its inner module sets it on each request, and onRequestPermissionsResult settles it
 * when the activity passes the answer in. The module reaches that field through its enclosing
 * package, so both must be the same instance.
 */
package com.seldedex.bbpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Collections;
import java.util.List;

public class BbPermissionsPackage implements ReactPackage {
    private static final int PERMISSIONS_REQ_CODE = 4321;
    private final Activity activity;
    // The request that waits for the activity's result.
    private Promise handler;

    public BbPermissionsPackage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new BbPermissionsModule(reactContext));
    }

    /**
     * Reads only the first grant result and resolves true or false. It then clears the handler, so
     * a later result with no new request settles nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (handler != null) {
            handler.resolve(grantResults[0] == PackageManager.PERMISSION_GRANTED);
            handler = null;
        }
    }

    public class BbPermissionsModule extends ReactContextBaseJavaModule {
        BbPermissionsModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "BbPermissions";
        }

        @ReactMethod
        public void requestPermission(String permission, Promise promise) {
            // Only one request is held at a time: a second call before the answer replaces the
            // earlier promise.
            handler = promise;
            activity.requestPermissions(new String[] {permission}, PERMISSIONS_REQ_CODE);
        }
    }
}
