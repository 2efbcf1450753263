/*
 * Opens the url's stream, copies it in 8 KB chunks into memory and decodes the whole body as
 * UTF-8. Every IOException, including a malformed url, is logged and turned into null, so callers
 * check for null rather than catch.
 */
package com.sap.icc.csd.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the body of a GET request as text.
 */
public class TextFetcher {

    /**
     * Returns the body of a GET on url, or null when nothing could be fetched, such as for a
     * malformed url, an unreachable host or an error status.
     */
    public String fetch(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 only at the end of the stream, and each pass writes just its n
                // bytes, so a short last read adds no leftover bytes from the buffer.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("TextFetcher", "Nothing fetched from " + url + ": " + e);
            return null;
        }
    }
}
