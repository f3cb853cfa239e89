package com.dalbenia.bharathi;

import android.app.Application;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.types.AblyException;

public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public AblyRealtime getAblyRealtime(String apiKey) throws AblyException {
        AblyRealtime realtime = new AblyRealtime(apiKey);
        realtime.setAndroidContext(getApplicationContext());
        return realtime;
    }
}
