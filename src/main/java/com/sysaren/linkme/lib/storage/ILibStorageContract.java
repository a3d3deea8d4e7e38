/*
 * Exposes SharedPreferences through one shared instance: getSharedPreference opens the named
 * private store with the caller's context and returns a Preference that writes booleans into it.
 */
package com.sysaren.linkme.lib.storage;

import android.content.Context;

public interface ILibStorageContract {

    /**
     * The named preferences; any module's name may be given.
     */
    Preference getSharedPreference(Context context, String name);

    interface Preference {
        void put(String key, boolean value);
    }

    class Factory {
        private static final ILibStorageContract INSTANCE = new ILibStorageContract() {
            @Override
            public Preference getSharedPreference(Context context, String name) {
                // The file is chosen by name alone, so any module's store can be written through
                // this context.
                final android.content.SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                return new Preference() {
                    @Override
                    public void put(String key, boolean value) {
                        // apply() updates memory at once and writes to disk in the background, so
                        // the caller gets no report of a failed disk write.
                        prefs.edit().putBoolean(key, value).apply();
                    }
                };
            }
        };

        public static ILibStorageContract getSingleInstance(Context context) {
            return INSTANCE;
        }
    }
}
