/*
 * Boots the app the way a device launcher would and prints the outcome, asserting nothing. The
 * launcher activity comes from the package manager's launch intent rather than being named in
 * code. The output depends on whether the content view is a React root or a dialog is showing
 * instead.
 */
package com.seldedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric: ApplicationData from the manifest, then its launcher activity.
 * Prints the app's log and what the activity shows. Run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Sends Robolectric's captured Log output to the console.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the activity class, which must be an Activity
        // subclass or asSubclass throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View content = shadowOf(activity).getContentView();
        if (content instanceof ReactRootView) {
            System.out.println("Shows the React root, loading " + ((ReactRootView) content).getReactInstanceManager().getSourceUrl());
        } else {
            // Otherwise the activity is assumed to show an AlertDialog, whose message and both
            // buttons are printed.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("Shows a dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText()
                    + " [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText()
                    + "] [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
    }
}
