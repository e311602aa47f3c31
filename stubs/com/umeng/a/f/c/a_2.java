/* Stand-in for a class of the full Umeng SDK that the served common jar lacks; see README. */
package com.umeng.a.f.c;

import android.content.Context;
import android.content.SharedPreferences;

/** Umeng's own preferences file. */
public final class a_2 {
    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
    }
}
