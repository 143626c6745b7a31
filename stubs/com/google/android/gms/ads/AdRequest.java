// Stand-in for the ad SDK's AdRequest (no registry here serves the SDK): a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
