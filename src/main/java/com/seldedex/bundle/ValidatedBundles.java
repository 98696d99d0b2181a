/*
 * Downloads are judged valid by the presence of their bundle file and ordered by semantic version.
 * The current id is read and written through the app's private preferences, and nothing here
 * deletes a bundle.
 */
package com.seldedex.bundle;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.zafarkhaja.semver.Version;
import com.seldedex.ApplicationData;
import com.seldedex.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The bundle shipped in the assets and those downloaded to <bundle directory><id>/, with the
 * current bundle's id kept in the app's preferences.
 */
public class ValidatedBundles {
    private static final String CURRENT_BUNDLE = "currentBundle";
    private final Context context;

    public ValidatedBundles(Context context) {
        this.context = context;
    }

    public String getBundleDirectory() {
        // Ends with a separator so an id can be appended directly, giving <files>/bundles/1.2.0/
        // for id 1.2.0.
        return new File(context.getFilesDir(), "bundles").getPath() + File.separator;
    }

    /** The shipped bundle has the app's version. */
    public String getShippedBundleId() {
        // Looks the resource up by name at run time; if shell_version is absent the identifier is
        // 0 and getString throws.
        int verID = context.getResources().getIdentifier("shell_version", "string", context.getPackageName());
        return context.getString(verID);
    }

    public String getCurrentBundleId() {
        // Null until setCurrentBundle has stored a value.
        return preferences().getString(CURRENT_BUNDLE, null);
    }

    public void setCurrentBundle(String bundleId) {
        // commit writes synchronously, so a reload right after sees the id.
        preferences().edit().putString(CURRENT_BUNDLE, bundleId).commit();
    }

    public boolean isValidBundle(String bundleId) {
        return new File(getBundleDirectory() + bundleId + "/" + MainActivity.BUNDLE_NAME).exists();
    }

    /** The valid bundle ids, newest version first. */
    public List<String> getValidBundles() {
        List<String> bundles = new ArrayList<>();
        // list() gives null when the directory does not exist yet, which leaves the result empty.
        String[] ids = new File(getBundleDirectory()).list();
        if (ids != null) {
            for (String id : ids) {
                if (isValidBundle(id)) {
                    bundles.add(id);
                }
            }
        }
        Collections.sort(bundles, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                // Comparing second against first sorts newest first. Versions compare by number,
                // so 1.10.0 precedes 1.2.0, and an id that is not a semantic version makes valueOf
                // throw.
                return Version.valueOf(second).compareTo(Version.valueOf(first));
            }
        });
        return bundles;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(ApplicationData.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
