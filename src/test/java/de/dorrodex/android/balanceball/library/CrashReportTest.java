/*
 * Runs a small HTTP server on port 80 of the loopback address that parses each form posted to the
 * report path into a map and answers with ok. The test installs a recording handler first, starts
 * the main activity so the app puts its own handler in front of it, then feeds that handler a
 * three-level exception chain. It checks the posted fields and that the same exception reached the
 * recording handler, then repeats the call with the server stopped.
 */
package de.dorrodex.android.balanceball.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Job 18: an uncaught exception is posted as a form to the report address, which the test's hosts
 * file points at this machine, then handed to the previous handler.
 */
public class CrashReportTest extends GameTestBase {
    /**
     * Filled from the server's thread; each entry is one decoded form.
     */
    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    /**
     * Every exception the recording handler received, in the order it received them.
     */
    private final List<Throwable> handedOn = new ArrayList<Throwable>();

    private HttpServer reportServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/android/exception.php", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1;)
                body.write(b);
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : body.toString("UTF-8").split("&")) {
                // The limit of 2 keeps any later '=' inside the value; a pair with no '=' is
                // stored with a null value.
                String[] parts = pair.split("=", 2);
                form.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : null);
            }
            reports.add(form);
            // The length 2 matches the two bytes of the reply written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void crashIsPostedThenHandedToThePreviousHandler() throws Exception {
        // Set before the activity starts so it is the default handler in place when the app
        // installs its own.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        MainActivity main = start(MainActivity.class, new Intent());
        // By now the app's handler has replaced the recording one as the process default.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof MyUncaughtExceptionHandler);

        HttpServer server = reportServer();
        Exception crash = new IllegalStateException("boom", new IOException("disk", new EOFException("deeper")));
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
        } finally {
            // The server is stopped even if the handler throws, freeing port 80 for the offline
            // case below and for later tests.
            server.stop(0);
        }
        assertEquals(1, reports.size());
        Map<String, String> form = reports.get(0);
        assertEquals("java.lang.IllegalStateException", form.get("class"));
        assertEquals("boom", form.get("message"));
        assertEquals(main.getPackageName(), form.get("package"));
        assertEquals("1.0", form.get("appversion"));
        assertEquals("35", form.get("sdk"));
        assertTrue(form.containsKey("android_id"));
        String stacktrace = form.get("stacktrace");
        // The trace starts with the top frame as class/method followed by its line label, here the
        // frame of this test method.
        assertTrue(stacktrace.startsWith(CrashReportTest.class.getName() + "/crashIsPostedThenHandedToThePreviousHandler (Zeile: "));
        // One level of cause is reported, the cause's own cause is not.
        assertTrue(stacktrace.contains("\r\n     Caused by: java.io.IOException disk\r\n"));
        assertFalse(stacktrace.contains("EOFException"));
        assertEquals(1, handedOn.size());
        assertEquals(crash, handedOn.get(0));

        // With no report server the original exception is still handed on.
        Exception second = new RuntimeException("offline");
        // Nothing listens now, so the post fails: reports stays at one while the exception still
        // reaches the recording handler.
        handler.uncaughtException(Thread.currentThread(), second);
        assertEquals(1, reports.size());
        assertEquals(second, handedOn.get(1));
    }
}
