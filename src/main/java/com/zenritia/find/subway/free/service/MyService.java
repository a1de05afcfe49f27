package com.zenritia.find.subway.free.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenritia.find.subway.free.MyApp;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.data.BJDistaceStationInfo;
import com.zenritia.find.subway.free.store.DatabaseHelper;

import java.util.ArrayList;

/**
 * Arrival reminder. Started by NotifyAcitivity with the route ("stations", the ends of its legs
 * marked with a trailing "Z") and the picked index ("position"). It estimates the ride from the
 * first station to the picked one by the rule of ShowResultLineActivity.showSummary, and when that
 * time is up plays MyApp.notifyPlayer, posts a notification naming the station and stops. The local
 * broadcast "com.zenritia.findsubway" cancels a pending reminder and stops the service.
 */
public class MyService extends Service {

    public static final String ACTION_CANCEL = "com.zenritia.findsubway";
    private static final String CHANNEL_ID = "arrival";
    private static final int NOTIFICATION_ID = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable reminder;

    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.removeCallbacks(reminder);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver,
                new IntentFilter(ACTION_CANCEL));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<String> stations = intent == null ? null : intent.getStringArrayListExtra("stations");
        int position = intent == null ? -1 : intent.getIntExtra("position", -1);
        if (stations == null || position < 0 || position >= stations.size()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final String station = plain(stations.get(position));
        // A new pick replaces a reminder still pending.
        handler.removeCallbacks(reminder);
        reminder = new Runnable() {
            @Override
            public void run() {
                remind(station);
                stopSelf();
            }
        };
        handler.postDelayed(reminder, estimateMinutes(stations, position) * 60 * 1000L);
        return START_NOT_STICKY;
    }

    /**
     * Minutes from stations[0] to stations[position], as showSummary counts them: the distance of
     * each pair (either direction, 2000 m when unknown) / 600, plus 0.8 a stop and 5 for each
     * transfer passed (each "Z" before the picked station), truncated.
     */
    private int estimateMinutes(ArrayList<String> stations, int position) {
        DatabaseHelper db = new DatabaseHelper(this);
        db.openDatabases();
        int distance = 0;
        int transfers = 0;
        for (int i = 0; i < position; i++) {
            String a = plain(stations.get(i));
            String b = plain(stations.get(i + 1));
            BJDistaceStationInfo bean = db.getDistance(a + "T" + b);
            if (bean.getDistance() == null) {
                bean = db.getDistance(b + "T" + a);
            }
            distance += bean.getDistance() == null ? 2000 : Integer.parseInt(bean.getDistance());
            if (stations.get(i).endsWith("Z")) {
                transfers++;
            }
        }
        db.close();
        return (int) (distance / 600 + position * 0.8 + transfers * 5);
    }

    private static String plain(String station) {
        return station.endsWith("Z") ? station.substring(0, station.length() - 1) : station;
    }

    private void remind(String station) {
        if (MyApp.notifyPlayer != null) {
            MyApp.notifyPlayer.start();
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "到站提醒",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify_small)
                .setContentTitle("到站提醒")
                .setContentText("即将到达" + station + "，请准备下车")
                .setAutoCancel(true)
                .build());
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(reminder);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
