// Stand-in for React Native's DefaultHardwareBackBtnHandler: takes the back press that JS leaves.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
