/*
 * Holds the storage file paths and server endpoints that the binding, permission and payment code
 * uses, as public static strings. Most endpoints end in a parameter name, so callers append a
 * value directly. TestServer joins the key and name file paths to the external storage or data
 * directory. The *_PRIVATE_ paths hold the same file names as their counterparts.
 */
package com.RaltaTec.test;

public class Constacts
{

	/**
	 * None of these fields is final, so any code can reassign them at run time.
	 */
	public static String BBCID_FILE = "/wappush_file.txt";
	/** 绑定id文件地址 */
	public static String BBCID_PRIVATE_FILE = "/wappush_file.txt";
	/** 绑定名字文件地址 */
	public static String NAME_FILE = "/wappush_name.txt";
	/** 绑定名字文件地址 */
	public static String NAME_PRIVATE_FILE = "/wappush_name.txt";
	public static String GET_KEYCODE_URL = "http://my.service.example/member/tuitui_client.php?actiont=getucode&keyb=";
	public static String BINGDING_URL = "http://push.service.example/tuitui.php?mod=index&action=getcode&keyb=";
	/** macAddress该设备的id */
	public static String BINGDING_URL_LUNXUN = "http://put.service.example:8082/subb?id=";
	public static String DOWNLOADPERMISSION_USER_URL = "http://my.service.example/member/tuitui_client.php?actiont=getucode&keyb=";
	public static String DOWNLOADPERMISSION_URL = "http://my.service.example/member/tuitui_client.php?actiont=getucode&keyb=";
	/** 验证权限 */
	public static String URL = "http://my.service.example/api/check/checkapk.php?";
	/** 查询账户余额 */
	public static String BLANCE = "http://my.service.example/api/check/checkmoney.php?uname=";
	/** 支付 */
	public static String Pay = "http://my.service.example/api/check/checkprice.php?ukey=";
	public static String GET_PERMISSIONFORAPP = "http://vip.service.example/api/check/checkapkb.php?";
	public static String UNBIND = "http://push.service.example/tuitui.php?mod=client&action=delbang&key="; 
}
