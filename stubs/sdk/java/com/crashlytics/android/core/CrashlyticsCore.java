// Stand-in for the Crashlytics SDK's core, which no package registry here serves. log() writes
// the message to the device log (logcat) instead of attaching it to a crash report.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
