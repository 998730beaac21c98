// Stand-in for play-services-ads' AdSize (the version with the doubleclick classes is not served
// by any registry here). Only the sizes the app names; no ad is ever shown at them.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
