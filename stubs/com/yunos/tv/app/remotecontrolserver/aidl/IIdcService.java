// Stand-in for the YunOS TV remote-control service's AIDL interface IIdcService (the service IDCService binds):
// the interface with its Stub, local binders only (no Parcel transport). standin.IdcServiceStandIn is a service side.
package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIdcService extends IInterface {
	IIdcModule createModule() throws RemoteException;

	public static abstract class Stub extends Binder implements IIdcService {
		private static final String DESCRIPTOR = "com.yunos.tv.app.remotecontrolserver.aidl.IIdcService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IIdcService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A remote binder gives null here, not AIDL's proxy.
			return (IIdcService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
