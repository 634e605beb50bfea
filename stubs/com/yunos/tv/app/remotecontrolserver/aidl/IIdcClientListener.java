// Stand-in for the YunOS TV remote-control service's AIDL interface IIdcClientListener: the callback for a
// phone client that enters, sends data and leaves; with its Stub (local binder only).
package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIdcClientListener extends IInterface {
	void onClientEnter(int cid) throws RemoteException;

	void onClientLeave(int cid) throws RemoteException;

	void onClientData(int cid, byte[] data) throws RemoteException;

	public static abstract class Stub extends Binder implements IIdcClientListener {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
