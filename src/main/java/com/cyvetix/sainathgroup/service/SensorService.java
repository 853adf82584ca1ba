package com.cyvetix.sainathgroup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Background service that the home screen keeps running while it lives; it asks to be restarted
 * if the system stops it.
 */
public class SensorService extends Service {

    public SensorService(Context applicationContext) {
        super();
    }

    public SensorService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.i("SensorService", "started");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("SensorService", "stopped");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
