/* Stand-in for the HTTP client library the app was built with (not served here): a real GET over HttpURLConnection; see README. */
package com.net.http;

import com.net.http.request.GetRequest;

public final class HttpClient {
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Stops every request still running; their callbacks are not called any more. */
    public void cancelAll() {
        com.a.a.j.a.b.cancelRunning();
    }
}
