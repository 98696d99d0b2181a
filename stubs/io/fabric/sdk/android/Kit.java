// Stand-in for Fabric's Kit: a part of Fabric that the app starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
