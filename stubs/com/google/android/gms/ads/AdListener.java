/* Stand-in for Google Mobile Ads (not served here): no ad server is asked; see README. */
package com.google.android.gms.ads;

/** Ad events; the app overrides the ones it needs. */
public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdImpression() {}
    public void onAdLeftApplication() {}
    public void onAdLoaded() {}
}
