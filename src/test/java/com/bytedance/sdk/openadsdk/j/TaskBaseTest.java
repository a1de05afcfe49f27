/*
 * Robolectric tests of a_2 through a small subclass. One test checks the HTTP requests that a(...)
 * sends to a local server, and the other checks the percentages its progress listener receives.
 * The flag e_2.g is static and a test changes it, so resetFlags sets it back to 0 after each test.
 */
package com.bytedance.sdk.openadsdk.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.j.b.c;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's task base a_2: its ranged request and its progress reports. */
@RunWith(RobolectricTestRunner.class)
public class TaskBaseTest {

    static class Task extends a_2 {
        Task(com.bytedance.sdk.openadsdk.j.a.a source) {
            super(source, new c());
        }
    }

    @After
    public void resetFlags() {
        e_2.g = 0;
    }

    @Test
    public void sendsTheRangedRequestWithTheCopiedHeaders() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; the URL is built from the port that was bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v", exchange -> {
            Headers h = exchange.getRequestHeaders();
            // Each request adds one line: the method, the Range header, the first X-Id and whether
            // Proxy-Connection arrived.
            seen.add(exchange.getRequestMethod() + " " + h.getFirst("Range") + " " + h.getFirst("X-Id")
                    + " " + h.containsKey("Proxy-Connection"));
            exchange.sendResponseHeaders(206, -1);
            exchange.close();
        });
        server.start();
        try {
            Task task = new Task(new com.bytedance.sdk.openadsdk.j.a.a());
            // The expected lines show that the given range header does not replace the computed
            // one, that Proxy-Connection is dropped and that X-Id arrives as 7.
            task.f = Arrays.asList(new i.b("range", "bytes=9-9"), new i.b("Proxy-Connection", "keep-alive"),
                    new i.b("X-Id", "1"), new i.b("X-Id", "7"));
            l.a target = new l.a("http://127.0.0.1:" + server.getAddress().getPort() + "/v", "v");

            com.bytedance.sdk.openadsdk.j.e.a response = task.a(target, 2, 5, "GET");
            assertEquals(206, response.code);
            response.close();
            // The lowercase method is expected to be sent as HEAD, and an end of -1 gives the open
            // range bytes=3-.
            task.a(target, 3, -1, "head").close();
            task.k = true;
            // With k set, the call is expected to return null, send nothing and clear k.
            assertNull(task.a(target, 0, 1, "GET"));
            assertFalse(task.k);
            // A start and end of -1 are expected to send no Range header at all.
            task.a(target, -1, -1, "GET").close();

            assertEquals(Arrays.asList("GET bytes=2-5 7 false", "HEAD bytes=3- 7 false",
                    "GET null 7 false"), seen);
        } finally {
            server.stop(0);
        }
    }

    /** Feeds the progress steps to the task and returns the percentages its listener heard. */
    private static List<Integer> progress(Task task, int... currents) {
        List<Integer> heard = new ArrayList<>();
        task.e = (t, percent) -> heard.add(percent);
        for (int current : currents) {
            // The expected results fit current / 200 as a percentage, capped: 100 gives 50 and 300
            // gives 100.
            task.a(200, current);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard;
    }

    @Test
    public void reportsEachRisingPercentageOnceWhereTheModeAsksForIt() {
        assertEquals(Arrays.asList(), progress(new Task(new com.bytedance.sdk.openadsdk.j.a.b()), 100));

        e_2.g = 2;
        // In mode 2 with source b, 0 gives 0, 1 (0.5%) adds nothing new, 100 gives 50, 50 and the
        // repeated 100 add nothing, and 300 gives 100.
        assertEquals(Arrays.asList(0, 50, 100),
                progress(new Task(new com.bytedance.sdk.openadsdk.j.a.b()), 0, 1, 100, 50, 100, 300));
        assertEquals(Arrays.asList(), progress(new Task(new com.bytedance.sdk.openadsdk.j.a.a()), 100));

        e_2.g = 1;
        assertEquals(Arrays.asList(50), progress(new Task(new com.bytedance.sdk.openadsdk.j.a.a()), 100));
    }
}
