/*
 * Sends Umeng events whose labels are built from a screen and an action. It also holds the string
 * constants the rest of the app passes as event ids.
 */
package com.velmeza.colorflashscreen.loveacty;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Ad events reported to Umeng, and the ciphertexts of the Play services ad unit ids.
 */
public final class AnalyticsHelper {
    /**
     * These are event ids, passed as logEvent's event argument.
     */
    public static final String bannerEvent = "banner";
    public static final String mainEvent = "main";
    public static final String downEvent = "down";
    public static final String downPlayEvent = "downplay";
    public static final String avatarEvent = "avatar";

    // Base64 DES ciphertexts of the interstitial and native ad unit ids, decrypted with CryptoUtil.
    public static final String cipherTextC = "YOUR_INTERSTITIAL_CIPHERTEXT";
    public static final String cipherTextD = "YOUR_NATIVE_AD_CIPHERTEXT";

    /**
     * Reports event with the label "screen_action", for example banner with "main_show".
     */
    public static void logEvent(Context context, String event, String screen, String action) {
        // A null screen or action becomes the text null inside the label, as Java string
        // concatenation does.
        MobclickAgent.onEvent(context, event, screen + "_" + action);
    }
}
