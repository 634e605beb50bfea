/*
 * Delivers client events posted by IdcDelegateClientListener on the Looper of the thread that
 * created it, calling the delegate's user listener.
 */
package com.yunos.tv.idc.service;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

class ThreadSwitchHandler extends Handler {

    private IdcDelegateClientListener mDelegate;

    public ThreadSwitchHandler(IdcDelegateClientListener idcDelegateClientListener) {
        mDelegate = idcDelegateClientListener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Membership is read again under the delegate's lock at delivery: enter and data pass only
        // while the cid is still present, and leave only while it is absent, so a cid that left
        // and re-entered before delivery gets no stale leave.
        int cid = msg.what;
        MsgType msgType = MsgType.values()[msg.arg1];
        try {
            synchronized (mDelegate.mLocker) {
                boolean is_exist = mDelegate.mClients.contains(cid);
                if (MsgType.client_enter == msgType) {
                    if (is_exist) {
                        mDelegate.mUserListener.onClientEnter(cid);
                    }
                } else if (MsgType.client_leave == msgType) {
                    if (!is_exist) {
                        mDelegate.mUserListener.onClientLeave(cid);
                    }
                } else if (MsgType.client_data == msgType) {
                    if (is_exist) {
                        mDelegate.mUserListener.onClientData(cid, (byte[]) (msg.obj));
                    }
                }
            }
        } catch (RemoteException e) {
            String msgStr = "cid: " + msg.what + ", msg: " + msgType + ", exception: "
                    + e.toString();
        }
    }
}
