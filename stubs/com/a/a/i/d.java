/* Stand-in for the HTTP client library the app was built with (not served here): a real GET over HttpURLConnection; see README. */
package com.a.a.i;

/** A successful response and its body. */
public final class d<T> {
    public final T body;

    public d(T body) {
        this.body = body;
    }
}
