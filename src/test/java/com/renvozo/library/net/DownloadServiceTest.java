/*
 * Tests DownloadService end to end against a loopback JDK HttpServer. startDownload queues a
 * service intent, start builds the service from that intent, and runUntil advances the main looper
 * while real network threads do the transfer. RecordingListener appends each listener call to the
 * static calls list as start:name, complete:path or cancel:name. Three paths serve the tests.
 * /app.apk sends 30,000 bytes once replyAllowed is released. /slow.apk sends 50,000 bytes over
 * about five seconds. /ranged.apk does the same for a plain request but answers a Range request
 * with 206 and the rest of the 50,000 bytes.
 */
package com.renvozo.library.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/**
	 * Static because the tests hand DownloadService only the listener class, not an instance. It
	 * is cleared before each test.
	 */
	static final List<String> calls = new CopyOnWriteArrayList<String>();

	public static class RecordingListener implements DownloadListener {
		@Override
		public void onStart(Context context, DownloadInfo info) {
			calls.add("start:" + info.getName());
		}

		@Override
		public boolean onComplete(Context context, DownloadInfo info) {
			calls.add("complete:" + info.getPath());
			return false;
		}

		@Override
		public void onCancel(Context context, DownloadInfo info) {
			calls.add("cancel:" + info.getName());
		}
	}

	private HttpServer server;
	private String base;
	private final Application context = RuntimeEnvironment.getApplication();
	private final byte[] apk = new byte[30000];
	/** Holds the reply until the main looper has run the task's start message, as on a free main thread. */
	private final CountDownLatch replyAllowed = new CountDownLatch(1);
	/** The Range header of each request for /ranged.apk, "null" where none was sent. */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();

	@Before
	public void startServer() throws Exception {
		calls.clear();
		// A nonzero last byte keeps the served file from being all zeros, so the byte-for-byte
		// comparison shows that the whole file arrived.
		apk[29999] = 7;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/app.apk", exchange -> {
			try {
				replyAllowed.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.createContext("/slow.apk", RequestManagerTest::replySlowly);
		server.createContext("/ranged.apk", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			if (range == null) {
				RequestManagerTest.replySlowly(exchange);
				return;
			}
			// Keeps only the digits of the header, so "bytes=12000-" gives a start offset of
			// 12000.
			int from = Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-49999/50000");
			// Sends 206 with the 50,000 - from bytes that remain, so a resumed file still ends at
			// 50,000 bytes.
			exchange.sendResponseHeaders(206, 50000 - from);
			exchange.getResponseBody().write(new byte[50000 - from]);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Takes the intent that startDownload queued, checks that its notificationId extra is the
	 * returned id, then creates the service and delivers that intent as start id 1.
	 */
	private DownloadService start(int id) {
		Intent intent = shadowOf(context).getNextStartedService();
		assertEquals(id, intent.getIntExtra("notificationId", -1));
		return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
	}

	/** Runs the main looper, where the tasks report, until the condition holds. */
	private static void runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// At most 500 rounds, each advancing the looper clock 20 ms and sleeping 10 ms of real
		// time, so a network thread has at least five seconds before the final assert fails.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	@Test
	public void downloadWritesFileTellsListenerAndNotifies() throws Exception {
		File dir = new File(context.getCacheDir(), "download");
		int id = DownloadService.startDownload(context, base + "/app.apk", dir.getPath() + "/", false, null,
				RecordingListener.class);
		start(id);
		// Lets the start message run before the server is allowed to reply.
		shadowOf(Looper.getMainLooper()).idle();
		replyAllowed.countDown();
		File file = new File(dir, "app.apk");
		runUntil(() -> calls.contains("complete:" + file.getPath()));
		// The start call must come before anything else.
		assertEquals("start:app.apk", calls.get(0));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(manager).getNotification(id));
		// A finished download is no longer counted as downloading.
		assertFalse(DownloadService.isDownloading(context, base + "/app.apk"));
	}

	@Test
	public void cancelButtonStopsTheDownload() throws Exception {
		File dir = new File(context.getCacheDir(), "download");
		String url = base + "/slow.apk";
		int id = DownloadService.startDownload(context, url, dir.getPath() + "/", false, null,
				RecordingListener.class);
		DownloadService service = start(id);
		// Waits until bytes are flowing, so the cancel lands mid-transfer.
		runUntil(() -> DownloadService.tasks.get(id).currentBytes > 0);
		assertTrue(DownloadService.isDownloading(context, url));

		Intent cancel = new Intent(context, DownloadService.class);
		// The message extra is "<id>:<command>", and it is sent to the running service as a new
		// start command.
		cancel.putExtra("com.renvozo.netlib.download.msg", id + ":cancel");
		service.onStartCommand(cancel, 0, 2);
		runUntil(() -> calls.contains("cancel:slow.apk"));
		assertFalse(DownloadService.isDownloading(context, url));
		long size = new File(dir, "slow.apk").length();
		// A length that is unchanged after half a second shows that writing has stopped, and
		// staying under 50,000 shows it stopped before the end.
		Thread.sleep(500);
		assertEquals(size, new File(dir, "slow.apk").length());
		assertTrue(size < 50000);
	}

	@Test
	public void continueAfterPauseResumesTheKeptFile() throws Exception {
		File dir = new File(context.getCacheDir(), "download");
		File file = new File(dir, "ranged.apk");
		int id = DownloadService.startDownload(context, base + "/ranged.apk", dir.getPath() + "/", true, null,
				RecordingListener.class);
		DownloadService service = start(id);
		runUntil(() -> DownloadService.tasks.get(id).currentBytes > 0);

		Intent toggle = new Intent(context, DownloadService.class);
		toggle.putExtra("com.renvozo.netlib.download.msg", id + ":continue");
		// The same continue message toggles: the first delivery pauses, the second resumes.
		service.onStartCommand(toggle, 0, 2); // pause
		Thread.sleep(500);
		// The pause keeps the partial file on disk.
		assertTrue(file.length() > 0);
		service.onStartCommand(toggle, 0, 3); // continue
		// The resume makes a second request, and that request carries a Range header, so the
		// download continues from the kept bytes instead of starting over.
		runUntil(() -> ranges.size() == 2);
		assertTrue(ranges.get(1), ranges.get(1).startsWith("bytes="));
		runUntil(() -> calls.contains("complete:" + file.getPath()));
		assertEquals(50000, file.length());
	}
}
