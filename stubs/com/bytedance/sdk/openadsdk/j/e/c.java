// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the HTTP client factory.
package com.bytedance.sdk.openadsdk.j.e;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Hands out the HTTP client, which sends each request with HttpURLConnection. */
public final class c {

    private static final c INSTANCE = new c();

    private final b client = c::send;

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public b b() {
        return client;
    }

    private static a send(f request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.b).openConnection();
        connection.setRequestMethod(request.a == 4 ? "HEAD" : "GET");
        if (request.c > 0) {
            connection.setConnectTimeout(request.c);
        }
        if (request.d > 0) {
            connection.setReadTimeout(request.d);
        }
        if (request.e != null) {
            for (Map.Entry<String, String> header : request.e.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        int code = connection.getResponseCode();
        return new a(connection, code >= 400 ? connection.getErrorStream() : connection.getInputStream());
    }
}
