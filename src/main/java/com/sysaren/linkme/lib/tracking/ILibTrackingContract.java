/*
 * Declares three analytics facets, reached from one singleton: action records with free text or
 * key-value pairs, named events that carry a label, uid and mobile, and user identification with
 * JSON properties.
 */
package com.sysaren.linkme.lib.tracking;

import android.content.Context;

import com.sysaren.linkme.lib.tracking.entity.DataRecordType;

import org.json.JSONObject;

/**
 * Analytics: the app's own action records, TalkingData events and ZhuGe user identities.
 */
public interface ILibTrackingContract {

    DataRecord getDataRecord();

    TalkingData getTalkingData();

    ZhuGeRecord getZhuGeRecord();

    interface DataRecord {
        void recordAction(DataRecordType.Actions action, String extra);

        /**
         * Keys and values alternate.
         */
        void recordActionKeyValue(DataRecordType.Actions action, String... keyValues);
    }

    interface TalkingData {
        void onCioEvent(Context context, String eventName, String label, String uid, String mobile);
    }

    interface ZhuGeRecord {
        void identify(Context context, String uid, JSONObject properties);
    }

    class Factory {
        /**
         * TrackingLog implements every facet itself, so all three getters hand back this one
         * object.
         */
        private static final ILibTrackingContract INSTANCE = new TrackingLog();

        public static ILibTrackingContract getSingleInstance() {
            return INSTANCE;
        }
    }
}
