/*
 * Android Service that only writes log lines when constructed and created; it starts no work and
 * cannot be bound, because onBind returns null.
 */
package com.jalrefen.conlopar.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncService extends Service {
    protected String baseUrl = "http://sync.example/api";

    public SyncService() {
        Log.e("test", "constructor HttpService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("test", "onCreatesdf HttpService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
