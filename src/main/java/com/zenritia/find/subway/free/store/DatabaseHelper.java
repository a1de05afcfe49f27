/*
 * Gives access to two prebuilt SQLite databases, one of station details and one of distances
 * between stations. Both ship as raw resources and are copied into the app's data directory when
 * the file is missing. A caller builds it with a Context, calls openDatabases before any lookup,
 * and calls close when done. getStationInfo and getDistance then query the open handles and map
 * one row into a bean. A failed copy or open leaves that handle null, and the lookups use the
 * handles directly, so they need openDatabases to have succeeded.
 */
package com.zenritia.find.subway.free.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.data.BJDistaceStationInfo;
import com.zenritia.find.subway.free.data.BjStationInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper {
    /**
     * Both handles stay null until openDatabases runs, and stay null if their copy or open fails.
     * close checks for that.
     */
    private SQLiteDatabase stationDb;
    private SQLiteDatabase distanceDb;

    private Context context;
    /**
     * The city whose data the lookups read. Only Beijing's (0) exists, so it is kept and nothing
     * more.
     */
    private int city;
    /**
     * Bytes moved per read while copying a resource, so each write is at most 400,000 bytes.
     */
    private final int bufferSize = 400000;
    /**
     * When the data directory is /data, this yields /data/data/com.zenritia.find.subway.free.
     */
    public static final String dataDir = "/data" +
            Environment.getDataDirectory().getAbsolutePath() + "/com.zenritia.find.subway.free";

    /**
     * Only stores the context, which is needed later to open the raw resources. No file is touched
     * until openDatabases.
     */
    public DatabaseHelper(Context context){
        this.context = context;
    }

    // copies the bundled raw database on first use, then opens it
    private SQLiteDatabase copyAndOpenDistanceDb(String path){
        try {
            File database = new File(path);
            // Existence is the only check: a file already present is opened as it stands and is
            // not compared with the resource.
            if(!database.exists()){
                InputStream is = context.getResources().openRawResource(R.raw.bjdistanceinfo);

                // Written under another name and renamed once whole, so a copy cut short is never
                // taken for the database.
                File part = new File(path + ".part");
                FileOutputStream fos = new FileOutputStream(part);
                byte[] buffer = new byte[bufferSize];
                int p;
                try {
                    // read returns -1 at end of stream, which ends the loop. Each positive count
                    // is written exactly as read.
                    while((p = is.read(buffer)) > 0){
                        fos.write(buffer, 0, p);
                    }
                } finally {
                    fos.close();
                    is.close();
                }
                part.renameTo(database);
            }
            // A null CursorFactory selects the default cursor type.
            return SQLiteDatabase.openOrCreateDatabase(path, null);
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }
        // Reached only after an exception has been logged. openDatabases stores this null as the
        // handle.
        return null;
    }

    /**
     * Same steps as copyAndOpenDistanceDb, but reading the stationinfo raw resource.
     */
    private SQLiteDatabase copyAndOpenStationDb(String path){
        try {
            File database = new File(path);
            if(!database.exists()){
                InputStream is = context.getResources().openRawResource(R.raw.stationinfo);
                File part = new File(path + ".part");
                FileOutputStream fos = new FileOutputStream(part);

                byte[] buffer = new byte[bufferSize];
                int p;
                try {
                    while((p = is.read(buffer)) > 0){
                        fos.write(buffer, 0, p);
                    }
                } finally {
                    fos.close();
                    is.close();
                }
                part.renameTo(database);
            }
            return SQLiteDatabase.openOrCreateDatabase(path, null);
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }
        return null;
    }

    public void setCity(int city) {
        this.city = city;
    }

    /**
     * Code 0 gives the station database and 1 the distance database. Any other code gives null,
     * and either handle may itself be null before openDatabases.
     */
    public SQLiteDatabase getDatabase(int code){
        switch (code){
            case 0:
                return stationDb;
            case 1:
                return distanceDb;
        }
        return null;
    }

    /**
     * Reads the bjdistace row whose starttoend equals the argument. The key joins two names with
     * "T", so "AAATBBB" gives start "AAA" and end "BBB". With no match, a bean with no fields set
     * is returned, not null.
     */
    public BJDistaceStationInfo getDistance(String startAndEnd){
        Cursor cursor = distanceDb.query("bjdistace", null, "starttoend=?", new String[]{startAndEnd}, null, null, null);
        BJDistaceStationInfo bjDistaceStationInfo = new BJDistaceStationInfo();
        // On a fresh cursor moveToNext lands on the first row, so only the first match is read.
        if(cursor.moveToNext()){
            bjDistaceStationInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
            String startToEnd = cursor.getString(cursor.getColumnIndex("starttoend"));
            String start = startToEnd.split("T")[0];
            String end = startToEnd.split("T")[1];
            bjDistaceStationInfo.setLine(cursor.getString(cursor.getColumnIndex("line")));
            bjDistaceStationInfo.setStart(start);
            bjDistaceStationInfo.setEnd(end);
        }
        // Closed on both the found and the not-found path.
        cursor.close();
        return bjDistaceStationInfo;
    }

    /**
     * Must run before getStationInfo or getDistance. The first call copies both resources under
     * dataDir, and later calls just open the existing files.
     */
    public void openDatabases() {
        stationDb = copyAndOpenStationDb(dataDir + "/stationinfo.db");
        distanceDb = copyAndOpenDistanceDb(dataDir + "/bjdistanceinfo.db");
    }

    /**
     * Reads the first bjinfo row whose nameline equals name. With no match, the bean comes back
     * with no fields set.
     */
    public BjStationInfo getStationInfo(String name){
        Log.i("dat", name);
        Cursor cursor = stationDb.query("bjinfo", null, "nameline=?", new String[]{name}, null, null, null);
        BjStationInfo bjStationInfo = new BjStationInfo();
        if(cursor.moveToFirst()){
            bjStationInfo.setBuildingInfo(cursor.getString(cursor.getColumnIndex("buildingInfo")));
            bjStationInfo.setBusInfo(cursor.getString(cursor.getColumnIndex("busInfo")));
            bjStationInfo.setChongzhi_address(cursor.getString(cursor.getColumnIndex("chongzhi")));
            bjStationInfo.setFangxiang1(cursor.getString(cursor.getColumnIndex("fangxiang1")));
            bjStationInfo.setFangxiang2(cursor.getString(cursor.getColumnIndex("fangxiang2")));
            bjStationInfo.setFirstTime1(cursor.getString(cursor.getColumnIndex("firstTime1")));
            bjStationInfo.setFirstTime2(cursor.getString(cursor.getColumnIndex("firstTime2")));
            bjStationInfo.setHalfFangxiang1(cursor.getString(cursor.getColumnIndex("halfFangxiang1")));
            bjStationInfo.setHalfFangxiang2(cursor.getString(cursor.getColumnIndex("halfFangxiang2")));
            bjStationInfo.setHalfFangxiang3(cursor.getString(cursor.getColumnIndex("halfFangxiang3")));
            bjStationInfo.setHalffirstTime1(cursor.getString(cursor.getColumnIndex("halffirstTime1")));
            bjStationInfo.setHalffirstTime2(cursor.getString(cursor.getColumnIndex("halffirstTime2")));
            bjStationInfo.setHalflastTime1(cursor.getString(cursor.getColumnIndex("halflastTime1")));
            bjStationInfo.setHalflastTime2(cursor.getString(cursor.getColumnIndex("halflastTime2")));
            bjStationInfo.setHalflastTime3(cursor.getString(cursor.getColumnIndex("halflastTime3")));
            bjStationInfo.setLastTime1(cursor.getString(cursor.getColumnIndex("lastTime1")));
            bjStationInfo.setLastTime2(cursor.getString(cursor.getColumnIndex("lastTime2")));
            // line is read as an integer column and turned into its decimal text, so 10 becomes
            // "10".
            bjStationInfo.setLine(String.valueOf(cursor.getInt(cursor.getColumnIndex("line"))));
            bjStationInfo.setName(cursor.getString(cursor.getColumnIndex("nameline")));
            bjStationInfo.setTuika_address(cursor.getString(cursor.getColumnIndex("tuika")));
        }
        cursor.close();
        return bjStationInfo;
    }

    /**
     * The null checks let this run even when openDatabases was never called or a copy failed.
     */
    public void close(){
        if(stationDb != null){
            stationDb.close();
        }
        if(distanceDb != null){
            distanceDb.close();
        }
    }
}
