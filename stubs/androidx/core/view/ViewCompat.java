/*
 * Holds only these ten static setters, unlike androidx.core's ViewCompat, which has many other
 * members.
 */
package androidx.core.view;

import android.view.View;

/**
 * Stand-in for androidx.core's ViewCompat, which is not served here: the daimajia animation
 * library calls these ten setters, and each hands on to the View itself.
 */
public final class ViewCompat {
    private ViewCompat() {}
    public static void setAlpha(View v, float f) { v.setAlpha(f); }
    public static void setPivotX(View v, float f) { v.setPivotX(f); }
    public static void setPivotY(View v, float f) { v.setPivotY(f); }
    public static void setRotation(View v, float f) { v.setRotation(f); }
    public static void setRotationX(View v, float f) { v.setRotationX(f); }
    public static void setRotationY(View v, float f) { v.setRotationY(f); }
    public static void setScaleX(View v, float f) { v.setScaleX(f); }
    public static void setScaleY(View v, float f) { v.setScaleY(f); }
    public static void setTranslationX(View v, float f) { v.setTranslationX(f); }
    public static void setTranslationY(View v, float f) { v.setTranslationY(f); }
}
