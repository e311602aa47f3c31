/*
 * Initialises the app-wide SDKs once per process before any activity runs: the banner ad network,
 * the social SDK with its event logging, and the analytics library, which is pre-initialised and
 * then fully initialised; instance exposes the Application statically.
 */
package com.velmeza.colorflashscreen.loveacty;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.commonsdk.UMConfigure;

public class VelmeZaApp extends Application {
    public static VelmeZaApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AudienceNetworkAds.initialize(this);
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "default");
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "default", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
