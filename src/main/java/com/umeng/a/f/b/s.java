package com.umeng.a.f.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;

public final class s
  extends c
{
  private Context d;
  
  public s(Context context)
  {
    super("uop");
    this.d = context;
  }
  
  // Stored "uopdta" value, or an empty string when no preferences are available
  @Override
  public final String b()
  {
    SharedPreferences preferences = PreferenceWrapper.getDefault(this.d);
    if (preferences != null) {
      // A missing key also yields an empty string, so this method never returns null.
      return preferences.getString("uopdta", "");
    }
    return "";
  }
}
