/*
 * Client-side helper for binding this device to an account and for checking app and video
 * permissions and balance. The constructor registers a receiver for the pushkey and pushname
 * broadcasts sent by AppService and AppServiceForMac. It also computes the device UUID and MAC
 * address that most request URLs carry. Binding state lives in key and name files on external
 * storage, with data or /system paths as fallbacks, and in the bound and firstStart flags.
 * setIsBinding, isBinding and initBindingFiles read those files, and setBroadCast writes the name.
 * Request methods set the shared url field, then start a RequestThread given this object and a
 * numeric code.
 */
package com.RaltaTec.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class TestServer {
    /**
     * Holds the binding key; initBindingFiles switches it to the /system path when it cannot be
     * found.
     */
    File keyFile = null;

    private File nameFile;

    /**
     * True once a non-empty name is read or received; an empty pushname name clears it.
     */
    private boolean bound = false;

    Context context = null;

    /**
     * Decides in startServiceOrNotify whether AppService is started or a nobunding broadcast is
     * sent; that method clears it and setIsBinding sets it again.
     */
    private boolean firstStart = true;

    boolean logEnabled = true;

    String name;

    String key;

    String deviceUuid;

    String macAddress = "";

    ServerMessageHandler bindingReceiver = new ServerMessageHandler(this);

    Dialog dialog;

    String downloadAppId;

    String appPermissionId = "";

    /**
     * setBroadCast retries a stored download or view request only while this is true, then clears
     * it.
     */
    boolean pendingRequest = false;

    String viewAppId;

    /**
     * Last built request URL, overwritten by every request method.
     */
    String url;

    public TestServer(Context ctx) {
        this.context = ctx;
        this.keyFile = new File(Environment.getExternalStorageDirectory()
                + Constacts.BBCID_FILE);
        this.nameFile = new File(Environment.getExternalStorageDirectory()
                + Constacts.NAME_FILE);

        IntentFilter nameFilter = new IntentFilter();
        nameFilter.addAction("com.android.pushname");
        nameFilter.addAction("com.android.pushkey");
        // A pushkey broadcast starts the binding poll with the received key; any other action in
        // the filter, pushname, goes to setBroadCast.
        this.context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context ctx, Intent intent) {
                // the bound TV's key, as getBinding pushes it, starts the binding poll
                if (intent.getAction().equals("com.android.pushkey")) {
                    key = intent.getStringExtra("key");
                    startServiceOrNotify(key);
                } else {
                    setBroadCast(intent.getStringExtra("name"));
                }
            }
        }, nameFilter);

        // Both values are computed once here and reused in every later URL.
        this.deviceUuid = generateDeviceUuid();
        this.macAddress = getLocalMacAddress();

    }

    /**
     * Derives a UUID from android_id, from the telephony device id when android_id equals one
     * fixed value, or at random if the device id is null; the result is cached in deviceUuid.
     */
    final String generateDeviceUuid() {
        UUID uuid = null;
        try {
            String androidId = Settings.Secure.getString(this.context
                    .getContentResolver(), "android_id");
            // nameUUIDFromBytes hashes the bytes, so the same id always gives the same UUID.
            if (!"9774d56d682e549c".equals(androidId)) {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                String deviceId = ((TelephonyManager) context
                        .getSystemService(context.TELEPHONY_SERVICE))
                        .getDeviceId();
                // A random UUID differs on every call, so such a device gets a new id each time
                // this runs.
                if (deviceId != null)
                    uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                else
                    uuid = UUID.randomUUID();
            }
        } catch (UnsupportedEncodingException e1) {
            // utf8 is a standard charset, so this only converts the checked exception into an
            // unchecked one.
            throw new RuntimeException(e1);
        }
        try {
            // uuid is non-null on every path above, so this branch both caches and returns the
            // value.
            if (uuid != null)
                return (deviceUuid = uuid.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /** 观看视频验证权限 */
    final void requestViewPermission(String appid) {

        this.viewAppId = appid;
        // The key parameter is deviceUuid@mac, e.g. "u1@aa:bb"; appid is appended without
        // encoding.
        this.url = Constacts.URL + "tag=getapk&type=2&appid=" + appid+"&key="+deviceUuid+"@"+macAddress;
        if (this.logEnabled) {
            String message = "isViewPermissionForUser" + "**url**" + this.url;
        }

        new RequestThread(this, 102).start();
    }

    /**
     * Runs chmod 777 on the external storage directory, or on the data directory if storage is
     * missing; only the first command is waited for, and failures are only printed.
     */
    private static void chmodStorageDirs() {
        try {
            File s = new File("" + Environment.getExternalStorageDirectory());
            File s2 = new File("" + Environment.getDataDirectory());
            if (s.exists()) {
                Runtime.getRuntime().exec(
                        "chmod 777 " + s.getAbsolutePath() + "/").waitFor();
            } else if (s2.exists()) {
                Runtime.getRuntime().exec(
                        "chmod 777 " + s2.getAbsolutePath() + "/");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The first call starts AppService with the key and device id, which begins polling. Later
     * calls while unbound broadcast a nobunding reply for the current download id. Later calls
     * while bound only keep firstStart false.
     */
    final void startServiceOrNotify(String key) {
        if (this.logEnabled) {
            String firstMessage = "*doStartService**isFirst*" + this.firstStart;
            String boundMessage = "*doStartService**isBunding*" + this.bound;
        }
        if (this.firstStart) {
            this.firstStart = false;
            Intent intent = new Intent(this.context, AppService.class);
            intent.putExtra("key", key);
            intent.putExtra("androidID", this.deviceUuid);
            this.context.startService(intent);
        } else if (!this.bound) {
            // The broadcast carries the key field, not the parameter.
            Intent bindingIntent = new Intent("com.guozitv.server.download.permission");
            bindingIntent.putExtra("id", this.downloadAppId);
            bindingIntent.putExtra("returnvalue", "nobunding");
            bindingIntent.putExtra("key", this.key);
            this.context.sendBroadcast(bindingIntent);
            this.firstStart = false;
        } else {
            this.firstStart = false;
        }
    }

    /**
     * Returns true only when a key file exists in either location and a name file in either
     * location yields bytes; the name becomes the first non-empty read.
     */
    private boolean loadBindingFiles() {
        File ff = new File(Environment.getDataDirectory()
                + Constacts.BBCID_PRIVATE_FILE);
        File ff2 = new File(Environment.getDataDirectory()
                + Constacts.NAME_PRIVATE_FILE);
        try {
            String str;
            if ((this.keyFile.exists()) || ff.exists()) {
                if (!(this.keyFile.canRead()) || !(this.keyFile.canWrite()))
                    Runtime.getRuntime().exec(
                            "chmod 777 " + this.keyFile.getAbsolutePath() + "/")
                            .waitFor();
                // One read of up to 8192 bytes; an empty file gives len -1, so new String throws
                // and the catch reports unbound.
                FileInputStream str1 = new FileInputStream((this.keyFile.exists() ? this.keyFile : ff)
                        .getAbsolutePath());
                byte[] buffer = new byte[8192];
                int len = str1.read(buffer);
                str = new String(buffer, 0, len, "utf-8");
                str1.close();
                // With no name file in either place the device counts as unbound, even with a key.
                if ((!(this.nameFile.exists())) && (!(ff2.exists()))) {
                    this.bound = false;
                    return this.bound;
                }

                if ((!(this.nameFile.canRead()))
                        || (!(this.nameFile.canWrite())))
                    Runtime.getRuntime().exec(
                            "chmod 777 " + this.nameFile.getAbsolutePath()
                                    + "/").waitFor();

                if ((!(ff2.canRead())) || (!(ff2.canWrite())))
                    Runtime.getRuntime().exec(
                            "chmod 777 " + ff2.getAbsolutePath() + "/")
                            .waitFor();

                // Reads the name from both candidates, nameFile first and ff2 second; if only one
                // exists, both reads hit that file.
                FileInputStream temp = new FileInputStream((this.nameFile.exists() ? this.nameFile : ff2)
                        .getAbsolutePath());
                byte[] buffer2 = new byte[8192];
                int len2 = temp.read(buffer2);
                temp.close();
                temp = new FileInputStream((ff2.exists() ? ff2 : this.nameFile).getAbsolutePath());
                byte[] buffer2_1 = new byte[8192];
                int len2_1 = temp.read(buffer2_1);
                temp.close();
                // Example: nameFile holds "tv01" (len2 4) and the data copy is empty, so name
                // becomes tv01 and bound true.
                if ((len2 > 0) || (len2_1 > 0)) {
                    this.name = len2 > 0 ? new String(buffer2, 0, len2, "utf-8")
                            : new String(buffer2_1, 0, len2_1, "utf-8");
                    this.bound = true;
                } else {
                    this.bound = false;
                }
                return this.bound;
            }
            this.bound = false;
        } catch (Exception e) {
            e.printStackTrace();
            this.bound = false;
        }
        return this.bound;
    }

    /**
     * Loads or requests the key. A missing or empty key file starts a key request with code 17 and
     * creates the name file. Otherwise the stored key and name are read and passed to
     * startServiceOrNotify. If the key file still does not exist afterwards, it retries once with
     * the /system path.
     */
    private void initBindingFiles() {

        try {
            if (this.logEnabled) {
                String message = "getBsidFromTextBinding***f.name***"
                        + this.keyFile.getAbsolutePath();
            }
            // no key yet, or a key request that failed left the file empty
            if (this.keyFile.length() == 0) {
                // If creating the file throws, the catch below skips the rest and the fallback
                // path is tried.
                this.keyFile.createNewFile();
                this.keyFile.setReadable(true);
                this.keyFile.setWritable(true);

                if (keyFile.exists()) {

                    new RequestThread(this, 17).start();

                }
                if (!(this.nameFile.exists())) {
                    this.nameFile.createNewFile();
                    this.nameFile.setReadable(true);
                    this.nameFile.setWritable(true);
                }
            } else {
                // The key file length is non-zero here, so read returns at least one byte.
                int len;
                FileInputStream str_stream = new FileInputStream(this.keyFile
                        .getAbsolutePath());
                byte[] buffer = new byte[8192];
                len = str_stream.read(buffer);
                String str = new String(buffer, 0, len, "utf-8");
                str_stream.close();
                // The key is stored as read, including any trailing newline.
                this.key = str;
                if (this.nameFile.exists()) {
                    str_stream = new FileInputStream(this.nameFile
                            .getAbsolutePath());
                    buffer = new byte[8192];
                    len = str_stream.read(buffer);
                    if (len > 0)
                        this.name = new String(buffer, 0, len, "utf-8");
                    str_stream.close();
                } else {
                    this.nameFile.createNewFile();
                    this.nameFile.setReadable(true);
                    this.nameFile.setWritable(true);
                }
                startServiceOrNotify(str);
            }

        } catch (Exception e) {
        }
        if (keyFile.exists())
            return;
        File fallbackKeyFile = new File("/system" + Constacts.BBCID_PRIVATE_FILE);
        // the fallback location has already been tried; stop instead of retrying forever
        if (keyFile.getPath().equals(fallbackKeyFile.getPath()))
            return;
        keyFile = fallbackKeyFile;
        // For the retry the name file moves to the data directory, not /system.
        nameFile = new File(Environment.getDataDirectory()
                + Constacts.NAME_PRIVATE_FILE);
        initBindingFiles();

    }

    void toast(String message) {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }

    /** 对话框解除 */
    void cancelDialog(boolean flag) {
        if ((this.dialog != null) && (this.dialog.isShowing()))
            this.dialog.dismiss();
    }

    /**
     * Reads the MAC from eth0 and falls back to wlan0 only when opening or reading eth0 throws; an
     * empty eth0 file returns "" without trying wlan0.
     */
    public static String getLocalMacAddress() {
        String str = null;
        try {

            FileInputStream temp = new FileInputStream(
                    "sys/class/net/eth0/address");
            byte[] buffer2 = new byte[8192];
            int len2 = temp.read(buffer2);
            if (len2 > 0)
                str = new String(buffer2, 0, len2, "utf-8");
            if (str == null) {
                temp.close();
                return "";
            }
            temp.close();
            str = str.trim();
        } catch (Exception err) {
            try {

                FileInputStream temp = new FileInputStream(
                        "sys/class/net/wlan0/address");
                byte[] buffer2 = new byte[8192];
                int len2 = temp.read(buffer2);
                if (len2 > 0)
                    str = new String(buffer2, 0, len2, "utf-8");
                temp.close();

            } catch (Exception err1) {
                err1.printStackTrace();

            }

        }

        if (str == null) {
            return "";
        } else {
            return str.trim();
        }
    }

    /**
     * Loads binding state from the files and returns the name, which stays null until a name is
     * read or received.
     */
    public String BindingOrUnbinding() {

        initBindingFiles();
        return this.name;
    }



    public void GetProxyUrl(String type, String key) {
        new ProxyUrlThread(this, 273, type, key).start();
    }

    /**
     * Stopping the service runs its onDestroy, which clears running and ends its lookup and poll
     * loops.
     */
    public void closeServer(){       
        context.stopService(new Intent(context, AppServiceForMac.class));
    }
    
    public void delBuning() {

        new RequestThread(this, 16).start();

    }

    /** 下载权限 */

    public void downLoadApp(String appid) {
        this.downloadAppId = appid;

        // Unlike isDownloadPermissionForUser, this URL carries no key parameter.
        this.url = Constacts.URL + "tag=getapk&type=1&appid=" + appid;
        if (this.logEnabled) {
            String appidMessage = "*isDownloadPermission**appid*" + this.downloadAppId;
            String urlMessage = "*isDownloadPermission**url*" + this.url;
        }

        new RequestThread(this, 546).start();
    }

    /** 验证权限 */
    public void getAppPermission(String apkNum) {
        this.appPermissionId = apkNum;

        getAppPermissionForBunding(this.appPermissionId);

    }

    public void getAppPermissionForBunding(String appid) {
        new KeyFetchThread(this, appid).start();
    }

    /** 查询绑定 */
    public void getBinding() {
        // The service reads mac, androidID and log from this intent, and each call restarts the
        // key-and-name lookup.
        Intent intent = new Intent(context, AppServiceForMac.class);
        intent.putExtra("mac", macAddress);
        intent.putExtra("androidID", deviceUuid);
        intent.putExtra("log", this.logEnabled);
        if (this.logEnabled) {
            String macMessage = "mac" + macAddress;
            String idMessage = "androidId" + deviceUuid;
        }
        this.context.startService(intent);
    }

    /** 查询余额 */
    public String getBlance() {
        if (this.logEnabled) {
            String message = "**getBlance*" + this.name;
        }
        // Returns at once when no name is bound; the balance itself is not returned, and the
        // result is always an empty string.
        if ((this.name == null) || (this.name.equals("")))
            return "";
        // URLEncoder.encode without a charset uses the platform default encoding.
        this.url = Constacts.BLANCE + URLEncoder.encode(this.name);
        if (this.logEnabled) {
            String message = "*getBlance**url*" + this.name;
        }
        new RequestThread(this, 136).start();
        return "";
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    public String getString() {
        return "HELLOWORD!!";
    }

    public void ifBuy() {

        this.dialog = new AlertDialog.Builder(context).setTitle("是否购买")
                .setMessage("对话框的内容").setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new PositiveClickListener(this))
                .setNegativeButton("取消", new NegativeClickListener(this))
                .create();

        dialog.show();

        return;
    }

    public void isBalanceApp(String appid) {
        // Same as isBalanceView except for type=1 and request code 51.
        this.url = Constacts.URL + "tag=getye&type=1&appid=" + appid+"&key="+deviceUuid+"@"+macAddress;
        if (this.logEnabled) {
            String message = "*isBalanceApp***url**" + this.url;
        }
        new RequestThread(this, 51).start();

    }

    public void isBalanceView(String appid) {

        this.url = Constacts.URL + "tag=getye&type=2&appid=" + appid+"&key="+deviceUuid+"@"+macAddress;
        if (this.logEnabled) {
            String message = "isBalanceView" + "**url**" + this.url;
        }
        new RequestThread(this, 68).start();
    }

    public boolean isBinding() {
        chmodStorageDirs();
        return loadBindingFiles();
    }

    public void isDownloadPermissionForUser(String appid) {
        this.downloadAppId = appid;

        this.url = Constacts.URL + "tag=getapk&type=1&appid=" + appid+"&key="+deviceUuid+"@"+macAddress;

        if (this.logEnabled) {
            String message = "isDownloadPermissionForUser" + this.url;
        }
        new RequestThread(this, 34).start();
    }

    /** 验证 */
    public boolean isUsePermissionApp(String appid) {
        // Only records the app id for later requests; the result is always false.
        this.downloadAppId = appid;
        return false;
    }

    /** 验证 */
    public boolean isUsePermissionAppForUser(String appid) {
        this.downloadAppId = appid;
        return false;
    }

    /** 设置接受的数据 */
    public String setBroadCast(String name) {
        // While unbound, a non-empty name is written to nameFile and marks the device bound. That
        // path also retries a pending download or view request and closes the dialog. While bound,
        // only an empty name is acted on, clearing the file and unbinding. Other names are ignored
        // while bound.
        if (this.logEnabled) {
            String nameMessage = "*onrecive*str*" + name;
            String boundMessage = "*onrecive*isBunding*" + this.bound;
        }
        if (!(this.bound)) {
            if ((name == null) || (name.equals("")))
                return "";
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(
                        this.nameFile);
                fileOutputStream.write(name.getBytes("utf-8"));
                fileOutputStream.close();
                this.name = name;
                boolean b1 = this.name == null;

                this.bound = true;
                if (this.logEnabled) {
                    String nameMessage = "*isBUnding**name*" + name;
                    String firstMessage = "*isBUnding**isFirst**" + this.bound;
                }

                // Download takes precedence over view when both ids are set; firstStart must
                // already have been cleared by startServiceOrNotify.
                if ((!(this.firstStart)) && (this.downloadAppId != null)
                        && (!(this.downloadAppId.equals("")))
                        && this.pendingRequest) {
                    isDownloadPermissionForUser(this.downloadAppId);
                    this.pendingRequest = false;
                } else if ((!(this.firstStart)) && (this.viewAppId != null)
                        && (!(this.viewAppId.equals(""))) && this.pendingRequest) {
                    requestViewPermission(this.viewAppId);
                    this.pendingRequest = false;
                }

                cancelDialog(false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {

            // Writing zero bytes empties the name file, so later reads treat the device as
            // unbound.
            if ("".equals(name)) {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(
                            this.nameFile);
                    fileOutputStream.write(name.getBytes("utf-8"));
                    fileOutputStream.close();
                    this.name = name;
                    boolean b1 = this.name == null;

                    this.bound = false;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Reloads key and name from the primary files and returns bound, which is false when either
     * file is missing or the name is empty.
     */
    public boolean setIsBinding() {

        chmodStorageDirs();
        if (!(this.keyFile.exists())) {

            this.bound = false;
            this.firstStart = true;
        } else {
            try {
                FileInputStream str_stream = new FileInputStream(this.keyFile
                        .getAbsolutePath());
                byte[] buffer = new byte[8192];
                int len = str_stream.read(buffer);
                // An empty key file makes len -1 and throws here, so the key keeps its old value.
                String str = new String(buffer, 0, len, "utf-8");
                str_stream.close();
                this.key = str;

            } catch (Exception e1) {

                e1.printStackTrace();
            }
            if (this.nameFile.exists()) {
                try {
                    FileInputStream str_stream = new FileInputStream(nameFile
                            .getAbsolutePath());
                    byte[] buffer = new byte[8192];
                    int len = str_stream.read(buffer);
                    if (len > 0) {
                        name = new String(buffer, 0, len, "utf-8");
                        bound = true;
                    } else {
                        bound = false;
                    }
                    firstStart = true;
                    // firstStart was set just above, so this always takes the start-service
                    // branch.
                    startServiceOrNotify(this.key);
                    str_stream.close();
                } catch (Exception e1) {

                    e1.printStackTrace();
                }

            } else {
                this.bound = false;
            }
        }

        return this.bound;

    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLogVisable(boolean logVisable) {
        this.logEnabled = logVisable;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 购买请求 支付 */
    public void takeOffBlance(String appid, String s) {

        // The device UUID follows the Pay prefix directly, and the MAC goes in the ucode
        // parameter.
        this.url = Constacts.Pay + this.deviceUuid + "&ucode=" + macAddress
                + "&aid=" + appid;
        if (this.logEnabled) {
            String message = "takeOffBlance" + "**url**" + this.url;
        }
        new RequestThread(this, 119).start();
    }
    
    /** 观看视频验证权限 */
    public void viewVideo(String appid) {
        this.viewAppId = appid;
        // Like requestViewPermission but without the key parameter, and with request code 85.
        this.url = Constacts.URL + "tag=getapk&type=2&appid=" + appid;
        if (this.logEnabled) {
            String message = "isViewPermission" + "**url**" + this.url;
        }
        new RequestThread(this, 85).start();
    }

}
