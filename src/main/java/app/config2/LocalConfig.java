/*
 * Reads string values from the bundled asset config_local.la by a path of nested keys, parsing the
 * asset's Data map once on first use. ConfigManager takes its privacy, terms and cancel URLs from
 * here.
 */
package app.config2;

import android.content.res.AssetManager;

import androidx.core.os.TraceCompat;

import com.ihs.app.framework.HSApplication;

import framework.commons.core.utils.AssetMapReader;
import framework.commons.core.utils.MapUtils;

import java.util.Map;

public class LocalConfig {
    /**
     * Set only after the parse returns. If parsing throws, it stays false and the next call tries
     * again.
     */
    public static boolean loaded;

    public static Map<String, ?> configMap;

    /**
     * 通过级联key获取本地配置中的value
     */
    public static String getLocalValue(String... keys) {
        ensureInitialized();
        // Returns the empty-string default when any key along the path is missing.
        return MapUtils.optString(configMap, "", keys);
    }

    /**
     * Synchronized so that concurrent first calls parse the asset only once. The trace section is
     * closed in finally even when parsing throws.
     */
    public static synchronized void ensureInitialized() {
        if (loaded) {
            return;
        }
        TraceCompat.beginSection("LocalConfig Init");
        try {
            configMap = parseConfigMap();
            loaded = true;
        } finally {
            TraceCompat.endSection();
        }
    }

    public static Map<String, ?> parseConfigMap() {
        return MapUtils.getMap(openConfigAsset(), "Data");
    }

    public static Map<String, ?> openConfigAsset() {
        AssetManager assets = HSApplication.getContext().getAssets();
        return AssetMapReader.read(assets, "config_local.la");
    }
}
