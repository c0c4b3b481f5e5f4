/*
 * Runs HttpManager.requestSync against a JDK HttpServer bound to a free loopback port, which is
 * started before each test and stopped after it. A Recorder callback keeps the response body, the
 * failure status, every progress value and whether onAllRequestsDone ran, and the tests assert on
 * those fields once the synchronous call returns. The /upload handler answers {"id":1} only for a
 * multipart POST that holds the pic file part and the status field, and "bad request" for anything
 * else. The /broken handler drains the body and answers 500 with no body.
 */
package com.renvozo.libmtsns.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvozo.libmtsns.http.manager.HttpManager;
import com.renvozo.libmtsns.net.api.RequestCallback;
import com.renvozo.libmtsns.net.model.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {

    static class Recorder extends RequestCallback {
        final List<Integer> progress = new ArrayList<Integer>();
        String body;
        /**
         * Stays -1 unless onRequestFailure runs, so a test can tell that no failure was reported.
         */
        int failedStatus = -1;
        boolean done;

        @Override
        public boolean onRequestSuccess(String url, long startTime, String response) {
            body = response;
            return true;
        }

        @Override
        public void onRequestFailure(String url, long startTime, int statusCode, Exception exception) {
            failedStatus = statusCode;
        }

        @Override
        public void onRequestProgress(String url, long startTime, int value) {
            progress.add(value);
        }

        @Override
        public void onAllRequestsDone() {
            done = true;
        }
    }

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Joins method, Content-Type and body into one text so the checks below can match
                // on it. A multipart Content-Type begins with multipart/form-data, so startsWith
                // still matches when a boundary parameter follows.
                String request = exchange.getRequestMethod() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + read(exchange.getRequestBody());
                boolean multipart = request.startsWith("POST multipart/form-data")
                        && request.contains("name=\"pic\"; filename=\"pic.jpg\"") && request.contains("PICTUREDATA")
                        && request.contains("name=\"status\"") && request.contains("\u4f60\u597d");
                reply(exchange, 200, multipart ? "{\"id\":1}" : "bad request");
            }
        });
        server.createContext("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                read(exchange.getRequestBody());
                reply(exchange, 500, "");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // A length of -1 tells HttpServer there is no body, which the empty 500 reply needs; 0
        // would announce a chunked body instead.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    @Test
    public void postsAMultipartRequestAndReportsProgress() throws IOException {
        // The file has to be called pic.jpg because the /upload handler looks for that filename in
        // the part header.
        File named = new File(Files.createTempDirectory("upload").toFile(), "pic.jpg");
        FileOutputStream out = new FileOutputStream(named);
        // 20,000 copies of the 11-byte marker make a 220,000-byte file, large enough for several
        // progress reports.
        for (int i = 0; i < 20000; i++) {
            out.write("PICTUREDATA".getBytes("UTF-8"));
        }
        out.close();
        named.deleteOnExit();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pic", named);
        params.put("status", "\u4f60\u597d");
        Recorder callback = new Recorder();
        HttpManager.getInstance().requestSync(callback, new HttpRequest(base + "/upload", params));

        assertEquals("{\"id\":1}", callback.body);
        assertTrue(callback.done);
        // Progress must end at 100, arrive in more than two steps and rise strictly at each step.
        assertEquals(100, (int) callback.progress.get(callback.progress.size() - 1));
        assertTrue(callback.progress.size() > 2);
        for (int i = 1; i < callback.progress.size(); i++) {
            assertTrue(callback.progress.get(i) > callback.progress.get(i - 1));
        }
    }

    @Test
    public void errorStatusWithoutBodyFailsTheBatch() {
        Recorder callback = new Recorder();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("status", "x");
        // Two requests in one batch. The first gets 500, and the batch stops there:
        // onAllRequestsDone never runs and no success body is recorded, not even the reply from
        // /upload.
        HttpManager.getInstance().requestSync(callback, new HttpRequest(base + "/broken", params),
                new HttpRequest(base + "/upload", null));
        assertEquals(500, callback.failedStatus);
        assertFalse(callback.done);
        assertEquals(null, callback.body);
    }
}
