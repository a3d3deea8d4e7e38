package com.sysaren.linkme.lib.biscms;

import android.content.Context;

import com.sysaren.linkme.lib.biscms.entity.ConfigConstant;

/**
 * The app's configuration switches, read from the config file shipped in the assets.
 */
public interface ILibBisCmsContract {

    /**
     * Whether the column is switched on; the default when the config has no such column.
     */
    boolean isOpen(ConfigConstant.Column column, boolean defaultValue);

    /**
     * The column's item, or null when the config has none.
     */
    ConfigConstant.Item getItem(ConfigConstant.Column column);

    class Factory {
        private static ILibBisCmsContract instance;

        public static void init(Context context) {
            instance = new BisCms(context);
        }

        public static ILibBisCmsContract getSingleInstance() {
            return instance;
        }
    }
}
