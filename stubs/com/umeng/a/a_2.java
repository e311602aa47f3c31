/* Stand-in for a class of the full Umeng SDK that the served common jar lacks; see README. */
package com.umeng.a;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/** Umeng start-up: hands on to the served UMConfigure. */
public final class a_2 {
    private static final String APP_KEY = "YOUR_UMENG_APPKEY";

    public static void a(Context context) {
        UMConfigure.preInit(context, APP_KEY, "default");
        UMConfigure.init(context, APP_KEY, "default", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
