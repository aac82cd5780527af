package com.google.android.gms.ads;

/** Stand-in for the ads service's AdRequest: the service is not rebuilt here, and no ad loads. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
