/*
 * Activity that hosts a React Native root view running the "seldedex" app. onCreate caps the font
 * scale at 1. In debug builds on API 23 and up, loading waits until the overlay permission is
 * granted through a settings round trip. Loading builds a ReactInstanceManager with a fixed list
 * of native packages and picks the JS bundle: the asset shipped in the APK, or a downloaded file
 * chosen by comparing semantic versions. reloadBundle swaps in a new manager for a given bundle
 * id. Lifecycle events, back and menu keys, activity results and permission results are forwarded
 * to the current manager, and onNewIntent turns push extras into JS device events.
 */
package com.seldedex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.github.zafarkhaja.semver.Version;
import com.proxima.RCTDigits.DigitsPackage;
import com.seldedex.analytics.AnalyticsPackages;
import com.seldedex.audio_player.RNAudioPlayerPackage;
import com.seldedex.bbcontacts.BbContactsManagerPackage;
import com.seldedex.bbpermissions.BbPermissionsPackage;
import com.seldedex.beacon.BeaconPackage;
import com.seldedex.bundle.BundlePackage;
import com.seldedex.bundle.BundleSwitcher;
import com.seldedex.bundle.ValidatedBundles;
import com.seldedex.calendar.CalendarPackage;
import com.seldedex.cognito.BBDCognitoPackage;
import com.seldedex.fs.FileSystemPackage;
import com.seldedex.gcm.GcmPackages;
import com.seldedex.geofence.GeofencePackage;
import com.seldedex.keepawake.KeepAwakePackage;
import com.seldedex.lifecycle.LifecyclePackage;
import com.seldedex.mapview.MapPackages;
import com.seldedex.share.SharePackage;
import com.seldedex.statusbar.StatusBarPackage;
import com.seldedex.uuid.UUIDHelperPackage;

import org.pgsqlite.SQLitePluginPackage;

public class MainActivity extends Activity implements DefaultHardwareBackBtnHandler, BundleSwitcher {
    private static final String TAG = "BBDMainActivity";
    public static final String BUNDLE_NAME = "main.android.jsbundle";
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private BbReceiver mReceiver;
    /**
     * Null until getUseDeveloperSupport first runs, then caches the BuildConfig DEBUG value.
     */
    private Boolean isDebug = null;
    private static String buildConfigDebug = "DEBUG";
    /**
     * Marks the overlay settings round trip, so onActivityResult can tell its result apart from
     * results meant for React modules.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    /**
     * Replaced by createNewInstanceManager on every build, so permission results always go to the
     * newest manager's package.
     */
    private BbPermissionsPackage bbPermissionsPackage;

