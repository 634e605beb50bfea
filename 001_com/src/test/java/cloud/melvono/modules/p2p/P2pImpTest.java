/*
 * Walks P2pImp through its whole lifecycle in one test. Before init, starting a live task and the
 * error code both give -1. After init they give 0, the state callback fires, one stream is listed
 * on port 9000, and stopping succeeds. After uninit, -1 returns.
 */
package cloud.melvono.modules.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The p2p live module goes from init through a live task to a started stream and back. */
public class P2pImpTest {

	@Test
	public void liveTaskReachesStreamServiceThenStops() throws Exception {
		P2pImp p2p = new P2pImp("/tmp/p2p", 1234);
		// The latch lets the test wait at most five seconds for the callback, which may come from
		// another thread.
		final CountDownLatch started = new CountDownLatch(1);
		p2p.setCallback(new P2pImp.callback() {
			public void stateCallback() {
				started.countDown();
			}
		});
		assertEquals(-1, p2p.startLiveTask("dev1", "0"));
		assertEquals(-1, p2p.getErrorCode());

		p2p.init();
		assertEquals(0, p2p.getErrorCode());
		assertEquals(0, p2p.startLiveTask("dev1", "0"));

		assertTrue(started.await(5, TimeUnit.SECONDS));
		assertEquals(1, p2p.mStreamInfoList.size());
		assertEquals(9000, p2p.getStreamPort());
		assertEquals(0, p2p.stopLiveTask());

		p2p.uninit();
		assertEquals(-1, p2p.getErrorCode());
		assertEquals(-1, p2p.stopLiveTask());
	}
}
