/* Stand-in for the HTTP client library the app was built with (not served here): a real GET over HttpURLConnection; see README. */
package com.a.a.i;

/** Download progress. */
public final class c {
    /** Fraction done, 0 to 1. */
    public final float f;

    public c(float fraction) {
        f = fraction;
    }
}
