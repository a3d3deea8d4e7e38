/*
 * Gathers string extras through chained calls and then starts the given page class with them.
 */
package com.sysaren.linkme.lib.bisnav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity with the extras put on it.
 */
public class PageJumper {

    private final Bundle extras = new Bundle();

    public PageJumper putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public void jumpTo(Context context, Class<?> page) {
        Intent intent = new Intent(context, page).putExtras(extras);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, since there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
