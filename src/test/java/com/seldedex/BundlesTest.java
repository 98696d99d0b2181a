/*
 * Tests which bundle a launch picks. Each test writes bundle files and sets the current id, then
 * launches MainActivity and reads the source URL from its React manager. The URL is a file path
 * for a download and the asset name for the shipped bundle.
 */
package com.seldedex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import com.seldedex.bundle.BundlePackage;
import com.seldedex.bundle.ValidatedBundles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BundlesTest {
    private final ValidatedBundles bundles = new ValidatedBundles(RuntimeEnvironment.getApplication());

    private static String sourceOfNewLaunch() {
        return MainActivityTest.manager(MainActivityTest.launch().get()).getSourceUrl();
    }

    private String download(String bundleId) throws IOException {
        // An empty file is enough, since a bundle counts as valid once the file exists.
        String path = bundles.getBundleDirectory() + bundleId + "/main.android.jsbundle";
        new File(path).getParentFile().mkdirs();
        new File(path).createNewFile();
        return path;
    }

    @Test
    public void laterLaunchLoadsOnlyANewerDownloadedBundle() throws IOException {
        // A first launch records the shipped id as current before the test sets its own.
        sourceOfNewLaunch();
        String newer = download("1.2.0");
        bundles.setCurrentBundle("1.2.0");
        assertEquals(newer, sourceOfNewLaunch());
        // 0.9.0 is older than the shipped 1.0.0 and was never downloaded, so the launch uses the
        // asset and resets the current id.
        bundles.setCurrentBundle("0.9.0");
        assertEquals("main.android.jsbundle", sourceOfNewLaunch());
        assertEquals("1.0.0", bundles.getCurrentBundleId());
    }

    @Test
    public void missingNewerBundleFallsBackToTheNewestValid() throws IOException {
        sourceOfNewLaunch();
        download("1.2.0");
        String newest = download("1.10.0");
        // 2.0.0 has no directory, so the launch falls back; 1.10.0 wins over 1.2.0 by version, not
        // by text.
        bundles.setCurrentBundle("2.0.0");
        assertEquals(newest, sourceOfNewLaunch());
    }

    @Test
    public void switchFromJsLoadsTheBundleAndKeepsIt() throws IOException {
        MainActivity activity = MainActivityTest.launch().get();
        String path = download("1.2.0");
        ReactRootView oldRoot = (ReactRootView) shadowOf(activity).getContentView();
        ReactInstanceManager oldManager = oldRoot.getReactInstanceManager();
        // After the switch, the activity has a new manager, and the old root and context are
        // released.
        oldManager.getCurrentReactContext().getNativeModule(BundlePackage.BundleModule.class).switchBundle("1.2.0");
        assertEquals(path, MainActivityTest.manager(activity).getSourceUrl());
        assertNull(oldRoot.getReactInstanceManager());
        assertNull(oldManager.getCurrentReactContext());
        assertEquals("1.2.0", bundles.getCurrentBundleId());
    }
}
