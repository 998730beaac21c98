// Stand-in for play-services-ads' AdRequest, which no registry here serves. An empty request;
// nothing is asked of any ad server.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
