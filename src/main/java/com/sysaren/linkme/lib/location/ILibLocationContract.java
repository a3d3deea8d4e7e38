package com.sysaren.linkme.lib.location;

import android.content.Context;

import com.sysaren.linkme.lib.location.entity.Location;

public interface ILibLocationContract {

    /**
     * The device's last known location, or null when there is none or it may not be read.
     */
    Location getCurrentLocation();

    class Factory {
        private static ILibLocationContract instance;

        public static void init(Context context) {
            instance = new LastKnownLocation(context);
        }

        public static ILibLocationContract getInstance() {
            return instance;
        }
    }
}
