/*
 * Loads the configuration switches once, at construction, from a JSON asset that maps column enum
 * names to items, and answers every lookup from that map.
 */
package com.sysaren.linkme.lib.biscms;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysaren.linkme.lib.biscms.entity.ConfigConstant;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class BisCms implements ILibBisCmsContract {

    private static final String CONFIG_FILE = "cms_config.json";

    private final Map<String, ConfigConstant.Item> items;

    BisCms(Context context) {
        // A missing or unreadable asset throws IllegalStateException, so construction, and with it
        // Factory.init, fails rather than giving an empty config.
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            items = new Gson().fromJson(reader, new TypeToken<Map<String, ConfigConstant.Item>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }

    @Override
    public boolean isOpen(ConfigConstant.Column column, boolean defaultValue) {
        ConfigConstant.Item item = getItem(column);
        // A missing column or a missing isOpen gives the default; any other value counts as on
        // only when it is "Y" in either case, e.g. "y" is on and "N" or "1" is off.
        if (item == null || item.isOpen == null) {
            return defaultValue;
        }
        return "Y".equalsIgnoreCase(item.isOpen);
    }

    @Override
    public ConfigConstant.Item getItem(ConfigConstant.Column column) {
        return items.get(column.name());
    }
}
