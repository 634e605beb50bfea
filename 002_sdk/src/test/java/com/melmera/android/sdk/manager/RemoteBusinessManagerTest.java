/*
 * Checks RemoteBusinessManager's list, rename and delete calls for a user, against ServerStandIn
 * serving tmp's root. Each call becomes one request whose method names the operation (GET, PUT,
 * DELETE) on users/<user>/files, with the arguments carried in the query. A non-zero err_code in
 * the reply body and an HTTP error both count as failure, which the calls show as false or null.
 */
package com.melmera.android.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melmera.android.sdk.entity.FileInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerStandIn;

/** The cloud store's file list, delete and rename, answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteBusinessManagerTest {

	/**
	 * The files path of user u1; a call for any other user matches none of the replies.
	 */
	private static final String FILES = "dir.p2pvault.example/users/u1/files";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ServerStandIn server;

	@Before
	public void setUp() {
		server = ServerStandIn.start(tmp.getRoot());
	}

	@Test
	public void queriesRenamesAndDeletesFiles() throws Exception {
		// The reply carries percent-encoded URLs, which queryFileList decodes, so x%20y comes back
		// as x y.
		SdkTestSupport.reply(tmp.getRoot(), FILES + "?url=movies", "{\"err_code\":0,\"files\":[{\"url\":\"http%3A%2F%2Fa.example%2Fx%20y.mp4\"},"
				+ "{\"url\":\"http%3A%2F%2Fa.example%2Fz.mp4\"}]}");
		SdkTestSupport.reply(tmp.getRoot(), FILES + "?url=a.mp4&new_url=b.mp4&public=yes", "{\"err_code\":0}");
		SdkTestSupport.reply(tmp.getRoot(), FILES + "?url=b.mp4", "{\"err_code\":0}");
		RemoteBusinessManager remote = RemoteBusinessManager.getInstance();

		FileInfo[] files = remote.queryFileList("u1", "token", "cert", "movies");
		assertEquals(2, files.length);
		assertEquals("http://a.example/x y.mp4", files[0].url);
		assertEquals("http://a.example/z.mp4", files[1].url);
		// Passing true for public adds public=yes to the query.
		assertTrue(remote.modifyFile("u1", "token", "cert", "a.mp4", "b.mp4", true));
		assertTrue(remote.deleteFile("u1", "token", "cert", "b.mp4"));

		assertEquals("[GET " + FILES + "?url=movies, PUT " + FILES + "?url=a.mp4&new_url=b.mp4&public=yes, DELETE "
				+ FILES + "?url=b.mp4]", server.requests().toString());
	}

	@Test
	public void anErrCodeOrAnHttpErrorIsAFailure() throws Exception {
		SdkTestSupport.reply(tmp.getRoot(), FILES + "?url=locked.mp4", "{\"err_code\":403}");
		SdkTestSupport.reply(tmp.getRoot(), FILES + "?url=gone", "{\"err_code\":404}");
		RemoteBusinessManager remote = RemoteBusinessManager.getInstance();

		assertFalse(remote.deleteFile("u1", "token", "cert", "locked.mp4"));
		// An err_code of 404 inside a successful reply is also a failure, and the call returns
		// null rather than an empty array.
		assertNull(remote.queryFileList("u1", "token", "cert", "gone"));
		// nothing on the server for these: HTTP 404
		assertFalse(remote.modifyFile("u1", "token", "cert", "a.mp4", "c.mp4", false));
		assertNull(remote.queryFileList("u2", "token", "cert", "movies"));
	}
}
