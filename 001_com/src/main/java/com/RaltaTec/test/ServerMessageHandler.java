/*
 * Turns request replies posted as Messages into broadcast Intents and toasts on the shared
 * TestServer. The message's what value picks the kind of request, and its obj carries the reply
 * text, usually a status code such as "302" or "-1". Each code maps to a returnvalue extra, while
 * "-1" is reported under an intenet extra instead. Ids, name and key are read from the server at
 * the moment the reply is handled, so broadcasts carry whatever those fields hold then, not what
 * they held when the request started. Some replies start a follow-up call on the server instead of
 * broadcasting, chaining one check into the next, and case 17 also stores a key on disk.
 */
package com.RaltaTec.test;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;

/**
 * Uses the no-argument Handler constructor, so handleMessage runs on the Looper of the thread that
 * created it; replies posted from worker threads are processed there one at a time.
 */
final class ServerMessageHandler extends Handler {
	/**
	 * Holds the context used for every broadcast and the ids, name, key, url and keyFile the cases
	 * read or write; the constructor stores it and each case dereferences it, so it must not be
	 * null.
	 */
	private TestServer server;

	ServerMessageHandler(TestServer server) {
		this.server = server;
	}

	@Override
	public void handleMessage(Message msg) {
		String ret;
		switch (msg.what) {
			case 0:
				// A null key falls through and does nothing.
				String key = (String) msg.obj;
				if (key != null) {
					if (!key.equals("")) {
						if (key.equals("")) {
							Intent cintent = new Intent("com.guozitv.server.getpermissionforapp");
							cintent.putExtra("name", server.name);
							cintent.putExtra("returnvalue", false);
							server.context.sendBroadcast(cintent);
						}
					} else {
						// An empty key builds the permission-for-app query, with deviceUuid and
						// macAddress joined by '@'. For example, "abc" and "00:11" give
						// key=abc@00:11. The query is stored in server.url before the thread
						// starts, because RequestThread is given only the server and the code.
						server.url = Constacts.GET_PERMISSIONFORAPP + "tag=getapk" + "&type=1" + "&key="
								+ server.deviceUuid + "@" + server.macAddress + "&pname" + server.appPermissionId;
						if (server.logEnabled) {
							String logText = "*getAppPermission**url*" + server.url;
						}
						// 153 is the same what value handled by the case 153 branch below.
						RequestThread rthread = new RequestThread(server, 153);
						rthread.start();
					}
				}
				break;
			// Unbinding reply: only "200" sends returnvalue true. "201" and any other non-null
			// text send false, and a null reply sends nothing.
			case 16:
				ret = (String) msg.obj;
				if (ret != null) {
					if (ret.equals("200")) {
						Intent delbundingIntent = new Intent("com.guozitv.server.delbunding");
						delbundingIntent.putExtra("returnvalue", true);
						server.context.sendBroadcast(delbundingIntent);
					} else if (ret.equals("201")) {
						Intent delbundingIntent = new Intent("com.guozitv.server.delbunding");
						delbundingIntent.putExtra("returnvalue", false);
						server.context.sendBroadcast(delbundingIntent);
					} else {
						Intent delbundingIntent = new Intent("com.guozitv.server.delbunding");
						delbundingIntent.putExtra("returnvalue", false);
						server.context.sendBroadcast(delbundingIntent);
					}
				}
				break;
			case 17:
				// Stores a new key. The file is written and closed before server.key changes, so
				// if opening or writing throws, the catch keeps the old key, sends no key
				// broadcast and skips startServiceOrNotify.
				try {
					String key1;
					// FileOutputStream opened this way replaces any earlier file content rather
					// than appending to it.
					FileOutputStream outputStream = new FileOutputStream(server.keyFile);
					key1 = (String) msg.obj;
					// The key is stored as UTF-8 bytes, so reading it back must use the same
					// charset.
					byte[] bytes = key1.getBytes("utf-8");
					outputStream.write(bytes);
					outputStream.close();
					server.key = key1;
					Intent keyintent = new Intent("com.guozitv.server.key");
					keyintent.putExtra("key", server.key);
					server.context.sendBroadcast(keyintent);
					// Called only after the file write, field update and key broadcast have all
					// succeeded, with the same string that was saved.
					server.startServiceOrNotify(key1);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				break;
			// Download-for-user reply. Each status maps to a returnvalue string sent with the
			// current downloadAppId; "302" and "306" both report downloadok.
			case 34:
				ret = (String) msg.obj;
				if (server.logEnabled) {
					String logText = "content:" + ret;
				}
				if (ret != null) {
					if (ret.equals("201")) {
						server.toast("找不到用户");
						Intent intent = new Intent("com.guozitv.server.downloadforuser");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "nouser");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("202")) {
						server.toast("APKid不能为空");
						Intent intent = new Intent("com.guozitv.server.downloadforuser");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "noapkid");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("203")) {
						server.toast("找不到apk信息");
						Intent intent = new Intent("com.guozitv.server.downloadforuser");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "noapk");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("301")) {
						server.toast("用户没有权限");
						server.isBalanceApp(server.downloadAppId);
					} else if (ret.equals("302")) {
						server.toast("用户可以使用");
						Intent intent = new Intent("com.guozitv.server.downloadforuser");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "downloadok");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("303")) {
						server.toast("已过期");
						Intent intent = new Intent("com.guozitv.server.downloadforuser");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "overtime");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("306")) {
						server.toast("免费");
						Intent intent = new Intent("com.guozitv.server.downloadforuser");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "downloadok");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("-1")) {
						server.toast("网络故障");
						Intent intent = new Intent("com.guozitv.server.downloadforuser");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("intenet", "-1");
						server.context.sendBroadcast(intent);
					}
				}
				break;
			// The reply carries a status and a price joined by '&'. For example, "304&12" splits
			// into str[0] "304" and str[1] "12". 304 sends returnvalue true and 305 sends false,
			// both with that price and downloadAppId.
			case 51:
				ret = (String) msg.obj;
				if (server.logEnabled) {
					String logText = "*ISBLANCE_APP*content" + ret;
				}
				String[] str = ret.split("&");
				if (str != null) {
					if (str[0].equals("304")) {
						Intent intent = new Intent("com.guozitv.server.download.isblance");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("price", str[1]);
						intent.putExtra("returnvalue", true);
						server.context.sendBroadcast(intent);
					} else if (str[0].equals("305")) {
						Intent intent = new Intent("com.guozitv.server.download.isblance");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("price", str[1]);
						intent.putExtra("returnvalue", false);
						server.context.sendBroadcast(intent);
					} else {
						// This branch also reads str[1], so it too relies on a second field after
						// '&' in the reply.
						if (str[0].equals("-1")) {
							Intent intent = new Intent("com.guozitv.server.download.isblance");
							intent.putExtra("id", server.downloadAppId);
							intent.putExtra("price", str[1]);
							intent.putExtra("intenet", "-1");
							server.context.sendBroadcast(intent);
						}
					}
				}
				break;
			// View balance reply: 304 sends true and 305 sends false, both tagged with viewAppId.
			// "-1" sends the literal id "-1" instead of the view id, along with the intenet flag.
			case 68:
				ret = (String) msg.obj;
				if (server.logEnabled) {
					String logText = "ISBLANCE_VIEW**content**" + ret;
				}
				if (ret != null) {
					if (ret.equals("304")) {
						Intent intent = new Intent("com.guozitv.server.view.isblance");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", true);
						server.context.sendBroadcast(intent);
					} else if (ret.equals("305")) {
						Intent intent = new Intent("com.guozitv.server.view.isblance");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", false);
						server.context.sendBroadcast(intent);
					} else if (ret.equals("-1")) {
						Intent intent = new Intent("com.guozitv.server.view.isblance");
						intent.putExtra("id", "-1");
						intent.putExtra("intenet", "-1");
						server.context.sendBroadcast(intent);
					}
				}
				break;
			// View permission reply. 201, 302, 303, 306, a bound 307 and -1 call
			// cancelDialog(false) before acting, while 202, 203 and 301 leave the dialog as it is.
			case 85:
				ret = (String) msg.obj;
				if (server.logEnabled) {
					String logText = "*viewpersition**content*" + ret;
				}
				if (ret != null) {
					if (ret.equals("201")) {
						server.toast("找不到用户");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.view.permission");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "nouser");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("202")) {
						server.toast("VIEWid不能为空");
						Intent intent = new Intent("com.guozitv.server.view.permission");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "noviewid");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("203")) {
						server.toast("找不到view信息");
						Intent intent = new Intent("com.guozitv.server.view.permission");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "noview");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("301")) {
						server.toast("没有权限");
						Intent intent = new Intent("com.guozitv.server.view.permission");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "nopermission");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("302")) {
						server.toast("可以使用");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.view.permission");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "useok");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("303")) {
						server.toast("已过期");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.view.permission");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "overtime");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("306")) {
						server.toast("免费");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.view.permission");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "viewdok");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("307")) {
						server.toast("收费");
						String name = server.name + "";
						if (server.name != null && !server.name.equals("")) {
							server.cancelDialog(false);
							server.requestViewPermission(server.viewAppId);
						} else {
							Intent intent = new Intent("com.guozitv.server.view.permission");
							intent.putExtra("returnvalue", "nobunding");
							intent.putExtra("key", server.key);
							server.context.sendBroadcast(intent);
						}
					} else if (ret.equals("-1")) {
						server.toast("网络故障");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.view.permission");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("intenet", "-1");
						server.context.sendBroadcast(intent);
					}
				}
				break;
			// Same shape as case 85 but sent on the viewforuser action. Only 302, 306, 308 and -1
			// close the dialog here.
			case 102:
				ret = (String) msg.obj;
				if (server.logEnabled) {
					String logText = "VIEWPERSISIIONFORUSER**content**" + ret;
				}
				if (ret != null) {
					if (ret.equals("201")) {
						server.toast("找不到用户");
						Intent intent = new Intent("com.guozitv.server.viewforuser");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "nouser");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("202")) {
						server.toast("APKid不能为空");
						Intent intent = new Intent("com.guozitv.server.viewforuser");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "noviewid");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("203")) {
						server.toast("找不到view信息");
						Intent intent = new Intent("com.guozitv.server.viewforuser");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "noview");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("301")) {
						server.toast("用户没有权限");
						server.isBalanceView(server.viewAppId);
					} else if (ret.equals("302")) {
						server.toast("用户可以使用");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.viewforuser");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "useok");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("303")) {
						server.toast("已过期");
						Intent intent = new Intent("com.guozitv.server.viewforuser");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "overtime");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("306")) {
						server.toast("免费");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.viewforuser");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "viewok");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("308")) {
						server.toast("用户已经观看过");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.viewforuser");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("returnvalue", "viewok");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("-1")) {
						server.toast("网络故障");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.viewforuser");
						intent.putExtra("id", server.viewAppId);
						intent.putExtra("intenet", "-1");
						server.context.sendBroadcast(intent);
					}
				}
				break;
			// Balance deduction reply. Codes 101 to 107 each map to a returnvalue sent with
			// downloadAppId; only 107 and 106 call cancelDialog(false), and -1 uses the intenet
			// flag.
			case 119:
				ret = (String) msg.obj;
				if (server.logEnabled) {
					String logText = "TAKEOFF_BLANCE**content**" + ret;
				}
				if (ret.equals("107")) {
					server.toast("扣除余额成功");
					server.cancelDialog(false);
					Intent intent = new Intent("com.guozitv.server.takeoffblance");
					intent.putExtra("id", server.downloadAppId);
					intent.putExtra("returnvalue", "payok");
					server.context.sendBroadcast(intent);
				} else if (ret.equals("106")) {
					server.toast("扣除余额失败");
					server.cancelDialog(false);
					Intent intent = new Intent("com.guozitv.server.takeoffblance");
					intent.putExtra("id", server.downloadAppId);
					intent.putExtra("returnvalue", "payfail");
					server.context.sendBroadcast(intent);
				} else if (ret.equals("105")) {
					server.toast("订单错误");
					Intent intent = new Intent("com.guozitv.server.takeoffblance");
					intent.putExtra("id", server.downloadAppId);
					intent.putExtra("returnvalue", "orderfail");
					server.context.sendBroadcast(intent);
				} else if (ret.equals("104")) {
					server.toast("余额不足");
					Intent intent = new Intent("com.guozitv.server.takeoffblance");
					intent.putExtra("id", server.downloadAppId);
					intent.putExtra("returnvalue", "blanceNotenough");
					server.context.sendBroadcast(intent);
				} else if (ret.equals("103")) {
					server.toast("没有找到商品");
					Intent intent = new Intent("com.guozitv.server.takeoffblance");
					intent.putExtra("id", server.downloadAppId);
					intent.putExtra("returnvalue", "noapp");
					server.context.sendBroadcast(intent);
				} else if (ret.equals("102")) {
					server.toast("没有绑定用户");
					Intent intent = new Intent("com.guozitv.server.takeoffblance");
					intent.putExtra("id", server.downloadAppId);
					intent.putExtra("returnvalue", "nobinding");
					server.context.sendBroadcast(intent);
				} else if (ret.equals("101")) {
					server.toast("没有找到机器");
					Intent intent = new Intent("com.guozitv.server.takeoffblance");
					intent.putExtra("id", server.downloadAppId);
					intent.putExtra("returnvalue", "nomachine");
					server.context.sendBroadcast(intent);
				} else if (ret.equals("-1")) {
					server.toast("网络故障");
					Intent intent = new Intent("com.guozitv.server.takeoffblance");
					intent.putExtra("id", server.downloadAppId);
					intent.putExtra("intenet", "-1");
					server.context.sendBroadcast(intent);
				}
				break;
			// Balance query: any reply other than "-1" is forwarded unchanged as returnvalue
			// together with server.name. For example, "35.5" reaches receivers as that exact
			// string.
			case 136:
				ret = (String) msg.obj;
				if (server.logEnabled) {
					String logText = "GETBLANCE**content**" + ret;
				}
				if (ret.equals("-1")) {
					Intent intent = new Intent("com.guozitv.server.getblance");
					intent.putExtra("name", server.name);
					intent.putExtra("intenet", "-1");
					server.context.sendBroadcast(intent);
				} else {
					Intent intent = new Intent("com.guozitv.server.getblance");
					intent.putExtra("name", server.name);
					intent.putExtra("returnvalue", ret);
					server.context.sendBroadcast(intent);
				}
				break;
			// App permission reply for the code case 0 passes to RequestThread. 302 sends true,
			// "-1" sends name "-1" with the intenet flag, and any other non-null status sends
			// false with server.name.
			case 153:
				ret = (String) msg.obj;
				if (server.logEnabled) {
					String logText = "GETPERMISSIONFORAPP**content**" + ret;
				}
				if (ret != null) {
					if (ret.equals("302")) {
						Intent intent = new Intent("com.guozitv.server.getpermissionforapp");
						intent.putExtra("name", server.name);
						intent.putExtra("returnvalue", true);
						server.context.sendBroadcast(intent);
					} else if (ret.equals("-1")) {
						Intent intent = new Intent("com.guozitv.server.getpermissionforapp");
						intent.putExtra("name", "-1");
						intent.putExtra("intenet", "-1");
						server.context.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("com.guozitv.server.getpermissionforapp");
						intent.putExtra("name", server.name);
						intent.putExtra("returnvalue", false);
						server.context.sendBroadcast(intent);
					}
				}
				break;
			// Download permission reply, laid out like case 85 but keyed by downloadAppId. 302 and
			// 306 both report downloadok, and 201, 202, 203 and 301 leave the dialog open.
			case 546:
				ret = (String) msg.obj;
				if (server.logEnabled) {
					String logText = "*DOWNLOADPERMISIION***content*" + ret;
				}
				if (ret != null) {
					if (ret.equals("201")) {
						server.toast("找不到用户");
						Intent intent = new Intent("com.guozitv.server.download.permission");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "nouser");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("202")) {
						server.toast("APKid不能为空");
						Intent intent = new Intent("com.guozitv.server.download.permission");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "noapkid");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("203")) {
						server.toast("找不到apk信息");
						Intent intent = new Intent("com.guozitv.server.download.permission");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "noapk");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("301")) {
						server.toast("没有权限");
						Intent intent = new Intent("com.guozitv.server.download.permission");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "nopermission");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("302")) {
						server.toast("可以使用");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.download.permission");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "downloadok");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("303")) {
						server.toast("已过期");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.download.permission");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "overtime");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("306")) {
						server.toast("免费");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.download.permission");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("returnvalue", "downloadok");
						server.context.sendBroadcast(intent);
					} else if (ret.equals("307")) {
						server.toast("收费");
						String name = server.name + "";
						if (server.name != null && !server.name.equals("")) {
							server.cancelDialog(false);
							server.isDownloadPermissionForUser(server.downloadAppId);
						} else {
							Intent intent = new Intent("com.guozitv.server.download.permission");
							intent.putExtra("returnvalue", "nobunding");
							intent.putExtra("key", server.key);
							server.context.sendBroadcast(intent);
						}
					} else if (ret.equals("-1")) {
						server.toast("网络故障");
						server.cancelDialog(false);
						Intent intent = new Intent("com.guozitv.server.download.permission");
						intent.putExtra("id", server.downloadAppId);
						intent.putExtra("intenet", "-1");
						server.context.sendBroadcast(intent);
					}
				}
				break;
			// Any what value not listed above is dropped without a broadcast or toast.
			default:
				break;

		}
	}
}
