package com.sysaren.linkme.immutable.utils;

import android.content.Context;

import com.sysaren.linkme.immutable.log.Lg;

/**
 * Ad-attribution report of a registration; the attribution service is not part of this module,
 * so the report is written to the log.
 */
public class DuoMengReportUtil {

    public static void report(Context context, boolean isRegister, String lat, String lng, String openId) {
        Lg.i("DuoMeng report register=" + isRegister + " lat=" + lat + " lng=" + lng + " openId=" + openId);
    }
}
