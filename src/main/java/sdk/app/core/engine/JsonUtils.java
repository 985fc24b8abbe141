/*
 * Parses JSON text and reads parts of it with Gson, turning absent, null or wrongly typed input
 * into null instead of an exception. parseObject is the entry point, and getArray and getAsString
 * read from what it returns.
 */
package sdk.app.core.engine;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

/**
 * Gson helpers that give null instead of throwing.
 */
public final class JsonUtils {

    /**
     * Null when the text is null or not a JSON object.
     */
    @Nullable
    public static JsonObject parseObject(@Nullable String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // Valid JSON that is not an object, such as an array, also gives null.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Nullable
    public static JsonArray getArray(@Nullable JsonObject object, String key) {
        // A null object or a missing key both give a null element, and so a null result.
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    @Nullable
    public static String getAsString(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
