// Stand-in for the React Native SQLite plug-in, which runs only inside React Native's engine: no modules here.
package org.pgsqlite;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class SQLitePluginPackage implements ReactPackage {
    public SQLitePluginPackage(Activity activity) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
