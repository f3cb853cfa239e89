/*
 * A service that supports no binding and stops itself as soon as the app's task is removed by the
 * user.
 */
package com.dalbenia.bharathi.interfaces;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ExitEvent extends Service {

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        this.stopSelf();
    }

}
