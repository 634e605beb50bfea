// Stand-in for the YunOS TV remote-control service's AIDL interface IIdcVConnPacket: a packet on the virtual
// connection to a phone, encoded by pre_encode, length and encode, read back by decode; with its Stub.
package com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IIdcVConnPacket extends IInterface {
	void pre_encode();

	int length();

	void encode(byte[] buffer);

	boolean decode(byte[] data);

	public static abstract class Stub extends Binder implements IIdcVConnPacket {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
