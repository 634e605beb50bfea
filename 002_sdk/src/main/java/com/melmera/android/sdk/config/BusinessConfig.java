/*
 * Holds the fixed values the SDK uses to reach the local P2P service, its local control interface
 * and the remote store, plus upgrade timing and a disk quota. The local prefixes are built from
 * the two port numbers, so changing a port moves every URL derived from it.
 */
package com.melmera.android.sdk.config;

public class BusinessConfig {
	public static final String	JAR_VERSION				= "0.1.0";
	
	//dir 在本地提供的端口
	public static final int		SERVICE_PORT			= 32717;

	//控制服务在本地提供的端口
	public static final int		LOCAL_PORT				= 32719;	

	//远程服务器地址（云上store地址）
	public static final String	SERVICE_REMOTE_URL_PREFIX = "http://dir.p2pvault.example/";

	//云上store的本地代理地址
	public static final String	SERVICE_LOCAL_URL_PREFIX = "http://127.0.0.1:" + SERVICE_PORT + "/";
	
	//后台控制接口 http://127.0.0.1:32719/
	public static final String	SERVICE_CONTROL_URL_PREFIX = "http://127.0.0.1:" + LOCAL_PORT + "/";
	
	/**
	 * Callers append the user id and a path such as "/files?url=" to this prefix, e.g. "u1" gives
	 * ".../users/u1/files?url=...".
	 */
	public static final String	URL_REMOTE_PREFIX		= SERVICE_REMOTE_URL_PREFIX + "users/"; 	//访问云上store远端地址
	public static final String	URL_LOCAL_DOWNLOAD_PREFIX	= SERVICE_LOCAL_URL_PREFIX + "download?";	//用来利用本地p2p服务下载
	public static final String	URL_LOCAL_UPLOAD_PREFIX	= SERVICE_LOCAL_URL_PREFIX + "upload?";		//用来利用本地p2p服务上传
	public static final String	URL_LOCAL_VIDEO_PREFIX	= SERVICE_LOCAL_URL_PREFIX + "vod?"; 		//用来利用本地p2p服务播放视频
	public static final String	URL_LOCAL_STATUS_PREFIX = SERVICE_CONTROL_URL_PREFIX + "status"; 	//用来获取后台服务状态
	public static final String	URL_LOCAL_HEALTH_PREFIX	= SERVICE_CONTROL_URL_PREFIX + "health"; 		//用来获取后台服务是否活着
	public static final String	URL_LOCAL_NETWORK_PREFIX	= SERVICE_CONTROL_URL_PREFIX + "set?network="; //用来设置后台服务的网络状态

	//检查p2p 更新的间隔
	public static final int CHECK_UPGRADE_THREAD_TIME = 1000 * 60 * 15;
	
	//重复更新之间的间隔
	public static final int UPDATE_UPGRADE_LIMIT_TIME = 1000 * 60 * 60;
	/**
	 * Like the two intervals above this is in milliseconds: 1000 * 60 is 60,000 ms, and 1000 * 60
	 * * 15 is 900,000 ms.
	 */
	public static final int UPDATE_DOWNLOAD_RANDOM_TIME = 1000 * 60;
	
	public static final String UPDATE_SERVER_URL = "http://upgrade.p2pvault.example/upgrade/Android.json";
	
	public static final int	MAX_DISK_QUOTA			= 300;						// Service能够使用的最大磁盘空间
}
