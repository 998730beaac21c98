// Stand-in for play-services-ads' doubleclick.PublisherAdView (gone from the served versions of
// the SDK). An empty View, so layouts and code can hold it; loadAd() loads nothing and the view
// stays blank.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
    }

    public void destroy() {
    }
}
