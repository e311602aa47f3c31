/*
 * Performs a blocking HTTP GET and returns the whole response body decoded as UTF-8, or null on
 * any failure. The stream is read synchronously, so on Android it must not run on the main thread.
 */
package com.velmeza.colorflashscreen.b;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {
    public static String fetchText(String urlString) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            // This limits only the connect phase, to 3000 ms. No read timeout is set, so the read
            // loop waits as long as the server keeps the stream open.
            conn.setConnectTimeout(3000);
            // For status codes of 400 and above, getInputStream throws, which lands in the catch
            // and yields null.
            BufferedInputStream inputStream = new BufferedInputStream(
                conn.getInputStream());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            conn.getResponseCode();
            byte[] buffer = new byte[1024];
            int len;
            // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                outputStream.flush();
            }
            outputStream.close();
            inputStream.close();
            return outputStream.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
