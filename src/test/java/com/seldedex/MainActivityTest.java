/*
 * Drives MainActivity under Robolectric. launch and manager are helpers, shared with other tests,
 * that start the activity with overlays allowed and fetch the React manager from its root view.
 * The tests cover lifecycle tracking in ApplicationData, the debug overlay prompt, bundle choice
 * on first launch, push intents turned into JS events, the menu and back keys, and permission
 * results.
 */
package com.seldedex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.seldedex.bbpermissions.BbPermissionsPackage;
import com.seldedex.bundle.ValidatedBundles;
import com.seldedex.cognito.BBDCognito;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static ActivityController<MainActivity> launch() {
        // Without this the activity shows the overlay-permission dialog instead of starting React,
        // as the debug test shows.
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static ReactInstanceManager manager(Activity activity) {
        // Valid only once React has started, when the content view is a ReactRootView.
        return ((ReactRootView) shadowOf(activity).getContentView()).getReactInstanceManager();
    }

    @Test
    public void startsAndTracksPauseAndResume() {
        ActivityController<MainActivity> controller = launch();
        assertTrue(controller.get().getApplication() instanceof ApplicationData);
        controller.pause();
        // ApplicationData keeps the pause flag as the strings true and false.
        assertEquals("true", ApplicationData.applicationOnPause);
        controller.resume();
        assertEquals("false", ApplicationData.applicationOnPause);
        ReactInstanceManager manager = manager(controller.get());
        // Destroying the activity must tear down the React context.
        controller.pause().stop().destroy();
        assertNull(manager.getCurrentReactContext());
    }

    @Test
    public void regionUrlIsKept() {
        // The region URL is static state on ApplicationData, read here before any set in this
        // test.
        assertEquals("", ApplicationData.getRegionUrl());
        ApplicationData.setRegionUrl("https://region.example");
        assertEquals("https://region.example", ApplicationData.getRegionUrl());
    }

    @Test
    @Config(fontScale = 1.3f)
    public void fontScaleIsClampedToOne() {
        // The configuration asks for a font scale of 1.3, yet the activity must report exactly 1.
        assertEquals(1f, launch().get().getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void debugAsksForOverlayPermissionUntilGranted() {
        // Built without launch(), so drawing overlays is not allowed and the prompt appears.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("In debug builds the app needs permission to draw over other apps.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Edit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // A push before React starts is dropped.
        activity.onNewIntent(new Intent().putExtra("message", "hi"));

        // Edit must open the overlay settings screen for a result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());

        // Once permission is granted and the result returns, React starts with the shipped asset.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("main.android.jsbundle", manager(activity).getSourceUrl());
    }

    @Test
    public void firstLaunchLoadsShippedAssetWithCognito() {
        MainActivity activity = launch().get();
        assertEquals("main.android.jsbundle", manager(activity).getSourceUrl());
        // A fresh start stores the shipped id, 1.0.0, as the current bundle.
        assertEquals("1.0.0", new ValidatedBundles(activity).getCurrentBundleId());
        assertNotNull(manager(activity).getCurrentReactContext().getNativeModule(BBDCognito.class));
    }

    @Test
    public void pushIntentsEmitEvents() {
        ActivityController<MainActivity> controller = launch();
        // A message with showPopUp emits gcm_message_received with background false, and one
        // without it emits background true. A silent push emits silent_push carrying db_url. The
        // events are read back, in order, from the ReactNativeJS log.
        controller.newIntent(new Intent().putExtra("message", "hi").putExtra("showPopUp", true));
        controller.newIntent(new Intent().putExtra("message", "hi"));
        controller.newIntent(new Intent().putExtra("silent_push", true).putExtra("db_url", "db"));
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("ReactNativeJS");
        assertTrue(events.get(0).msg.matches(".*emit\\[gcm_message_received, .*background=false.*"));
        assertTrue(events.get(1).msg.matches(".*emit\\[gcm_message_received, .*background=true.*"));
        assertTrue(events.get(2).msg.endsWith("emit[silent_push, {db_url=db}]"));
    }

    @Test
    public void menuShowsDevOptionsAndBackFinishes() {
        MainActivity activity = launch().get();
        // Menu must open the dev options dialog, and back must then finish the activity.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionResultSettlesTheWaitingRequest() {
        MainActivity activity = launch().get();
        BbPermissionsPackage.BbPermissionsModule module = manager(activity).getCurrentReactContext()
                .getNativeModule(BbPermissionsPackage.BbPermissionsModule.class);
        RecordingPromise granted = new RecordingPromise();
        RecordingPromise denied = new RecordingPromise();
        module.requestPermission(Manifest.permission.CAMERA, granted);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // An empty result array must leave the waiting request unsettled.
        activity.onRequestPermissionsResult(request.requestCode, null, new int[0]);
        assertNull(granted.value);
        activity.onRequestPermissionsResult(request.requestCode, null, new int[] {PackageManager.PERMISSION_GRANTED});
        // The granted result cleared the first promise, so this second request waits alone for the
        // denied answer.
        module.requestPermission(Manifest.permission.CAMERA, denied);
        activity.onRequestPermissionsResult(request.requestCode, null, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(true, granted.value);
        assertEquals(false, denied.value);
    }
}
