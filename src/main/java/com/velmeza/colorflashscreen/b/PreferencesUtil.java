/*
 * Stores int and boolean values in one private SharedPreferences file named "LoveSharedFlashUtil",
 * and all three methods read or write that same file.
 */
package com.velmeza.colorflashscreen.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmeza.colorflashscreen.R;

public final class PreferencesUtil
{
    public static int getIntPref(Context context, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("LoveSharedFlashUtil",Context.MODE_PRIVATE);
        // When the key is absent, the default is the resource id of the first caller-name
        // drawable, so callers always get a usable image id.
        return prefs.getInt(key, R.drawable.lovell_callname1);
    }
    
    public static void putBoolPref(Context context, String key, boolean value)
    {
        SharedPreferences prefs = context.getSharedPreferences("LoveSharedFlashUtil",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns only after the write
        // finishes.
        editor.commit();
    }
    
   
    public static boolean getBoolPref(Context context, String key, boolean defaultValue)
    {
        SharedPreferences prefs = context.getSharedPreferences("LoveSharedFlashUtil",Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }
}
