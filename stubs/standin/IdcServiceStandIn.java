/*
 * Stand-in for the TV's remote-control (IDC) service that IDCService binds with
 * com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND, which can't be had here: a plain service side.
 * createModule gives a Module that keeps its name, version, client listener and whether it is published;
 * a packet sent to a phone is encoded (pre_encode, length, encode) and kept as its bytes; clientEnter,
 * clientData and clientLeave play a phone and call the module's client listener.
 * A test hands it to IDCService with ShadowApplication.setComponentNameAndServiceForBindService.
 */
package standin;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcModule;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcService;
import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

import java.util.ArrayList;
import java.util.List;

public final class IdcServiceStandIn extends IIdcService.Stub {
	public final List<Module> modules = new ArrayList<Module>();

	@Override
	public synchronized IIdcModule createModule() {
		Module module = new Module();
		modules.add(module);
		return module;
	}

	public static final class Module extends Binder implements IIdcModule {
		public String name;
		public int vercode;
		public IIdcClientListener listener;
		public boolean published;
		/** Packets sent to phones, as {cid, bytes}; cid 0 is a broadcast. */
		public final List<Object[]> sent = new ArrayList<Object[]>();

		@Override
		public void setModuleInfo(String name, int vercode) {
			this.name = name;
			this.vercode = vercode;
		}

		@Override
		public void setClientListener(IIdcClientListener listener) {
			this.listener = listener;
		}

		@Override
		public void publish() {
			published = true;
		}

		@Override
		public synchronized void sendVConnData(IIdcVConnPacket packet, int cid) {
			packet.pre_encode();
			byte[] bytes = new byte[packet.length()];
			packet.encode(bytes);
			sent.add(new Object[] {cid, bytes});
		}

		@Override
		public void broadcastVConnData(IIdcVConnPacket packet) {
			sendVConnData(packet, 0);
		}

		public void clientEnter(int cid) throws RemoteException {
			listener.onClientEnter(cid);
		}

		public void clientData(int cid, byte[] data) throws RemoteException {
			listener.onClientData(cid, data);
		}

		public void clientLeave(int cid) throws RemoteException {
			listener.onClientLeave(cid);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
