/*
 * Connects a TV-side module to a remote inter-device service over AIDL and relays client traffic
 * both ways. initIdcService binds to whichever service answers the bind action. When the
 * connection arrives, handleServiceAvailable creates a module, names it, registers a listener and
 * publishes it. Client events come from the remote side through IdcDelegateClientListener, which
 * moves them onto a handler thread, then into mIdcClientListener and on to the weakly held
 * ClientCallback. Sends go through mIdcModule, so they reach clients only after the connection
 * completes; deinitIdcService drops the module and unbinds.
 */
package com.yunos.tv.idc.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcModule;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcService;

import java.lang.ref.WeakReference;

/**
 * IDCService。使用AIDL服务
 */
public class IDCService {
	public final String TAG = "IDCService";
	
	/**
	 * Holds the caller's ClientCallback weakly: if nothing else keeps the callback alive, it can
	 * be collected and client events are then silently dropped.
	 */
	private WeakReference mCallback = null;
	IIdcModule mIdcModule;
	IIdcService mIdcService;

	private Context mContext;
	/**
	 * True once a binding request has succeeded; cleared on disconnect or deinit so that
	 * initIdcService binds again.
	 */
	boolean isInit = false;
	private String mModuleName;
	private int mVercode;
	public IDCService(Context context){
	    mContext = context;
	    
	}
	private ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			String msg = "service connected, component name: " + name;
			 
			// A second connection while one is held first clears the old module and service, so
			// the new binder starts from a clean state.
			if (mIdcService != null) {
				onServiceDisconnected(name);
			}

			IIdcService idc = IIdcService.Stub.asInterface(service);
			handleServiceAvailable(idc);

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			String msg = "call onServiceDisconnected:" + name;
			 
			mIdcModule = null;
			mIdcService = null;
			
			
			isInit = false;
			
		}
	};
	
	
	
	
	/**
	 * Binder-side listener that receives events only after IdcDelegateClientListener has filtered
	 * them; each method forwards to the matching handle method.
	 */
	private IIdcClientListener mIdcClientListener = new IIdcClientListener.Stub(){
        @Override
        public void onClientData(int cid, byte[] data){
            handleClientData(cid,data) ;
        } 
        @Override
        public void onClientEnter(int cid){
            handleClientEnter(cid);
        } 
        @Override
        public void onClientLeave(int cid){
            handleClientLeave(cid);
        }
        
	};
	
	
	/**
	 * Each handle method resolves the weak callback and returns quietly if it was never set or has
	 * been collected; enter and leave map to onClientCreate and onClientDestroy.
	 */
	final void handleClientData(int cid, byte[] data){
	    if (mCallback==null)
	        return;
	    
            ClientCallback clb = (ClientCallback) mCallback.get();
            if (clb != null){
                clb.onClientData(cid, data);
            }
        
	}
    final void handleClientEnter(int cid){
        if (mCallback==null)
            return;
        
        ClientCallback clb = (ClientCallback) mCallback.get();
        if (clb != null){
            clb.onClientCreate(cid);
        }
        
    }
    final void handleClientLeave(int cid){
        if (mCallback==null)
            return;
        
        ClientCallback clb = (ClientCallback) mCallback.get();
        if (clb != null){
            clb.onClientDestroy(cid);
        }
        
    } 
	
	
	final void handleServiceAvailable(IIdcService idc) {
		if (idc != null) {
			IIdcService oldRemote = mIdcService;
			

			 
		}

		// Module info and the client listener are set before publish, so the published module
		// already carries its name, version and listener; if any remote call throws, the remaining
		// steps are skipped.
		mIdcService = idc;
		try {

			mIdcModule = mIdcService.createModule();
			mIdcModule.setModuleInfo(mModuleName, mVercode);
			mIdcModule.setClientListener(IdcDelegateClientListener.create(mIdcClientListener));
			mIdcModule.publish();
			
		} catch (RemoteException e) {

			String msg = e.toString();
			 

		}

		

	}


	/***
	 * 释放IDC服务。
	 */
	public void deinitIdcService(){
	    // The module is cleared first, so sends made after this return without reaching the
	    // service.
	    mIdcModule = null;
	    mIdcService = null;
	    mContext.unbindService(mServiceConn);	    
	    isInit =  false;
	    
	}
	
	/**
	 * 初始化IDC服务
	 * 
	 * 初始化IIdcService
	 * 
	 * 
	 * @param callback
	 * @param moduleName 模块名称
	 * @param vercode 版本号
	 * @return  是否获取移动遥控软件服务对象
	 */
	public boolean initIdcService(ClientCallback callback, String moduleName, int vercode) {
		
	    // A null callback or module name is rejected; once initialised, further calls return true
	    // without replacing the callback, name or version.
	    if ( null == callback || null == moduleName )
	        return false;
	    
	    if ( isInit )
	        return true;
	    
	    boolean  isBinded  = false;
	    try{	    	
	    	Intent intent = new Intent(
	    			"com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND");
	    	// Android 5 and later bind a service by explicit intent only: name the one that takes the action
	    	ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
	    	if (service != null) {
	    		intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
	    		// When the service app is absent, nothing resolves for the action, so isBinded
	    		// stays false and false is returned.
	    		isBinded = mContext.bindService(intent, mServiceConn,
	    				Context.BIND_AUTO_CREATE);
	    	}
	    }catch(java.lang.SecurityException e){
	    	
	    	String error =  "SecurityException: " + e.toString();
	    	
	    }
	    
		// Set only when bound, so a call after a failed or refused binding tries again.
		isInit =  isBinded;
		// The name and version are stored even when binding fails; the connection callback reads
		// them when it builds the module.
		mModuleName = moduleName;
		mVercode = vercode;
		
		mCallback = new WeakReference(callback);
		
		String str = "initIdcService:"+isBinded;
		 
		return isBinded;
	}

	

	/**
	 * 根据cid向指定TV设备发送数据，cid为0时广播
	 * 
	 * @param cid
	 *            TV设备cid
	 * @param info
	 *            发送的字符串
	 */
    public void sendStringPacket(int cid, String info) {

        IDCStringPacket packet = new IDCStringPacket(info);
        String str  = "cid="+cid + " info"+info;

        try {
            // cid 0 means broadcast to all clients; mIdcModule is null until the service connects,
            // so a packet sent earlier is dropped.
            if (mIdcModule == null)
                return;
            if (cid == 0) {
                mIdcModule.broadcastVConnData(packet);
            } else {
                mIdcModule.sendVConnData(packet, cid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
    /**
     * Uses the same routing as sendStringPacket: cid 0 broadcasts, any other cid targets one
     * client, and nothing is sent before the module exists.
     */
    public void sendUserPacket(int cid, IDCUserPacket packet) {

        try {
            if (mIdcModule == null)
                return;
            if (cid == 0) {
                mIdcModule.broadcastVConnData(packet);
            } else {
                mIdcModule.sendVConnData(packet, cid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

	/**
	 * ClientCallback。 TV设备客户端回调接口
	 */
	public interface ClientCallback {
		
		/**
		 * TV设备连接
		 * @param cid
		 */
		public void onClientCreate(int cid);
		/**
		 * TV设备数据到来
		 * @param cid
		 * @param bytes
		 */
		public void onClientData(int cid, byte[] bytes);
		/**
		 * TV设备连接断开
		 * @param cid
		 */
		public void onClientDestroy(int cid);

	}

}
