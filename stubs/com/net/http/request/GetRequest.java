/* Stand-in for the HTTP client library the app was built with (not served here): a real GET over HttpURLConnection; see README. */
package com.net.http.request;

public final class GetRequest<T> extends com.a.a.j.a.b<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }
}
