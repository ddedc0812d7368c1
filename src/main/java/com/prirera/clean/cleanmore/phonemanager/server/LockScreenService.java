/*
 * Keeps a static reference to the running instance from onCreate to onDestroy, so stop() can end
 * the service from elsewhere. It is a started service that cannot be bound.
 */
package com.prirera.clean.cleanmore.phonemanager.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 锁屏服务；stop() 在服务运行时把它停掉。
 */
public class LockScreenService extends Service {
    /**
     * Null when the service is not running, so stop() does nothing then.
     */
    private static LockScreenService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void stop() {
        if (instance != null) {
            Log.d("LockScreenService", "stop");
            instance.stopSelf();
        }
    }
}
