/*
 * Reads values from LocalConfig.configMap by a path of nested keys and converts them to boolean,
 * int, String or a list, falling back to a default on a missing path, another type or text that
 * will not parse. Every typed read goes through getValue.
 */
package sdk.cloud.config.remote;

import java.util.ArrayList;
import java.util.List;

import app.config2.LocalConfig;
import framework.commons.core.utils.MapUtils;

/**
 * Typed reads of the app's config (the Data tree of config_local.la) by key path. A missing or
 * empty path gives the default.
 */
public class AppConfig {

    public static Object getValue(String... path) {
        // A null or empty path gives null without loading the config.
        if (path == null || path.length == 0) {
            return null;
        }
        // The config is loaded before the first lookup.
        LocalConfig.ensureInitialized();
        return MapUtils.getValue(LocalConfig.configMap, path);
    }

    public static boolean getBoolean(String... path) {
        return optBoolean(false, path);
    }

    public static int getInt(String... path) {
        return optInt(0, path);
    }

    public static String getString(String... path) {
        return optString("", path);
    }

    /**
     * A new mutable list, empty when the path is missing.
     */
    public static List getList(String... path) {
        Object value = getValue(path);
        // A copy is returned, so callers may change it without touching the config.
        return value instanceof List ? new ArrayList<>((List) value) : new ArrayList<>();
    }

    public static boolean optBoolean(boolean defaultValue, String... path) {
        Object value = getValue(path);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Strings parse case-insensitively, so "TRUE" gives true and "yes" gives false rather than
        // the default.
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    public static int optInt(int defaultValue, String... path) {
        Object value = getValue(path);
        if (value instanceof Number) {
            // intValue truncates, so 2.9 gives 2.
            return ((Number) value).intValue();
        }
        try {
            // Text that does not parse, such as "5a", gives the default.
            return value instanceof String ? Integer.parseInt((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String optString(String defaultValue, String... path) {
        Object value = getValue(path);
        // Any non-null value is turned into text, so 3 gives "3".
        return value == null ? defaultValue : String.valueOf(value);
    }
}
