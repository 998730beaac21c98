// Stand-in for play-services-ads' doubleclick.PublisherAdRequest (gone from the served versions
// of the SDK). An empty request; nothing is asked of any ad server.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
