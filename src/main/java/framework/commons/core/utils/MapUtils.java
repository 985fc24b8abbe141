package framework.commons.core.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * Follows the keys through nested maps; a missing key or a non-map on the way gives null.
     */
    public static Object getValue(Map map, String... keys) {
        Object value = map;
        for (String key : keys) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map) value).get(key);
        }
        return value;
    }

    public static String optString(Map map, String defaultValue, String... keys) {
        Object value = getValue(map, keys);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * A missing key or a value that is not a map gives an empty map.
     */
    public static Map getMap(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Map ? (Map) value : new HashMap<>();
    }
}
