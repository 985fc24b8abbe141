/*
 * Loads a JSON asset as text and turns it, depth first, into HashMaps, ArrayLists and plain
 * values, so callers can walk it with ordinary collection types.
 */
package framework.commons.core.utils;

import android.content.res.AssetManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON asset into nested Maps and Lists. Whole numbers that fit are Integers.
 */
public class AssetMapReader {

    /**
     * An asset that is missing or not valid JSON gives an empty map.
     */
    public static Map read(AssetManager assets, String fileName) {
        // try-with-resources closes the stream on every path, including a parse failure.
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // The loop stops when read returns -1 at the end of the stream.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // The whole file is decoded as UTF-8 and must be a JSON object at the top level; an
            // array root throws JSONException, which gives an empty map.
            return (Map) toValue(new JSONObject(out.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            return new HashMap<>();
        }
    }

    /**
     * Converts one value recursively; nested objects and arrays become new maps and lists at every
     * depth.
     */
    public static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // A Long in int range becomes an Integer, for example 42L gives 42, while 3000000000L
        // stays a Long; Doubles, Strings and Booleans pass through unchanged.
        if (json instanceof Long && (Long) json == ((Long) json).intValue()) {
            return ((Long) json).intValue();
        }
        // JSONObject.NULL becomes a real null, so a key holding a JSON null is present in the map
        // with a null value.
        return json == JSONObject.NULL ? null : json;
    }
}
