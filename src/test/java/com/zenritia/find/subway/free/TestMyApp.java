package com.zenritia.find.subway.free;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * The host's preparation, which Robolectric runs as the application in every test: what a phone
 * has and Robolectric lacks. The app's data folder starts present and empty, as after a fresh
 * install, and the player knows the reminder sound, so MyApp.onCreate runs as on a phone.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        File dataFolder = new File("/data/data/" + getPackageName());
        File[] old = dataFolder.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        dataFolder.mkdirs();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + getPackageName()
                + "/" + R.raw.notify), new ShadowMediaPlayer.MediaInfo(500, 0));
        super.onCreate();
    }
}
