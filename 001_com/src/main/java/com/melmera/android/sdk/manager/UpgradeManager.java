/*
 * Runs a repeating upgrade pass for the SDK's jar and two native libraries. upgradeLibraries
 * starts a Timer that calls upgradeLibrariesImpl at a configured interval. Each pass takes
 * StoreManager's upgrade lock, compares local and server versions through VersionManager, waits a
 * random delay, and hands each outdated component to its own upgrade manager. It then saves the
 * versions and releases the lock. The component managers get this instance at construction, and
 * upgradeLibrary waits for the core service to go idle and holds a second file lock while a
 * component is replaced.
 */
package com.melmera.android.sdk.manager;

import android.app.Application;

import com.melmera.android.sdk.IUpgradeManager;
import com.melmera.android.sdk.config.ServiceConfig;
import com.melmera.android.sdk.factory.MonitorManagerFactory;
import com.melmera.android.sdk.factory.ServiceManagerFactory;
import com.melmera.android.sdk.loader.MelmeraClassLoader;
import com.melmera.android.sdk.proxy.BusinessConfigProxy;
import com.melmera.android.sdk.util.LogUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

class UpgradeManager implements IUpgradeManager {

    public static final String TAG = "UpgradeLibManager";
    private static UpgradeManager instance;
    private Application mApplication;
    private JarUpgradeManager mJarUpgradeManager;
    private CoreSoUpgradeManager mCoreSoUpgradeManager;
    private JniSoUpgradeManager mJniSoUpgradeManager;

    private VersionManager mVersionManager;

    private StoreManager mStoreManager;

    /**
     * Set once upgradeLibraries has scheduled the pass; being non-null blocks a second schedule.
     */
    private Timer mTimer = null;

    /**
     * Hands this instance to the three component managers and picks up the shared version and
     * store managers.
     */
    private UpgradeManager(Application application) {
        this.mApplication = application;
        mJarUpgradeManager = JarUpgradeManager.getInstance(this);
        mCoreSoUpgradeManager = CoreSoUpgradeManager.getInstance(this);
        mJniSoUpgradeManager = JniSoUpgradeManager.getInstance(this);

        mVersionManager = VersionManager.getInstance();
        mStoreManager = StoreManager.getInstance();
    }

    public static UpgradeManager getInstance(Application application) {
        if (instance == null) {
            instance = new UpgradeManager(application);
        }
        return instance;
    }

    /**
     * Exits at once if the upgrade lock is unavailable. Version work runs only when
     * checkThisThreadIsMainThread reports true. Upgrades go jar, then JNI, then core, and
     * saveCureFileVersion runs only if none threw. Every path after acquiring the lock releases
     * it, including the exception path.
     */
    final void upgradeLibrariesImpl() {

        if (!mStoreManager.tryGetCureFileLock()) {
            return;
        }

        if (mStoreManager.checkThisThreadIsMainThread()) {

            if (!LoaderManager.getInstance().isLibsValid()) {
                LoaderManager.getInstance().clearLibs();
            }

            // Local versions are read after invalid libraries are cleared, so the comparison sees
            // the state left by clearLibs.
            mVersionManager.loadLocalFileVersion();
            if (mVersionManager.loadServerLibVersion()) {
                if (!mVersionManager.isVersionsSame()) {
                    try {
                        waitRandomTimesForUpdate();

                        if (!mVersionManager.isJarVersionSame()) {
                            mJarUpgradeManager.upgradeJarLibrary();
                        }
                        if (!mVersionManager.isJniSoVersionSame()) {
                            mJniSoUpgradeManager.upgradeJniSoLibrary();
                        }
                        if (!mVersionManager.isCoreSoVersionSame()) {
                            mCoreSoUpgradeManager.upgradeCoreSoLibrary();
                        }
                        mVersionManager.saveCureFileVersion();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mStoreManager.releaseFileLock();
                        return;
                    }
                }
            }
        }

        mStoreManager.releaseFileLock();

    }

