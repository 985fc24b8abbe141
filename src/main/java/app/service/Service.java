package app.service;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.vallara.autopilot.annotation.Database;
import net.vallara.autopilot.annotation.DatabaseName;

/**
 * Base of the models a container creates on first request. Keeps an in-memory cache that may hold
 * null values.
 */
public abstract class Service {

    protected final String TAG = getClass().getSimpleName();

    /**
     * The account of the container that created this service.
     */
    AccountId accountId = AccountId.DEFAULT;

    private final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

    @Nullable
    public Object getCache(String key) {
        return cache.get(key);
    }

    public void putCache(String key, @Nullable Object value) {
        cache.put(key, value);
    }

    public void removeCache(String key) {
        cache.remove(key);
    }

    /**
     * The account's database named by the class's Database prefix (Config when absent); for the
     * Config prefix this is the account's primary database.
     */
    public String getDatabaseName() {
        Database database = getClass().getAnnotation(Database.class);
        DatabaseName prefix = database == null ? DatabaseName.Config : database.dbPrefix();
        return prefix.name() + "_" + accountId.getId();
    }
}
