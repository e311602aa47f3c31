/* Stand-in for the HTTP client library the app was built with (not served here): a real GET over HttpURLConnection; see README. */
package com.a.a.c;

import java.io.File;

/**
 * Callback of a download into folder/fileName. All methods are called on the main thread:
 * a(request) at the start, a(progress) as bytes arrive, a(response) then a() on success, b() on failure.
 */
public abstract class c {
    public final String folder;
    public final String fileName;

    public c(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void a(com.a.a.j.a.b<File, ? extends com.a.a.j.a.b> request) {}

    public void a(com.a.a.i.c progress) {}

    public void a(com.a.a.i.d<File> response) {}

    public abstract void a();

    public void b() {}
}
