/*
 * On process start this Application stores itself in a static context, starts crash reporting and
 * the ad SDK, then creates the notification sound player, opens the databases and initializes the
 * image loader. The other static fields are shared app-wide state, with both modes starting at 1.
 */
package com.zenritia.find.subway.free;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenritia.find.subway.free.data.News;
import com.zenritia.find.subway.free.store.DatabaseHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class MyApp extends Application {

    public static Context appContext;

    public static MediaPlayer notifyPlayer;

    public static List<News> newsList;

    public static String stationName;

    public static int displayMode = 1;

    public static int pageMode = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls so they receive a non-null context.
        appContext = this;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        TTAdSdk.init(appContext, new TTAdConfig.Builder()
            .appId("YOUR_TT_APP_ID")
            .useTextureView(true) //使用TextureView控件播放视频
            .appName(getPackageName())
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .directDownloadNetworkType(4) //允许直接下载的网络状态集合
            .supportMultiProcess(false) //是否支持多进程，true支持
            .asyncInit(true)
            .build());
        // The first failure skips the rest of this block and is only printed, so notifyPlayer, the
        // database or the image loader may stay unset.
        try {
            // MediaPlayer.create returns null rather than throwing when creation fails, so
            // notifyPlayer can be null even when no exception occurs.
            notifyPlayer = MediaPlayer.create(appContext, R.raw.notify);
            new DatabaseHelper(appContext).openDatabases();
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
