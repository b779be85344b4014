/*
 * Single process-wide location source. start creates one AMap client in high-accuracy mode whose
 * fixes go to an AmapLocationAdapter, which keeps better fixes in lastLocation and posts them to
 * the handler. The handler's LocationMessageHandler then calls every listener added through
 * addListener. lastLocation, locationFilter, listeners and handler are package-visible so those
 * two helpers can share them.
 */
package com.draberex.runninghome.tracking;

import android.location.Location;
import android.os.Handler;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.draberex.runninghome.app.AppHolder;
import com.draberex.runninghome.location.LocationFilter;

import java.util.ArrayList;
import java.util.List;

public class LocationTracker {
    volatile private static LocationTracker instance;

    Location lastLocation;

    LocationFilter locationFilter = null;

    public boolean ready=true;

    private AMapLocationClientOption clientOption;
    private AMapLocationClient locationClient;

    List<LocationCallback> listeners = new ArrayList<LocationCallback>();

    private LocationTracker() {
        this.locationFilter= new LocationFilter();
    }

    /**
     * Takes the class lock on every call, so only one instance is ever created.
     */
    public static LocationTracker getInstance() {
        synchronized (LocationTracker.class) {
            if (instance == null) {
                instance = new LocationTracker();
            }
        }
        return instance;
    }

    public void addListener(LocationCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(LocationCallback listener){
        listeners.remove(listener);
    }

    private final int messageWhat = 6;

    /**
     * Built without a Looper argument, the Handler binds to the looper of the thread that creates
     * the tracker, and listeners are called on that thread.
     */
    Handler  handler = new Handler(new LocationMessageHandler(this));

    public boolean start() {
        // Returns false only when ready is false; calls after the first one return true without
        // creating or restarting the client.
        if (!ready) {
            return false;
        }
        //初始化locationClient
        if(locationClient == null) {
            locationClient = new AMapLocationClient(AppHolder.instance);
            clientOption = new AMapLocationClientOption();
            locationClient.setLocationListener(locationListener);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
        return true;
    }



    private AMapLocationListener locationListener = new AmapLocationAdapter(this);

    public Location getLastLocation() {
        return lastLocation;
    }

}
