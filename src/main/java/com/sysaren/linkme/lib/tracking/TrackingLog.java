/*
 * A single object serves all three facets, with each getter returning this, and it turns every
 * call into one info line in the log; the login tests look for these lines under the same tag.
 */
package com.sysaren.linkme.lib.tracking;

import android.content.Context;
import android.util.Log;

import com.sysaren.linkme.lib.tracking.entity.DataRecordType;

import org.json.JSONObject;

/**
 * The analytics services are not part of this module: every event is written to the log under
 * the tag "Tracking".
 */
class TrackingLog implements ILibTrackingContract, ILibTrackingContract.DataRecord,
        ILibTrackingContract.TalkingData, ILibTrackingContract.ZhuGeRecord {

    private static final String TAG = "Tracking";

    @Override
    public DataRecord getDataRecord() {
        return this;
    }

    @Override
    public TalkingData getTalkingData() {
        return this;
    }

    @Override
    public ZhuGeRecord getZhuGeRecord() {
        return this;
    }

    @Override
    public void recordAction(DataRecordType.Actions action, String extra) {
        // String concatenation prints a null extra as "null".
        Log.i(TAG, action.name() + " " + extra);
    }

    @Override
    public void recordActionKeyValue(DataRecordType.Actions action, String... keyValues) {
        StringBuilder line = new StringBuilder(action.name());
        // Arguments are read in pairs; an odd trailing key has no value and is dropped. For
        // example, (LOGIN_SHOW, "pagesrc", "home") logs "LOGIN_SHOW pagesrc=home".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i(TAG, line.toString());
    }

    @Override
    public void onCioEvent(Context context, String eventName, String label, String uid, String mobile) {
        // The line starts with "TalkingData" and the event name, which is the prefix the tests
        // match.
        Log.i(TAG, "TalkingData " + eventName + " " + label + " uid=" + uid + " mobile=" + mobile);
    }

    @Override
    public void identify(Context context, String uid, JSONObject properties) {
        // JSONObject.toString renders the properties as compact JSON after the uid.
        Log.i(TAG, "ZhuGe identify uid=" + uid + " " + properties);
    }
}
