/*
 * Robolectric tests of LocalBusinessManager against a local HTTP server that answers from a
 * temporary folder. They check the VOD URL it builds, a p2p download through the core's download
 * path, and a multipart upload to its upload path. SdkTestSupport.reply registers a canned body
 * for a path. With no body registered, the tests expect a download to fail with 404 and an upload
 * with 500. Each test records callbacks with Calls and waits on its latch.
 */
package com.melmera.android.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melmera.android.sdk.IDownloadCallBack;
import com.melmera.android.sdk.IUploadCallBack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerStandIn;

/** VOD URL, p2p download and upload through the local core's stand-in (port 32717). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalBusinessManagerTest {

	/**
	 * A new folder in every test, so replies registered in one test do not leak into the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ServerStandIn server;
	private File data;

	/** Records the callbacks as text, "done/total", "success name msg", "failure code". */
	static class Calls implements IDownloadCallBack, IUploadCallBack {
		/**
		 * Thread-safe list, because callbacks can arrive on worker threads while the test thread
		 * reads it.
		 */
		final List<String> calls = new CopyOnWriteArrayList<>();
		/**
		 * Released by the first success or failure; a later terminal call only adds to the list.
		 */
		final CountDownLatch end = new CountDownLatch(1);

		public void onProcess(long doneSize, long totalSize) {
			calls.add(doneSize + "/" + totalSize);
		}

		public void onSuccess(String filename, String msg) {
			calls.add("success " + filename + " " + msg);
			end.countDown();
		}

		public void onFailure(int code, String msg) {
			calls.add("failure " + code);
			end.countDown();
		}

		List<String> await() throws InterruptedException {
			// Fails the test when no terminal callback arrives within 10 seconds; it returns the
			// live list, which can still grow.
			assertTrue(end.await(10, TimeUnit.SECONDS));
			return calls;
		}
	}

	@Before
	public void setUp() throws Exception {
		data = tmp.newFolder("server");
		server = ServerStandIn.start(data);
	}

	@Test
	public void playsAndDownloadsThroughTheLocalCore() throws Exception {
		LocalBusinessManager local = LocalBusinessManager.getInstance();
		assertEquals("http://127.0.0.1:32717/vod?url=a.example/x.mp4&user=u1",
				local.getVideoUrl("u1", "http://a.example/x.mp4"));

		// "movie bytes" is 11 bytes, which sets the progress expected below.
		SdkTestSupport.reply(data, "127.0.0.1/download", "movie bytes");
		Calls calls = new Calls();
		// 0 is the call's own return value; the outcome arrives separately through calls.
		assertEquals(0, local.p2pDownloadFile(RuntimeEnvironment.getApplication(), "u1", "http://a.example/x.mp4", calls));
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "x.mp4");
		// One progress call, 11/11, then success with the file named after the last segment of the
		// url parameter.
		assertEquals("[11/11, success " + file.getPath() + " success]", calls.await().toString());
		assertEquals("movie bytes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// Unlike the VOD URL, the download request keeps the scheme in url=.
		assertEquals("[GET 127.0.0.1/download?url=http://a.example/x.mp4&user=u1]", server.requests().toString());
	}

	@Test
	public void aDownloadTheCoreCannotServeFails() throws Exception {
		Calls calls = new Calls();
		LocalBusinessManager.getInstance().p2pDownloadFile(RuntimeEnvironment.getApplication(), "u1",
				"http://a.example/missing.mp4", calls);
		// No reply is registered for the download path here, so the core's 404 reaches onFailure
		// as its code.
		assertEquals("[failure 404]", calls.await().toString());
	}

	@Test
	public void uploadsAFileAsMultipartForm() throws Exception {
		SdkTestSupport.reply(data, "127.0.0.1/upload", "{\"err_code\":0}");
		File dir = tmp.newFolder("local");
		Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		Calls calls = new Calls();
		// Token and cert data are null, and the public flag is true.
		LocalBusinessManager.getInstance().uploadFile("u1", null, null, dir.getPath(), "a.txt", true, calls);

		assertEquals("[5/5, success a.txt success]", calls.await().toString());
		// The body uses the ****** boundary and the form field uploadedfile; the query carries
		// user and public=yes, joined by a doubled &.
		assertEquals("--******\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"a.txt\"\r\n\r\n"
				+ "hello\r\n--******--\r\n", server.lastBody("POST 127.0.0.1/upload?user=u1&&public=yes"));
	}

	@Test
	public void anUploadTheCoreRefusesFailsOnce() throws Exception {
		File dir = tmp.newFolder("local");
		Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		Calls calls = new Calls();
		LocalBusinessManager.getInstance().uploadFile("u1", null, null, dir.getPath(), "a.txt", true, calls);
		calls.await();
		// Waits past the terminal callback, then checks that only one failure arrived: progress
		// for all 5 bytes of "hello", then a single failure 500.
		Thread.sleep(500);
		assertEquals("[5/5, failure 500]", calls.calls.toString());
	}

	@Test
	public void aFileUrlWithItsOwnQueryIsPassedWhole() throws Exception {
		LocalBusinessManager local = LocalBusinessManager.getInstance();
		// A query in the file URL is percent-encoded into the url parameter, so k and t stay part
		// of it rather than becoming parameters of the vod request.
		assertEquals("http://127.0.0.1:32717/vod?url=a.example/x.mp4%3Fk%3D1%26t%3D2&user=u1",
				local.getVideoUrl("u1", "http://a.example/x.mp4?k=1&t=2"));

		SdkTestSupport.reply(data, "127.0.0.1/download", "movie bytes");
		Calls calls = new Calls();
		local.p2pDownloadFile(RuntimeEnvironment.getApplication(), "u1", "http://a.example/x.mp4?k=1&t=2", calls);
		calls.await();
		// The download request carries the same encoded query, with the scheme kept.
		assertEquals("[GET 127.0.0.1/download?url=http://a.example/x.mp4%3Fk%3D1%26t%3D2&user=u1]", server.requests().toString());
	}
}
