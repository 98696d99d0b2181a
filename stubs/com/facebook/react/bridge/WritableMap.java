// Stand-in for React Native's WritableMap.
package com.facebook.react.bridge;

/**
 * A class here, unlike React Native, where WritableMap is an interface.
 */
public class WritableMap extends ReadableMap {
    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
