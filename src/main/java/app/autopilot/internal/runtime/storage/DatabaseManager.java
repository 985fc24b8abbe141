package app.autopilot.internal.runtime.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.ihs.app.framework.HSApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.service.AccountId;
import net.vallara.autopilot.annotation.DatabaseName;
import sdk.app.core.engine.db.DatabaseModel;

/**
 * Hands out one SQLiteOpenHelper per database file. Each account has two databases: the primary
 * one (Config prefix, where the models' tables live) and a secondary one.
 */
public final class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    /**
     * Keyed by the database file path.
     */
    private final Map<String, ModelHelper> helpers = new HashMap<>();

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public SQLiteOpenHelper getPrimaryHelper(@NonNull Context context, @NonNull AccountId accountId) {
        return open(context, DatabaseName.Config.name() + "_" + accountId.getId());
    }

    public SQLiteOpenHelper getSecondaryHelper(@NonNull Context context, @NonNull AccountId accountId) {
        return open(context, "Secondary_" + accountId.getId());
    }

    /**
     * The helper of dbName; the model's onCreate runs on it the first time its tag asks.
     */
    public SQLiteOpenHelper getHelper(String tag, DatabaseModel model, String dbName) {
        ModelHelper helper = open(HSApplication.getContext(), dbName);
        synchronized (helper) {
            if (helper.tags.add(tag)) {
                model.onCreate(helper.getWritableDatabase());
            }
        }
        return helper;
    }

    private synchronized ModelHelper open(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        ModelHelper helper = helpers.get(path);
        if (helper == null) {
            helper = new ModelHelper(context.getApplicationContext(), dbName);
            helpers.put(path, helper);
        }
        return helper;
    }

    private static final class ModelHelper extends SQLiteOpenHelper {
        final Set<String> tags = new HashSet<>();

        ModelHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
