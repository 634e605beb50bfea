// Stand-in for the YunOS TV remote-control service's AIDL interface IIdcModule: a module that IDCService
// names, gives a client listener, publishes and sends packets through.
package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

public interface IIdcModule extends IInterface {
	void setModuleInfo(String name, int vercode) throws RemoteException;

	void setClientListener(IIdcClientListener listener) throws RemoteException;

	void publish() throws RemoteException;

	void sendVConnData(IIdcVConnPacket packet, int cid) throws RemoteException;

	void broadcastVConnData(IIdcVConnPacket packet) throws RemoteException;
}
