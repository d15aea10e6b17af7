// Stand-in for Google Mobile Ads' AdListener (not served by Maven Central): callbacks of an interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
