/*
 * Application subclass that starts Fabric with the TwitterCore and Digits kits, keeps the
 * application context in a static field, and registers itself for every activity's lifecycle
 * callbacks. The pause and resume callbacks flip a static string flag, and the other callbacks
 * only log. Static helpers read and write a RegionUrl string in the BbPref shared preferences.
 * Another helper reads a public static field of the app's generated BuildConfig class by name
 * through reflection. All of these helpers use the stored context, so they need onCreate to have
 * run first.
 */
package com.seldedex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.digits.sdk.android.Digits;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import java.lang.reflect.Field;

import io.fabric.sdk.android.Fabric;

// Extend the Application class
public class ApplicationData extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Twitter
     **/

    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
    /**
     * Set to "true" after any activity pauses and to "false" after any activity resumes, so it
     * reflects whichever of those callbacks came last; it stays null until the first one fires.
     */
    public static String applicationOnPause = null;
    /* Set the ctx to statics for global usability */
    public static Context mContext;
    public static final String TAG = "BBDApplication";
    public static final String PREFERENCE_NAME = "BbPref";

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Fabric
        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        // Application.onCreate runs before any activity is created, so the kits are set up once
        // per process ahead of every screen.
        Fabric.with(ApplicationData.this, new TwitterCore(authConfig), new Digits());
        /* Set the ctx to statics for global usability */
        mContext = getApplicationContext();
        // From here on, every activity's lifecycle events in this process also reach the callback
        // methods below.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed ");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        applicationOnPause = "true";
        Log.d(TAG, "onActivityPaused " + activity.getClass());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        applicationOnPause = "false";
        Log.d(TAG, "onActivityResumed " + activity.getClass());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped");
    }

    /**
     * Get Region url
     *
     * @return regionUrl string
     */
    public static String getRegionUrl() {
        // mContext is only set in onCreate, so calling this earlier throws a NullPointerException.
        SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no region URL has been stored yet.
        return settings.getString("RegionUrl", "");
    }

    /**
     * Set Region url
     *
     * @param regionUrl string
     * @return regionUrl string
     */
    public static String setRegionUrl(String regionUrl) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("RegionUrl", regionUrl);
        // commit writes synchronously and its boolean result is ignored; the argument is returned
        // unchanged whether or not the write succeeded.
        editor.commit();
        return regionUrl;
    }

    /**
     * Builds the class name from the runtime package name plus ".BuildConfig" and reads the named
     * static field. Any failure (missing class, missing or non-public field) is printed and yields
     * null. For example, "DEBUG" returns the boxed boolean that MainActivity casts to Boolean.
     */
    public static Object getBuildConfigValue(String fieldName) {
        Object value = null;
        try {
            Class<?> clazz = Class.forName(mContext.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            value = field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;


    }
}
