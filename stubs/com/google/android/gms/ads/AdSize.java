/* Stand-in for Google Mobile Ads (not served here): no ad server is asked; see README. */
package com.google.android.gms.ads;

/** Ad size in dp. */
public final class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
