/*
 * Stages and installs the SDK's updatable payload: one jar and two native libraries in the app's
 * private storage. It also guards upgrades with a file lock that works across processes.
 * downloadFile writes into the cache directory and keeps a file only if its MD5 digest matches.
 * The copy methods move cached files into the files directory, and the restore methods refill that
 * directory from the app's lib directory or from assets. tryGetCureFileLock must succeed before an
 * upgrade pass and releaseFileLock must follow it, because the lock and its backing file stay in
 * instance fields between the two calls.
 */
package com.melmera.android.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.melmera.android.sdk.config.ServiceConfig;
import com.melmera.android.sdk.factory.ServiceManagerFactory;
import com.melmera.android.sdk.util.FileUtil;
import com.melmera.android.sdk.util.LogUtil;
import com.melmera.android.sdk.util.MD5Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StoreManager {

    public static final String TAG = "StoreManager";

    private static StoreManager instance;

    /**
     * Non-null while this instance holds the upgrade lock; while it is set, any further
     * tryGetCureFileLock call returns false.
     */
    private FileLock mFileLock = null;

    /**
     * Open handle whose channel produced mFileLock; it is kept so releaseFileLock can close it
     * after releasing the lock.
     */
    private RandomAccessFile mUpgradeLockRandomAccessFile;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static StoreManager getInstance() {
        if (instance == null) {
            instance = new StoreManager();
        }
        return instance;
    }

    /**
     * Uses the service manager's own check when one exists; with none, this answers true, so
     * callers carry on as if on the main thread.
     */
    public boolean checkThisThreadIsMainThread() {

        if (ServiceManagerFactory.getServiceManager() != null)
            return ServiceManagerFactory.getServiceManager()
                    .checkThisThreadIsMainThread();

        return true;
    }

    /**
     * Replaces libys-core.so in the files directory with the copy staged in the cache directory.
     * An IOException is logged and swallowed, so the caller gets no failure signal.
     */
    public void copyCoreSoFromSdCardToFiles(Application application) {
        String sourceDir = application.getCacheDir().getAbsolutePath() + File.separator
                + "libys-core.so";
        String targetDir = application.getFilesDir().getAbsolutePath() + File.separator + "libys-core.so";

        try {

            File targetFile = new File(targetDir);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            FileUtil.copyFile(sourceDir, targetDir);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error(TAG, "copyCoreSoFromSdCardToLib error !");
        }

    }

    /**
     * Copies ys-service.jar from the cache directory to the files directory. Unlike the core
     * library copy, it does not delete the existing target first, and errors are only logged.
     */
    public void copyJarFromSdCardToFiles(Context context) {
        String sourceDir = context.getCacheDir().getAbsolutePath() + File.separator
                + "ys-service.jar";
        String targetDir = context.getFilesDir().getAbsolutePath() + File.separator
                + "ys-service.jar";

        try {
            FileUtil.copyFile(sourceDir, targetDir);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error(TAG, "copyJarFromSdCardToFiles error !");
        }
    }

    /**
     * The source is always libys-jni.so in the cache directory, but the target uses the caller's
     * jniSoName, so the installed name can differ from the downloaded one. Returns true only when
     * copyFile finishes without an IOException.
     */
    public boolean copyJniSoFromSdCardToFiles(Application application, String jniSoName) {
        String sourceDir = application.getCacheDir().getAbsolutePath() +
                File.separator + "libys-jni.so";
        String targetDir = application.getFilesDir().getAbsolutePath() + File.separator + jniSoName;

        try {
            FileUtil.copyFile(sourceDir, targetDir);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error(TAG, "copyJniSoFromSdCardToFiles error !");
        }

        return false;
    }

    /**
     * Fetches fileUrl with a GET into cache/fileName and keeps the file only if its MD5 matches
     * md5, compared after upper-casing both sides, so "ab12" matches "AB12". Returns false on the
     * wrong network type, a non-200 status, any exception (including a null md5) or a digest
     * mismatch.
     */
    public boolean downloadFile(Context context, String fileUrl,
                                String fileName, String md5) {

        LogUtil.debug(TAG, "url : " + fileUrl);

        // downloads only on network type 2
        if (2 != MonitorManager.getNetWorkType(context))
            return false;

        // Built per call; the finally block shuts its connection manager down on every exit from
        // the try, including the returns inside it.
        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(fileUrl);

            HttpResponse response = client.execute(request);

            LogUtil.debug(TAG, "url:" + fileUrl);
            LogUtil.debug(TAG, "md5:" + md5);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream in = response.getEntity().getContent();
                // Copies in 2048-byte chunks and writes only the temp bytes each read returned.
                byte[] buf = new byte[2048];
                int temp = 0;

                File file = new File(context.getCacheDir(), fileName);
                FileOutputStream fileOutStream = new FileOutputStream(file);

                try {
                    while ((temp = in.read(buf)) != -1) {
                        fileOutStream.write(buf, 0, temp);
                    }
                } finally {
                    in.close();
                    fileOutStream.close();
                }

                LogUtil.debug(TAG,
                        "file:" + file.getAbsolutePath() + "---md5:"
                                + MD5Util.md5FileSum(file.getAbsolutePath()));

                if (MD5Util.md5FileSum(file.getAbsolutePath()).toUpperCase()
                        .equals(md5.toUpperCase())) {
                    LogUtil.debug(TAG, "so download success!");
                    return true;
                } else {
                    // remove the download melmera so.
                    if (file.exists())
                        file.delete();

                    LogUtil.debug(TAG, "so md5 is err, download failed !");
                    return false;

                }

            }

        } catch (Exception e) {
            LogUtil.debug(TAG, "error" + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            client.getConnectionManager().shutdown();
        }

        // Reached only when the status is not 200; nothing was written to disk in that case.
        return false;
    }

    /**
     * Releases the lock first, then closes the file behind it, and clears both fields so the next
     * tryGetCureFileLock can lock again. When nothing is held, it only logs.
     */
    public void releaseFileLock() {

        try {

            if (mFileLock != null) {
                mFileLock.release();
                mFileLock = null;
            }

            if (mUpgradeLockRandomAccessFile != null) {
                mUpgradeLockRandomAccessFile.close();
                mUpgradeLockRandomAccessFile = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtil.debug(TAG, "Now I release the upgrade lock!");

    }

    /**
     * Refills libys-core.so in the files directory from the "lib" directory beside it under the
     * app's data directory, that is, getFilesDir().getParent() + "/lib".
     */
    public void restoreCoreSo(Application application) {

        String sourceDir = application.getFilesDir().getParent()
                + "/lib" + File.separator + "libys-core.so";
        String targetDir = application.getFilesDir().getAbsolutePath() + File.separator + "libys-core.so";

        try {
            FileUtil.copyFile(sourceDir, targetDir);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error(TAG, "restoreCoreSo error !");
        }
    }

    /**
     * Replaces ys-service.jar in the files directory with the copy bundled in assets, streamed in
     * 5 KB chunks. A read or write error inside the loop is logged and not rethrown, while a
     * failure to open either file propagates as IOException.
     */
    public void restoreJarFromAssetsToFiles(Context context) throws IOException {

        // remove the old jar file if exist.
        File jarLibFile = new File(context.getFilesDir().getAbsolutePath()
                + File.separator + "ys-service.jar");
        if (jarLibFile.exists()) {
            jarLibFile.delete();
        }

        AssetManager assetsManager = context.getApplicationContext()
                .getAssets();
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(jarLibFile.getPath()));
        InputStream inputStream = assetsManager.open("ys-service.jar");

        try {
            final int BUFF_LEN = 5 * 1024;
            byte[] buff = new byte[BUFF_LEN];
            int readLen = 0;
            while ((readLen = inputStream.read(buff)) != -1) {
                bos.write(buff, 0, readLen);
            }
            bos.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bos.close();
            if (inputStream != null) {

                inputStream.close();
            }
        }

    }

    /**
     * Same as restoreCoreSo but for libys-jni.so.
     */
    public void restoreJniSo(Application application) {

        String sourceDir = application.getFilesDir().getParent()
                + "/lib" + File.separator + "libys-jni.so";
        String targetDir = application.getFilesDir().getAbsolutePath() + File.separator + "libys-jni.so";

        try {
            FileUtil.copyFile(sourceDir, targetDir);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error(TAG, "restoreJniSo error !");
        }
    }

    /**
     * If this instance already holds the lock, returns false without touching the file. Otherwise
     * it creates the data directory and lock file if needed, opens the file in "rws" mode, and
     * blocks in FileChannel.lock() until it gets an exclusive lock on the whole file. Returns true
     * only for a valid lock.
     */
    public Boolean tryGetCureFileLock() {
        File lockFile = new File(ServiceConfig.UPGRADE_LOCK_FILE);

        // Serialises callers on this instance so two threads cannot both see mFileLock as null and
        // each open and lock the file.
        synchronized (this) {
            try {
                LogUtil.debug(TAG, "file lock path = " + lockFile.getPath());
                File storeDir = new File(ServiceConfig.APP_DATA_DIRECTORY);
                if (!storeDir.exists() && !storeDir.isDirectory()) {// 判断文件目录是否存在
                    storeDir.mkdir();
                }

                if (!lockFile.exists()) {
                    lockFile.createNewFile();
                }

                if (mFileLock == null) {
                    mUpgradeLockRandomAccessFile = new RandomAccessFile(lockFile, "rws");
                    FileChannel rndAccessFileChannel = mUpgradeLockRandomAccessFile.getChannel();
                    mFileLock = null;
                    try {
                        mFileLock = rndAccessFileChannel.lock();
                    } catch (Exception e) {
                        return false;
                    }

                    if (!mFileLock.isValid()) {
                        return false;
                    }

                    LogUtil.debug(TAG, "Now I get the upgrade lock! valid:" + mFileLock.isValid()
                            + " Shared:" + mFileLock.isShared());

                    return true;
                } else {
                    LogUtil.debug(TAG, "try to get lock failed ! valid:" + mFileLock.isValid()
                            + " Shared:" + mFileLock.isShared());

                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

}
