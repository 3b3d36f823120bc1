/*
 * Application class that also serves as the app's DataManager. On startup it loads AppData from
 * private shared preferences, installs a Picasso singleton with an LRU memory cache, sets up the
 * video player SDK only in the main process, configures the video download client and registers
 * crash reporting. AppData is stored as one JSON string under the "appData" key, using GsonUtil's
 * date format. saveData writes on a background AsyncTask, while clearData resets the data and
 * writes on the calling thread. isDataLoaded reports whether loadData has run at least once.
 */
package com.nortario.android.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.nortario.android.data.AppData;
import com.nortario.android.data.DataManager;
import com.lecloud.config.LeCloudPlayerConfig;
import com.letv.proxy.LeCloudProxy;
import com.pgyersdk.crash.PgyCrashManager;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ZCoolApplication extends Application implements DataManager {

    public static final String SHARED_PREFERENCE_NAME = "saved_instance";

    boolean isDataLoaded = false;
    AppData appData;
    LruCache picassoCache;

    @Override
    public void onCreate() {
        super.onCreate();

        // Loading first means app data is in memory before the rest of startup and before any
        // screen reads it.
        loadData();

        Picasso.Builder builder = new Picasso.Builder(this);
        // The cache is kept in a field so getPicassoCache can hand the same instance out.
        picassoCache = new LruCache(this);
        builder.memoryCache(picassoCache);
        // Picasso allows the singleton to be set only once, so this must come before any other use
        // of the shared instance.
        Picasso.setSingletonInstance(builder.build());

        AppConfiguration.printOutMySHA1(this);

        initLeTV();

        //加载视频
        initPolyvClient();

        PgyCrashManager.register(this);
    }

    void initLeTV() {
        String processName = getProcessName(this, android.os.Process.myPid());
        // Application.onCreate runs in every process of the app; comparing the process name with
        // the package name limits player setup to the main process.
        if (getApplicationInfo().packageName.equals(processName)) {
            LeCloudProxy.init(getApplicationContext());
            LeCloudPlayerConfig.getInstance().setDeveloperMode(true).setIsApp().setUseLiveToVod(true);
        }
    }

    @Override
    public LruCache getPicassoCache() {
        return picassoCache;
    }

    @Override
    public void loadData() {

        readDataFromSharedPreference();
        Log.d("ReadData", "Loaded");
        isDataLoaded = true;
    }

    @Override
    public void saveData() {
        // Serialization and the commit run off the calling thread, and callers get no signal when
        // the write finishes.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Log.d("SaveData", "Saving...");
                writeDataToSharedPreference();
                return null;
            }
        }.execute();
    }

    @Override
    public void clearData() {
        appData = new AppData();
        writeDataToSharedPreference();
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public AppData getAppData() {
        return appData;
    }

    protected final SharedPreferences getMySharedPreference() {
        return getSharedPreferences(SHARED_PREFERENCE_NAME, MODE_PRIVATE);
    }

    private void writeDataToSharedPreference() {

        SharedPreferences sp = getMySharedPreference();
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("appData", GsonUtil.getGsonObject().toJson(appData));

        editor.commit();
    }

    private void readDataFromSharedPreference() {

        SharedPreferences sp = getMySharedPreference();
        // With nothing stored, the default "" is parsed and Gson returns null for empty input, so
        // a new empty AppData is used.
        appData = GsonUtil.getGsonObject().fromJson(sp.getString("appData", ""), AppData.class);
        if (appData == null) {
            appData = new AppData();
        }
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    public static String getProcessName(Context cxt, int pid) {
        // Returns the name of the running process with the given pid, or null when the process
        // list is unavailable or has no match.
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public void initPolyvClient() {
        File saveVideoDir = null;
        // Downloads go to a folder under external storage when it is mounted; otherwise the client
        // is given a null directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File downloadFile = new File(Environment.getExternalStorageDirectory().getPath()+"/polyvdownload");
            if( !downloadFile.exists() )
                downloadFile.mkdir();
            saveVideoDir = downloadFile;
        }else{
            saveVideoDir = null;
        }

        PolyvSDKClient client = PolyvSDKClient.getInstance();
        client.setConfig("ZyukgJAyJmQD/FmBwrlf57P/nLhj32UdSVQCWjO8tVm3ZQ8v4erHRGsWMDtlQ3Qt6egAdz68Dw4BQCsuapQim8QfCTEaEpoXI2pqd/Ze5wSOeDoHNHMYscrcyZKK/2o8jld3AAr2o2bDd1A1Slutsw==");

        //设置下载视频的存放路径
        client.setDownloadDir(saveVideoDir);

        //初始化数据库服务
        client.initDatabaseService(this);
        // The database service is initialized before the client's background service is started.
        client.startService(getApplicationContext(), PolyvTVService.class);
    }
}
