/*
 * Stand-in for the Small plug-in framework, which opens this module's pages by URI in the host
 * app: the URI that opened an activity is its intent's data.
 */
package net.wequick.small;

import android.app.Activity;
import android.net.Uri;

public class Small {

    /**
     * The Uri that opened the activity, or null.
     */
    public static Uri getUri(Activity activity) {
        return activity.getIntent() == null ? null : activity.getIntent().getData();
    }
}
