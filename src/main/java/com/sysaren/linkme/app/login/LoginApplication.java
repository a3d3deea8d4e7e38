/*
 * Initialises the auth, CMS and location library factories with the application context once per
 * process start, before any activity or service is created.
 */
package com.sysaren.linkme.app.login;

import android.app.Application;

import com.sysaren.linkme.lib.bisauth.ILibBisAuthContract;
import com.sysaren.linkme.lib.biscms.ILibBisCmsContract;
import com.sysaren.linkme.lib.location.ILibLocationContract;

public class LoginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ILibBisAuthContract.Factory.init(this);
        ILibBisCmsContract.Factory.init(this);
        ILibLocationContract.Factory.init(this);
    }

}
