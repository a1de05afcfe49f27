// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// an HTTP response.
package com.bytedance.sdk.openadsdk.j.e;

import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** The response to a j.e.f request; close() ends the connection. */
public class a implements Closeable {
    public final int code;
    public final Map<String, List<String>> headers;
    /** The body, or the error body for a code of 400 and up (may be null). */
    public final InputStream body;
    private final HttpURLConnection connection;

    a(HttpURLConnection connection, InputStream body) throws java.io.IOException {
        this.connection = connection;
        this.code = connection.getResponseCode();
        this.headers = connection.getHeaderFields();
        this.body = body;
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
