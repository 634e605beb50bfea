/*
 * Tests IDCService against an IdcServiceStandIn object that answers the remote-control bind action
 * through Robolectric's package manager and bindService shadows. After initIdcService, idling the
 * main looper delivers the connection, and the service registers and publishes a module under the
 * given name and version code. The module's clientEnter, clientData and clientLeave calls reach
 * the Events callback, which decodes each packet and logs it. sendStringPacket goes the other way
 * and is recorded in module.sent as a client id paired with the encoded bytes.
 */
package com.yunos.tv.idc.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.IdcServiceStandIn;

/** A phone's remote-control app and the TV exchange packets through the remote-control service. */
@RunWith(RobolectricTestRunner.class)
public class IDCServiceTest {

	/**
	 * Logs each callback as one string, in call order, so a single toString comparison checks both
	 * order and content.
	 */
	static class Events implements IDCService.ClientCallback {
		final List<String> log = new ArrayList<String>();

		public void onClientCreate(int cid) {
			log.add("create " + cid);
		}

		public void onClientData(int cid, byte[] bytes) {
			IDCStringPacket packet = new IDCStringPacket();
			packet.decode(bytes);
			log.add("data " + cid + " " + packet.getStrConent());
		}

		public void onClientDestroy(int cid) {
			log.add("destroy " + cid);
		}
	}

	/** Installs the remote-control service stand-in as the one that answers the bind action. */
	private static IdcServiceStandIn installStandIn(Application app) {
		IdcServiceStandIn remote = new IdcServiceStandIn();
		ComponentName component = new ComponentName("standin", "standin.IdcServiceStandIn");
		// Registers the component, makes it match the bind action's intent filter, and maps it to
		// the remote object that bindService hands back.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForService(component,
				new IntentFilter("com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND"));
		shadowOf(app).setComponentNameAndServiceForBindService(component, remote);
		return remote;
	}

	@Test
	public void publishesItsModuleAndPassesPacketsBothWays() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		IdcServiceStandIn remote = installStandIn(app);
		Events events = new Events();
		IDCService idc = new IDCService(app);

		assertTrue(idc.initIdcService(events, "player", 3));
		// The connection callback is queued on the main looper, so the module exists only after
		// this idle.
		shadowOf(Looper.getMainLooper()).idle();

		IdcServiceStandIn.Module module = remote.modules.get(0);
		assertEquals("player", module.name);
		assertEquals(3, module.vercode);
		assertTrue(module.published);

		// phone -> TV; data of a client that never entered is dropped
		module.clientData(6, "{\"type\":1,\"content\":\"lost\"}".getBytes());
		module.clientEnter(5);
		module.clientData(5, "{\"type\":1,\"content\":\"hello\"}".getBytes());
		shadowOf(Looper.getMainLooper()).idle();
		module.clientLeave(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[create 5, data 5 hello, destroy 5]", events.log.toString());

		// TV -> phone: to one client, and to all with cid 0
		idc.sendStringPacket(5, "ok");
		idc.sendStringPacket(0, "all");
		// Each entry is the client id at index 0 and the packet bytes at index 1; the string is
		// sent as JSON with type 1 and the text as content.
		assertEquals(2, module.sent.size());
		assertEquals(5, module.sent.get(0)[0]);
		assertArrayEquals("{\"type\":1,\"content\":\"ok\"}".getBytes(), (byte[]) module.sent.get(0)[1]);
		assertEquals(0, module.sent.get(1)[0]);
		assertArrayEquals("{\"type\":1,\"content\":\"all\"}".getBytes(), (byte[]) module.sent.get(1)[1]);

		idc.deinitIdcService();
	}

	@Test
	public void anInitThatFoundNoServiceBindsWhenCalledAgain() {
		Application app = RuntimeEnvironment.getApplication();
		IDCService idc = new IDCService(app);
		Events events = new Events();
		// With no service to bind yet, init returns false, and a later call after installing must
		// bind and register exactly one module.
		assertFalse(idc.initIdcService(events, "player", 3));
		IdcServiceStandIn remote = installStandIn(app);

		assertTrue(idc.initIdcService(events, "player", 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, remote.modules.size());
		idc.deinitIdcService();
	}

	@Test
	public void packetsSentBeforeTheServiceConnectsAreDropped() {
		IDCService idc = new IDCService(RuntimeEnvironment.getApplication());
		// Passes as long as neither send throws while no service is connected.
		idc.sendStringPacket(5, "ok");
		idc.sendUserPacket(0, new IDCUserPacket());
	}
}
