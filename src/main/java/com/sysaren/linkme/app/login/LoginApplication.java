package com.sysaren.linkme.app.login;

import android.app.Application;

public class LoginApplication extends Application {

    @Override
    public void onCreate() {
        // Android requires calling super.onCreate(); put any app setup after it.
        super.onCreate();
    }

}
