// Stand-in for the Fabric SDK (io.fabric), which no package registry here serves. with() starts
// nothing: crash reports are not sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
