/*
 * Returns the first last known fix found among the enabled providers, converted to a Location of
 * decimal strings, or null when none has a fix.
 */
package com.sysaren.linkme.lib.location;

import android.content.Context;
import android.location.LocationManager;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.lib.location.entity.Location;

class LastKnownLocation implements ILibLocationContract {

    private final Context context;

    LastKnownLocation(Context context) {
        this.context = context;
    }

    @Override
    public Location getCurrentLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Providers are tried in the order getProviders(true) lists them, and the first
            // non-null fix wins without comparing times; a SecurityException ends the search and
            // falls through to null.
            for (String provider : manager.getProviders(true)) {
                android.location.Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    // String.valueOf on a double turns 31.23 into "31.23".
                    return new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                }
            }
        } catch (SecurityException e) {
            Lg.w("no location permission", e);
        }
        return null;
    }
}
