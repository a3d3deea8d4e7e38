/*
 * Static shortcuts that forward login tracking events to the shared tracking singleton's data
 * recorder, either bare or with key-value parameters.
 */
package com.sysaren.linkme.app.login;

import com.sysaren.linkme.lib.tracking.ILibTrackingContract;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;

public class LoginTracker {

    public static void recordAction(DataRecordType.Actions action) {
        ILibTrackingContract.Factory.getSingleInstance().getDataRecord()
                .recordAction(action, "");
    }

    /**
     * keyValues alternate key and value, for example "pagesrc", pageSrc.
     */
    public static void recordActionWithParams(DataRecordType.Actions action, String... keyValues) {
        ILibTrackingContract.Factory.getSingleInstance().getDataRecord().
                recordActionKeyValue(action, keyValues);
    }

}
