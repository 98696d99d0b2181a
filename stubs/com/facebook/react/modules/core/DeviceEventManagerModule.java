// Stand-in for React Native's DeviceEventManagerModule: its JS side, which takes device events.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
