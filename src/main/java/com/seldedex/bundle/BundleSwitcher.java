/*
 * Implemented by the activity that BundlePackage casts to reload React with a bundle.
 */
package com.seldedex.bundle;

public interface BundleSwitcher {
    void reloadBundle(String bundleId);
}
