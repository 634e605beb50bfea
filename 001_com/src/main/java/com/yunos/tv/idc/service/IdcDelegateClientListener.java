/*
 * Filters and orders client events from the remote service before they reach the wrapped listener.
 * Each callback updates the set of known cids under mLocker and posts a message keyed by cid to
 * ThreadSwitchHandler. The handler checks the set again on delivery and calls mUserListener on its
 * own thread.
 */
package com.yunos.tv.idc.service;

import android.os.Message;

import com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener;

import java.util.HashSet;

public class IdcDelegateClientListener extends IIdcClientListener.Stub {

    private static final String TAG = "IdcDelegate";

    HashSet mClients = new HashSet();
    IIdcClientListener mUserListener;

    private IdcDelegateClientListener() {
    };

    /**
     * Returns null for a null listener.
     */
    public static IdcDelegateClientListener create(IIdcClientListener clientListener) {
        IdcDelegateClientListener delegate = null;
        if (null != clientListener) {
            delegate = new IdcDelegateClientListener();
            delegate.mUserListener = clientListener;
        }
        return delegate;
    }

    private ThreadSwitchHandler mThreadSwitchHandler = new ThreadSwitchHandler(this);

    @Override
    public void onClientData(int cid, byte[] pkt) {
        synchronized (mLocker) {
            // Data from a cid that has not entered, or has already left, is dropped.
            boolean is_insert = mClients.contains(cid);
            if (is_insert) {
                Message msg = mThreadSwitchHandler.obtainMessage(cid);
                msg.arg1 = MsgType.client_data.ordinal();
                msg.obj = pkt;
                mThreadSwitchHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onClientEnter(int cid) {
        synchronized (mLocker) {
            // A repeated enter for a cid that is already present posts nothing.
            boolean is_insert = mClients.add(cid);
            if (is_insert) {
                Message msg = mThreadSwitchHandler.obtainMessage(cid);
                msg.arg1 = MsgType.client_enter.ordinal();
                mThreadSwitchHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onClientLeave(int cid) {
        synchronized (mLocker) {
            boolean is_remove = mClients.remove(cid);
            if (is_remove) {
                // Removes pending enter and data messages for this cid, because each message's
                // what is the cid, so the leave is not preceded by stale events.
                mThreadSwitchHandler.removeMessages(cid);
                Message msg = mThreadSwitchHandler.obtainMessage(cid);
                msg.arg1 = MsgType.client_leave.ordinal();
                mThreadSwitchHandler.sendMessage(msg);
            }
        }
    }

    Object mLocker = new Object();
}
