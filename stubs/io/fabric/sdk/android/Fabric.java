// Stand-in for Fabric, a sign-in service's SDK: its kits need no setting up here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