    /**
     * Each round loads ServiceManager through the SDK's dex loader, creates an instance and calls
     * isServiceIdle by reflection. A reflection failure leaves the flag at true and interruption
     * breaks the loop, so neither case keeps it waiting. waitTime only feeds the log: after three
     * busy rounds it logs 15.
     */
    private void waitIfCoreServiceNotIdle() {
        int waitTime = 0;
        /*
         * Poll the core service every 5 seconds until it reports idle.
         */
        while (true) {

            Class<?> serviceManagerClass;
            boolean serviceManagerIdle = true;
            try {
                serviceManagerClass = MelmeraClassLoader.getInstance().getDexLoader()
                        .loadClass("com.melmera.android.sdk.manager.ServiceManager");
                Method method;
                method = serviceManagerClass.getMethod("isServiceIdle");
                serviceManagerIdle = ((Boolean) method.invoke(serviceManagerClass.newInstance())).booleanValue();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            LogUtil.debug(TAG, "waitIfCoreServiceNotIdle time: "
                    + waitTime / 1000 + "idle :" + serviceManagerIdle);
            if (serviceManagerIdle) {
                break;
            }

            waitTime += 5000;

            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }

        }
    }

    /**
     * Sleeps a random delay in [0, getUpdateDownloadRandomTime()) milliseconds; for example,
     * nextInt giving -7 with a bound of 5000 yields 7 ms. Interruption only cuts the wait short,
     * and the upgrade still proceeds.
     */
    private void waitRandomTimesForUpdate() {

        // 使用随机时间来计算延时更新时间
        Random rand = new Random();

        int waitTime = Math.abs(rand.nextInt()) % BusinessConfigProxy.getUpdateDownloadRandomTime();
        LogUtil.debug(TAG, "waitRandomTimesForUpdate: download need wait " + waitTime);

        try {
            Thread.sleep(waitTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads through StoreManager into the application's cache directory.
     */
    protected boolean downloadLibraryFile(String url, String soName, String md5) {
        return mStoreManager.downloadFile(mApplication.getApplicationContext(), url, soName, md5);
    }

    /**
     * Initialises the core service with the package name, data directory, disk quota and SDK
     * prefix, then asks the monitor manager to check the network. Returns the init result
     * unchanged.
     */
    protected int startCoreService() {
        int retval = ServiceManagerFactory.getServiceManager().initCoreService(
                SdkManager.getInstance(mApplication).getAppPackageName(),
                ServiceConfig.APP_DATA_DIRECTORY,
                BusinessConfigProxy.getMaxDiskQuota(), 0, 0, SdkManager.getSdkPrefix());

        MonitorManagerFactory.getMonitorManager().checkSystemNetwork(mApplication.getBaseContext());

        return retval;
    }

    /**
     * Schedules upgradeLibrariesImpl on the Timer's own thread, starting immediately and repeating
     * every getCheckUpgradeThreadTime milliseconds. Only the first call schedules anything, and
     * the method always returns true.
     */
    @Override
    public boolean upgradeLibraries() {
        int checkUpdateThreadWaitTimeInterval = BusinessConfigProxy.getCheckUpgradeThreadTime();

        if (null == mTimer) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    upgradeLibrariesImpl();
                }
            }, 0, checkUpdateThreadWaitTimeInterval);
        }

        return true;
    }


    /**
     * Waits for the core service to be idle, then blocks until it holds an exclusive lock on
     * CHECK_LOCK_FILE. It then dispatches by libType: JARLIB_MODE upgrades the jar, 2 the JNI
     * library and 3 the core library. Only the JNI result changes ret; otherwise the method
     * returns false only on IOException.
     */
    protected boolean upgradeLibrary(int libType) {
        boolean ret = true;
        FileLock checkSysLocker = null;
        FileChannel channel = null;
        try {

            waitIfCoreServiceNotIdle();
            RandomAccessFile rndAccessFile = new RandomAccessFile(ServiceConfig.CHECK_LOCK_FILE, "rws");// 文件锁
            /*
             * Take the check lock before upgrading.
             */
            rndAccessFile.seek(rndAccessFile.length());
            channel = rndAccessFile.getChannel();
            // lock() with no arguments covers the whole file, whatever position the seek set.
            checkSysLocker = channel.lock();

            if (libType == ServiceConfig.JARLIB_MODE) {
                mJarUpgradeManager.upgradeJarLibraryImpl(mApplication);
            }

            if (libType == 2) {
                ret = mJniSoUpgradeManager.upgradeJniSoLibraryImpl(mApplication);
            }

            if (libType == 3) {
                mCoreSoUpgradeManager.upgradeCoreSoLibraryImpl(mApplication);
            }

        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } finally {

            if (checkSysLocker != null) {
                try {
                    checkSysLocker.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Closing the channel also closes the RandomAccessFile it came from.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;

    }

}
