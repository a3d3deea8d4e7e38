/*
 * Supplies a device identifier for requests. It is the system ANDROID_ID when that is non-empty;
 * otherwise a random UUID is made on first need and kept in private preferences, so later calls
 * return the same value.
 */
package com.sysaren.linkme.immutable.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID, or an id made once and kept in preferences where it has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        // A new id is made only when none is stored yet; apply() writes in the background, but the
        // new value is returned directly.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
