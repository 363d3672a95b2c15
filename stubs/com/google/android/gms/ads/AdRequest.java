// Stand-in for Google Mobile Ads' AdRequest, which can't be had here: the builder takes the test
// devices that the app names and builds an empty request; no ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        /**
         * Ignores the id; the real builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
