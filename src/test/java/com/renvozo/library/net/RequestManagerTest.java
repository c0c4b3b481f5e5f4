/*
 * Tests the request manager from DownloadFactory.getManager, for text fetches and file downloads,
 * against a loopback JDK HttpServer started before each test. Each Recorder pushes its callbacks
 * onto the shared events queue. next and nextSkippingProgress take them off in order, so every
 * test asserts on the exact sequence of start, progress, status, success and failure events. The
 * @After step also clears the proxy properties, because the proxy test sets them for the whole
 * JVM.
 */
package com.renvozo.library.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvozo.library.net.core.NetEngine;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

	private HttpServer server;
	private String base;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A blocking queue passes callbacks from any thread to the test thread in order.
	 */
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

	/** Records each callback as "name:value". */
	private class Recorder<T> extends RequestCallback<T> {
		/**
		 * Set by onStart and read from the test thread in cancelStopsTheDownload, hence volatile.
		 */
		volatile int id;

		@Override
		public void onStart(int id) {
			this.id = id;
			events.add("start");
		}

		@Override
		public void onFailure(int id, int code, Exception exception) {
			events.add("failure:" + code);
		}

		@Override
		public void onProgress(int id, long progress, long size) {
			events.add("progress:" + progress + "/" + size);
		}

		@Override
		public void onSuccess(int id, T result, String text) {
			events.add("success:" + text);
		}

		@Override
		public void onStatusChanged(int id, int status) {
			events.add("status:" + status);
		}
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Sends 50,000 bytes in 1,000-byte chunks, 100 ms apart. */
	static void replySlowly(HttpExchange exchange) throws java.io.IOException {
		exchange.sendResponseHeaders(200, 50000);
		OutputStream out = exchange.getResponseBody();
		try {
			for (int i = 0; i < 50; i++) {
				out.write(new byte[1000]);
				out.flush();
				// At 100 ms a chunk, the whole body takes about five seconds, long enough to
				// cancel or pause a transfer partway through.
				Thread.sleep(100);
			}
			out.close();
		} catch (Exception e) {
			// the client went away
		}
		exchange.close();
	}

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/app/android.json", exchange -> reply(exchange, 200,
				"{\"index\":\"首页\"}".getBytes(StandardCharsets.UTF_8)));
		server.createContext("/missing", exchange -> reply(exchange, 404, "no".getBytes()));
		server.createContext("/image.jpg", exchange -> reply(exchange, 200, new byte[20000]));
		server.createContext("/slow", RequestManagerTest::replySlowly);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private String next() throws InterruptedException {
		// Gives null when nothing arrives within ten seconds, so a missing event fails the
		// assertion instead of blocking the test.
		return events.poll(10, TimeUnit.SECONDS);
	}

	private String nextSkippingProgress() throws InterruptedException {
		String event;
		do {
			event = next();
		} while (event != null && event.startsWith("progress"));
		return event;
	}

	@Test
	public void textFetchGoesThroughTheSystemProxy() throws Exception {
		// The URL names a host other than this server. With the proxy properties pointing at the
		// local server, the request still reaches it, and HttpServer routes the proxied request to
		// /app/android.json by its path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		DownloadFactory.getManager().getString(context, "http://api.example/app/android.json",
				new Recorder<String>());
		assertEquals("start", next());
		assertEquals("success:{\"index\":\"首页\"}", nextSkippingProgress());
	}

	@Test
	public void httpErrorIsAFailure() throws Exception {
		DownloadFactory.getManager().getString(context, base + "/missing", new Recorder<String>());
		assertEquals("start", next());
		// A 404 is reported as failure code -9, and nothing else follows within half a second.
		assertEquals("failure:-9", nextSkippingProgress());
		assertNull(events.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void unreachableHostIsAFailure() throws Exception {
		// Stopping the server first makes the connection fail, which is reported as code -1 with
		// no progress event in between.
		server.stop(0);
		DownloadFactory.getManager().getString(context, base + "/app/android.json", new Recorder<String>());
		assertEquals("start", next());
		assertEquals("failure:-1", next());
	}

	@Test
	public void downloadWritesTheFileWithProgress() throws Exception {
		File target = new File(context.getCacheDir(), "ad_share/image.adp");
		DownloadFactory.getManager().download(context, base + "/image.jpg", target.getPath(),
				new Recorder<Integer>());
		assertEquals("start", next());
		String event = next();
		assertTrue(event, event.startsWith("progress:"));
		// A finished download reports success with empty text.
		assertEquals("success:", nextSkippingProgress());
		assertArrayEquals(new byte[20000], Files.readAllBytes(target.toPath()));
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		File target = new File(context.getCacheDir(), "slow.bin");
		Recorder<Integer> callback = new Recorder<Integer>();
		DownloadFactory.getManager().download(context, base + "/slow", target.getPath(), callback);
		assertEquals("start", next());
		assertTrue(next().startsWith("progress:"));
		// The id was captured by the Recorder's onStart.
		AbstractRequestManager.cancel(callback.id);
		assertEquals("status:" + NetEngine.STATUS_CANCELED, nextSkippingProgress());
		// After the canceled status, only progress events may still arrive; the loop drains them
		// until a full second passes with none.
		for (String late; (late = events.poll(1, TimeUnit.SECONDS)) != null;) {
			assertTrue(late, late.startsWith("progress:"));
		}
		// The file stays shorter than the 50,000 bytes the server would have sent.
		assertTrue(target.length() < 50000);
	}
}