    /**
     * Callback for the permissions system. This just finds the currently attached
     * handler and notifies it that the request has completed.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Results are dropped when grantResults is empty, as for a cancelled request, or before
        // loadSeldeDex has created the permissions package.
        if( grantResults.length > 0 && bbPermissionsPackage != null ) {
            bbPermissionsPackage.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Ensure that the font scale that is used is read only as 1.
        adjustFontScale(getResources().getConfiguration());

        //check for and request overlay permission if in debug
        if(getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is missing, nothing is loaded yet; the dialog leads to settings,
            // and onActivityResult checks again.
            if(Settings.canDrawOverlays(this)) {
                loadSeldeDex();
            } else {
                showPermissionDialog();
            }
        } else {
            loadSeldeDex();
        }


    }

    /**
     * Ensure that the no matter the font size of the phone, the app will never scale up past scale 1;
     * @param configuration
     */
    protected void adjustFontScale( Configuration configuration ) {
        // Only scales above 1 are reduced. For example, fontScale 1.3 with density 2.0 gives
        // scaledDensity 2.0 instead of 2.6, while a scale of 0.85 is left unchanged.
        if(configuration.fontScale > 1) {
            configuration.fontScale = 1;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            // Pushes the capped scale into the base context's resources, so text sized in sp is
            // drawn at the capped scale.
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }

    }
    protected void showPermissionDialog(){
        // The three string resources are found by name at runtime; getIdentifier returns 0 when a
        // name is absent.
        final int close_overlay = getResources().getIdentifier("close_overlay_permissions_button", "string", getPackageName());
        final int edit_overlay = getResources().getIdentifier("edit_overlay_permissions_button", "string", getPackageName());
        final int overlay_perms_msg = getResources().getIdentifier("overlay_permissions_message", "string", getPackageName());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setNegativeButton(close_overlay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Declining ends the activity and also ends the process, because the app cannot
                // load without the permission in this mode.
                MainActivity.this.finish();

                System.exit(0);
            }
        });

        builder.setPositiveButton(edit_overlay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                dialog.cancel();

                // The user's choice comes back through onActivityResult under
                // OVERLAY_PERMISSION_REQ_CODE.
                MainActivity.this.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            }
        });


        builder.setMessage(overlay_perms_msg);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    protected void loadSeldeDex() {

        mReactRootView = new ReactRootView(this);
        // A null bundle id lets setBundlePath choose between the shipped asset and a downloaded
        // bundle.
        mReactInstanceManager = createNewInstanceManager(null);

        mReactRootView.startReactApplication(mReactInstanceManager, "seldedex", null);

        setContentView(mReactRootView);
        // Called directly so the new manager learns the activity is in front, including when
        // loading starts from onActivityResult after the system has already resumed the activity.
        onResume();
    }

    protected boolean getUseDeveloperSupport(){
        if(isDebug == null) {
            // The reflective lookup runs at most once while it returns a value; later calls reuse
            // the cached value.
            isDebug = (Boolean) ApplicationData.getBuildConfigValue(buildConfigDebug);
        }

        return isDebug;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if( requestCode == OVERLAY_PERMISSION_REQ_CODE ) {

            // After the settings screen closes, the permission is checked again: loading proceeds
            // if it is granted, otherwise the dialog is shown again.
            if( getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

                if (Settings.canDrawOverlays(this)) {
                    loadSeldeDex();
                } else {
                    showPermissionDialog();
                }
            }
        }

        // Every result is still forwarded to React once a manager exists, including the overlay
        // result.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    private ReactInstanceManager createNewInstanceManager(String bundleId) {
        // Besides logging, this call fills isDebug, which setUseDeveloperSupport below reads
        // directly from the field.
        Log.d(TAG, "debug is: " + getUseDeveloperSupport());
        bbPermissionsPackage = new BbPermissionsPackage(this);
        // The instance starts in BEFORE_RESUME, and the later onResume call moves it to resumed.
        // index.android names the module served by the development server when developer support
        // is on.
        ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .addPackage(new MainReactPackage())
                .addPackage(new ReactVideoPackage())
                .addPackage(new LifecyclePackage())
                .addPackage(new AnalyticsPackages(this))
                .addPackage(new SharePackage())
                .addPackage(new MapPackages())
                .addPackage(new BeaconPackage(this))
                .addPackage(new GcmPackages(this))
                .addPackage(new FileSystemPackage())
                .addPackage(new SQLitePluginPackage(this))
                .addPackage(new BundlePackage(this))
                .addPackage(new RNAudioPlayerPackage())
                .addPackage(new StatusBarPackage(this))
                .addPackage(new UUIDHelperPackage())
                .addPackage(new CalendarPackage(this))
                .addPackage(new BbContactsManagerPackage())
                .addPackage(new KeepAwakePackage(this))
                .addPackage(new GeofencePackage(this))
                .addPackage(bbPermissionsPackage)
                .addPackage(new DigitsPackage())
                .addPackage(new BBDCognitoPackage())
                .setUseDeveloperSupport(isDebug)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .setJSMainModuleName("index.android");

        ReactInstanceManager manager;
        // An explicit id maps to the bundle directory plus id plus "/main.android.jsbundle", with
        // no validity check on this path.
        if(bundleId!=null) {
            ValidatedBundles vBundles = new ValidatedBundles(MainActivity.this);
            String jsBundlePath = vBundles.getBundleDirectory()+bundleId+"/"+BUNDLE_NAME;
            manager = builder.setJSBundleFile(jsBundlePath).build();
        } else {
            manager = setBundlePath(builder).build();
        }
        return manager;
    }

    /**
     * Compares the shell_version string resource with the app_version saved in this activity's
     * preferences. It returns true on first launch or after a version change, storing the new
     * value, and false when they match. For example, stored "1.2" with resource "1.3" stores "1.3"
     * and returns true, and the next launch returns false.
     */
    private boolean shouldUseShippedBundle()  {
        boolean returnValue = true;
        // getPreferences uses a file private to this activity, separate from the BbPref file in
        // ApplicationData.
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        int verID = getApplicationContext().getResources().getIdentifier("shell_version", "string", getApplicationContext().getPackageName());
        String currentAppVersion = getString(verID);
        String previousAppVersion = prefs.getString("app_version","");
        if (previousAppVersion.isEmpty()) {
            // This is the first launch
            Log.d(TAG, "This is the first launch");
            returnValue = true;
            // Set the current version
            prefs.edit().putString("app_version", currentAppVersion).apply();
        } else if (previousAppVersion.equals(currentAppVersion)) {
            Log.d(TAG, "There has been no version update");
            // There has been no version update
            returnValue = false;
        } else {
            Log.d(TAG, "There has been a version update");
            // There has been a version update
            prefs.edit().putString("app_version", currentAppVersion).apply();
            returnValue = true;
        }
        return returnValue;
    }

    private ReactInstanceManager.Builder setBundlePath(ReactInstanceManager.Builder builder) {
        // Include the default bundle updating procedure
        ValidatedBundles vBundles = new ValidatedBundles(this);
        String currentBundle = vBundles.getCurrentBundleId();
        String shippedBundle = vBundles.getShippedBundleId();

        // shouldUseShippedBundle is evaluated first in the condition below, so the saved app
        // version is updated on every launch regardless of the bundle state.
        Log.d(TAG, "Current bundle is: "+currentBundle);
        Log.d(TAG, "Shipped bundle is: "+shippedBundle);
        // Change the bundle path if a newer bundle has been downloaded already
        if (shouldUseShippedBundle() || currentBundle == null || currentBundle.isEmpty()) {
            // Update the current bundle to the shipped version
            vBundles.setCurrentBundle(shippedBundle);
        } else {
            // Reached only when the app version is unchanged and a current bundle id is stored;
            // both ids must parse as semantic versions.
            Version downloadedVersion = Version.valueOf(currentBundle);
            Version shippedVersion = Version.valueOf(shippedBundle);

            // A downloaded bundle is kept only if it is strictly newer than the shipped one;
            // otherwise the shipped id becomes current again.
            if (shippedBundle.equals(currentBundle) || !downloadedVersion.greaterThan(shippedVersion)) {
                // Update the current bundle to the shipped version
                vBundles.setCurrentBundle(shippedBundle);
            } else {

                String bundlePath = vBundles.getBundleDirectory();
                // A valid newer bundle loads from its file, for example bundle directory plus
                // "1.4.0/main.android.jsbundle".
                if(vBundles.isValidBundle(currentBundle)) {
                    bundlePath += currentBundle+"/"+BUNDLE_NAME;
                } else {
                   // When the current bundle is invalid, the first entry of the valid-bundle list
                   // is used instead. If that entry equals the shipped id, ignoring case, the APK
                   // asset is loaded rather than a file.
                   String path = vBundles.getValidBundles().get(0);
                    bundlePath += path+"/"+BUNDLE_NAME;
                    if(path.equalsIgnoreCase(shippedBundle)) {
                        return builder.setBundleAssetName(BUNDLE_NAME);
                    }


                }
                Log.d(TAG, "Path to current bundle: "+bundlePath);
                return builder.setJSBundleFile(bundlePath);

            }
        }

        // Every path that marked the shipped bundle as current loads the asset packaged in the
        // APK.
        return builder.setBundleAssetName(BUNDLE_NAME);
    }
    @Override
    public void reloadBundle(final String bundleId) {
        // Posted to the UI thread so the caller's thread does not touch views or the activity
        // content.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReactRootView reactRootView = new ReactRootView(MainActivity.this);
                ReactInstanceManager reactInstanceManager = createNewInstanceManager(bundleId);
                reactRootView.startReactApplication(reactInstanceManager, "seldedex", null);
                setContentView(reactRootView);
                // Fields are replaced only after the new view is shown, so callbacks use the old
                // manager until then; the old root is then unmounted and its manager destroyed.
                mReactRootView.unmountReactApplication();
                mReactInstanceManager.onDestroy();
                mReactRootView = reactRootView;
                mReactInstanceManager = reactInstanceManager;
                // Gives the new manager the resumed state and this activity as its back-button
                // handler.
                onResume();

            }
        });
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React developer options dialog once a manager exists.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back presses go to JS first; React calls invokeDefaultOnBackPressed when JS does not
        // handle them.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Performs the platform default directly, bypassing the override above, which would send
        // the press back to React.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager is null until loadSeldeDex runs, for example while the overlay dialog is
        // showing, so the lifecycle forwarders skip it.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onResume(this, this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Dropped while no React context runs. A "message" extra emits
        // gcm_message_received; otherwise a "silent_push" flag emits silent_push with db_url.
        if (mReactInstanceManager == null || mReactInstanceManager.getCurrentReactContext() == null) {
            return;
        }
        String message = intent.getStringExtra("message");
        boolean showPopUp = intent.getBooleanExtra("showPopUp", false);
        boolean silentPush = intent.getBooleanExtra("silent_push", false);

        WritableMap event = Arguments.createMap();
        // A message takes priority, so silent_push is checked only when no "message" extra is
        // present.
        if (message != null) {

            event.putString("message", message);
            // message_uuid is passed as read and may be null.
            event.putString("message_uuid", intent.getStringExtra("message_uuid"));
            // Both branches emit the same event, and only the background flag differs: showPopUp
            // true sends background false.
            if (showPopUp) {
                event.putBoolean("background", false);
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("gcm_message_received", event);
            } else {
                event.putBoolean("background", true);
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("gcm_message_received", event);
            }

        } else if (silentPush) {
            // db_url is passed as read and may be null if the intent lacks it.
            event.putString("db_url", intent.getStringExtra("db_url"));
            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("silent_push", event);
        }


    }

}
