/*
 * Checks that an uncaught exception in a thread leaves one crash log file on external storage,
 * holding the app's version, the device's build fields and the full stack trace with its cause,
 * and that the process is killed. The test marks storage as mounted, installs a security manager
 * that refuses only System.exit, throws from a new thread and waits for it, then puts back the
 * previous security manager before reading the file.
 */
package com.quadarex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** An uncaught exception in any thread leaves a crash log with the app's version and the device's build figures. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/** The handler ends with System.exit(1), which would end the test JVM: refuse only that. */
	private static final class NoExit extends SecurityManager {
		/**
		 * Both checkPermission overrides allow everything, so exiting is the only thing this
		 * manager refuses.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkPermission(Permission permission, Object context) {
		}

		@Override
		public void checkExit(int status) {
			// Throwing here keeps System.exit(1) from ending the test JVM; the crashing thread
			// ends with this exception instead.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void uncaughtExceptionLeavesACrashLog() throws Exception {
		// The log goes to external storage, which is reported as mounted only from this call on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
		try {
			Thread crashing = new Thread(new Runnable() {
				@Override
				public void run() {
					throw new IllegalStateException("boom", new ArithmeticException("cause"));
				}
			});
			crashing.start();
			// join waits at most 20 seconds, so a handler that hangs makes the assertions fail
			// instead of blocking the test.
			crashing.join(20000);
		} finally {
			// Restored in finally so the rest of the JVM runs with the security manager it had
			// before.
			System.setSecurityManager(previous);
		}

		// Names must be "crash-", then digits and dashes, then ".log"; exactly one such file is
		// expected.
		File[] logs = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("crash-[-0-9]+\\.log"));
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		// Each line of the log ends with \r\n, which these checks include.
		assertTrue(log.contains("versionCode=1\r\n"));
		assertTrue(log.contains("MODEL=robolectric\r\n"));
		assertTrue(log.contains("java.lang.IllegalStateException: boom"));
		assertTrue(log.contains("Caused by: java.lang.ArithmeticException: cause"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
