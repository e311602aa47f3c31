/* Stand-in for the HTTP client library the app was built with (not served here): a real GET over HttpURLConnection; see README. */
package com.a.a.j.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A request: execute() runs it on a worker thread and reports to the callback on the main thread. */
public abstract class b<T, R extends b> {
    private static final Set<b<?, ?>> running = ConcurrentHashMap.newKeySet();

    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    protected b(String url) {
        this.url = url;
    }

    /** Requests are cancelled all at once, so the tag is not kept. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        return (R) this;
    }

    public static void cancelRunning() {
        for (b<?, ?> request : running) {
            request.cancelled = true;
        }
        running.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final com.a.a.c.c callback) {
        running.add(this);
        post(() -> callback.a((b) this));
        new Thread(() -> {
            File file;
            try {
                file = download(callback);
            } catch (IOException e) {
                file = null;
            }
            running.remove(this);
            final File saved = file;
            post(() -> {
                if (saved == null) {
                    callback.b();
                } else {
                    callback.a(new com.a.a.i.d<>(saved));
                    callback.a();
                }
            });
        }).start();
    }

    /** GETs url into the callback's folder (made when absent) and file; an error status throws. */
    private File download(final com.a.a.c.c callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            long total = connection.getContentLengthLong();
            File dir = new File(callback.folder);
            dir.mkdirs();
            File file = new File(dir, callback.fileName);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int count;
                while ((count = in.read(buffer)) != -1 && !cancelled) {
                    out.write(buffer, 0, count);
                    done += count;
                    final com.a.a.i.c progress = new com.a.a.i.c(total > 0 ? (float) done / total : 0f);
                    post(() -> callback.a(progress));
                }
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }

    /** Runs on the main thread unless the request was cancelled by then. */
    private void post(final Runnable action) {
        mainHandler.post(() -> {
            if (!cancelled) {
                action.run();
            }
        });
    }
}
