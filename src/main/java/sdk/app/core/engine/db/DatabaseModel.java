package sdk.app.core.engine.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A model that keeps tables in a database of DatabaseManager.
 */
public interface DatabaseModel {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
