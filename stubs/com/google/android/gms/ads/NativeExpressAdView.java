/* Stand-in for Google Mobile Ads (not served here): no ad server is asked; see README. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A blank view of the ad's size; a load is reported as done on the next turn of the main thread. */
public final class NativeExpressAdView extends View {
    private final VideoController videoController = new VideoController();
    private AdListener listener = new AdListener() {};

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setVideoOptions(VideoOptions videoOptions) {}

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        // This always reports onAdLoaded and draws nothing, whereas the real view fetches an ad
        // and may report onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    /** A load still pending reports nothing after this. */
    public void destroy() {
        listener = new AdListener() {};
    }
}
