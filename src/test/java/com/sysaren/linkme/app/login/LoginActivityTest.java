package com.sysaren.linkme.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginTestSupport {

    @Test
    public void launcherOpensTheLoginScreen() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LoginApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        launch.setData(Uri.parse("linkme://login?pagesrc=home"));

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertEquals("获取验证码", text(activity.findViewById(R.id.tv_login_getcode)));
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_login_phone).getVisibility());
        assertTrue(text(activity.findViewById(R.id.tv_login_protocol)).contains("《隐私政策》"));
        assertTrue(logged("Tracking", "LOGIN_SHOW pagesrc=home"));
    }
}
