/*
 * Keeps each topic's event names in a SQLite table keyed by topic id. The names are stored as a
 * JSON object holding a KEY_EVENTS array, and the table is fronted by the inherited
 * getCache/putCache/removeCache memory cache. A topic change first evicts and deletes removed
 * topics, then caches and upserts the new metas in one transaction. getMeta reads the cache before
 * querying one row and caches what it found. SQLite errors are logged, not thrown, so callers see
 * missing data rather than exceptions.
 */
package topic.eventmeta;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.vallara.autopilot.annotation.Database;
import net.vallara.autopilot.annotation.DatabaseName;
import net.vallara.autopilot.annotation.Model;

import sdk.app.core.engine.JsonUtils;
import app.autopilot.internal.runtime.storage.DatabaseManager;
import sdk.app.core.engine.db.DatabaseModel;
import sdk.app.core.engine.service.event.topic.change.TopicChangeListener;
import sdk.app.core.engine.service.event.topic.change.data.TopicChangeData;
import sdk.app.core.util.CollectionUtils;
import sdk.app.core.util.CursorUtils;
import sdk.app.core.util.LogUtils;

/**
 * Stores topic-event relations in SQLite and caches them in memory.
 */

@Model
@Database(dbPrefix = DatabaseName.Config)
public final class TopicEventMetaModel extends TopicEventMetaBase implements DatabaseModel, TopicChangeListener {

  // event json object key
  private static final String KEY_EVENTS = "KEY_EVENTS";

  // table schema
  private static final String TOPIC_EVENT_META_TABLE_NAME = "TOPIC_EVENT_META";
  /**
   * TOPIC_ID is the primary key, so REPLACE INTO overwrites a topic's existing row instead of
   * adding a second one.
   */
  private static final String TOPIC_ID = "TOPIC_ID";
  private static final String EVENT_NAMES = "EVENT_NAMES";

  @Override public void onCreate(SQLiteDatabase db) {
    // IF NOT EXISTS lets this run where the table already exists; a failure is only logged, so
    // later queries fail and log in turn.
    String sqlStr = "CREATE TABLE IF NOT EXISTS " + TOPIC_EVENT_META_TABLE_NAME + " (" + TOPIC_ID + " TEXT PRIMARY KEY, " + EVENT_NAMES + " TEXT NOT NULL)";
    try {
      db.execSQL(sqlStr);
    } catch (SQLiteException e) {
      LogUtils.log(TAG, "TopicEventMetaModelImpl onCreate err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
    }
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  @Override public void onTopicsChanged(TopicChangeData opsTopicChangeData) {
    // Archiving runs first, so an id that is both removed and pushed in one change ends up back in
    // the cache and table.
    archiveTopicEventMetas(opsTopicChangeData);
    updateNewTopicEventMetas(opsTopicChangeData);
  }

  /**
   * Archive topic-event relations of removed topics.
   *
   * @param opsTopicChangeData AutoPilot topic update information.
   */
  public final void archiveTopicEventMetas(TopicChangeData opsTopicChangeData) {
    List<String> removedTopicNames = opsTopicChangeData.getRemovedTopicIds();
    if (!CollectionUtils.isEmpty(removedTopicNames)) {
      StringBuilder builder = new StringBuilder();
      for (String topicName : removedTopicNames) {
        // The cache entry goes before any SQL runs, so it is gone even if the DELETE below fails.
        removeCache(topicName);
        // quotes are doubled so an id cannot end the SQL literal
        builder.append("'").append(topicName == null ? null : topicName.replace("'", "''")).append("'").append(",");
      }
      // Drops the trailing comma: ids a and b' build 'a','b''', giving IN('a','b''').
      builder.deleteCharAt(builder.length() - 1);
      String topics = builder.toString();
      SQLiteStatement statement = null;
      String sqlStr = "DELETE FROM " + TOPIC_EVENT_META_TABLE_NAME + " WHERE " + TOPIC_ID + " IN(" + topics + ")";
      try {
        statement = getDatabaseHelper().getWritableDatabase().compileStatement(sqlStr);
        statement.executeUpdateDelete();
      } catch (SQLiteException e) {
        LogUtils.log(TAG, "TopicEventMetaModelImpl archiveTopicEventMetas err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
      } finally {
        if (statement != null) {
          // Closed in finally, so the compiled statement is released even when executeUpdateDelete
          // throws.
          statement.close();
        }
      }
    }
  }

  @Nullable @Override public TopicEventMeta getMeta(final String topicId) {
    // Null or empty ids return null without touching the cache or the database.
    if (TextUtils.isEmpty(topicId)) {
      return null;
    }
    TopicEventMeta meta = getCachedMeta(topicId);
    if (meta != null) {
      return meta;
    }

    String sqlStr = "SELECT * FROM " + TOPIC_EVENT_META_TABLE_NAME + " WHERE " + TOPIC_ID + " = ?";
    Cursor cursor = null;
    try {
      // The id is bound as a parameter, and because TOPIC_ID is the primary key, at most one row
      // can match.
      cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sqlStr, new String[] {topicId});
      if (cursor.moveToNext()) {
        meta = fromCursor(cursor);
      }
    } catch (SQLiteException e) {
      LogUtils.log(TAG, "TopicEventMetaModelImpl getTopicEventMeta err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    // Also reached when nothing matched or the query failed, so null is handed to putCache then;
    // the cache decides what it keeps.
    putCache(topicId, meta);

    return meta;
  }

  /**
   * Caches and stores the topic-event relations of the change data.
   *
   * @param opsTopicChangeData the data related to AutoPilot topic change.
   */
  public final void updateNewTopicEventMetas(TopicChangeData opsTopicChangeData) {
    List<TopicEventMeta> topicEventMetas = opsTopicChangeData.getTopicEventMetas();
    if (CollectionUtils.isEmpty(topicEventMetas)) {
      return;
    }

    // Cache topic-event mapping included in current updating.
    for (TopicEventMeta topicEventMeta : topicEventMetas) {
      // The cache is filled before the write, so getMeta returns the new metas even if the
      // database write fails.
      putCache(topicEventMeta.getTopicId(), topicEventMeta);
    }

    // start database writing
    SQLiteDatabase database = null;
    SQLiteStatement statement = null;
    String sqlStr = null;
    try {
      database = getDatabaseHelper().getWritableDatabase();
      // All rows are written inside one transaction, which endTransaction in the finally block
      // commits or rolls back as a whole.
      database.beginTransactionNonExclusive();
      sqlStr = "REPLACE INTO  " + TOPIC_EVENT_META_TABLE_NAME + "(" + TOPIC_ID + ", " + EVENT_NAMES + ") VALUES (?, ?)";
      statement = database.compileStatement(sqlStr);
      for (TopicEventMeta topicEventMeta : topicEventMetas) {
        // A row that fails is logged and skipped; the other rows stay in the transaction, because
        // setTransactionSuccessful is still reached.
        try {
          statement.bindString(1, topicEventMeta.getTopicId());
          statement.bindString(2, toEventJson(topicEventMeta.getEventNames()).toString());
          statement.execute();
          // Resets both parameters so that no value carries over into the next row.
          statement.clearBindings();
        } catch (SQLiteException e) {
          LogUtils.log(TAG, "TopicEventMetaModelImpl updateNewTopicEventMetas err:" + e.getMessage() + "\ntopicId =" + topicEventMeta.getTopicId() + "\nsqlStr = " + sqlStr);
        }
      }

      // Reached only if the statement compiled; without this mark, endTransaction rolls back every
      // row.
      database.setTransactionSuccessful();
    } catch (SQLiteException e) {
      LogUtils.log(TAG, "TopicEventMetaModelImpl updateNewTopicEventMetas err:" + e.getMessage());
    } finally {
      if (statement != null) {
        statement.close();
      }

      if (database != null) {
        try {
          // Errors from ending the transaction are swallowed, so this method never throws from its
          // cleanup.
          database.endTransaction();
        } catch (Exception ignore) {
        }
      }
    }
    // end database writing
  }

  /**
   * Get a TopicEventMeta from Cursor.
   *
   * @param cursor cursor positioned on a TOPIC_EVENT_META row.
   * @return TopicEventMeta in cursor.
   */
  public final TopicEventMeta fromCursor(Cursor cursor) {
    // An EVENT_NAMES value of {"KEY_EVENTS":["open","close"]} yields a meta with the events open
    // and close.
    return new TopicEventMeta(CursorUtils.getString(cursor, TOPIC_ID), parseEventNames(JsonUtils.parseObject(CursorUtils.getString(cursor, EVENT_NAMES))));
  }

  /**
   * Parse all events from the events string.
   *
   * @param eventsJsonObject The json which contain all event names.
   * @return A List contain all available event names.
   */
  public final List<String> parseEventNames(final JsonObject eventsJsonObject) {
    List<String> eventNames = new ArrayList<>();
    // A missing KEY_EVENTS array gives an empty list, never null.
    JsonArray eventsArray = JsonUtils.getArray(eventsJsonObject, KEY_EVENTS);
    if (eventsArray != null) {
      for (JsonElement element : eventsArray) {
        eventNames.add(JsonUtils.getAsString(element));
      }
    }
    return eventNames;
  }

  /**
   * Wraps the event names in a JSON object under KEY_EVENTS.
   *
   * @param eventNames The list of event types.
   * @return the JSON object.
   */
  public final JsonObject toEventJson(List<String> eventNames) {
    JsonObject json = new JsonObject();
    JsonArray array = new JsonArray();
    for (String ev : eventNames) {
      // This is the inverse of parseEventNames: ["open"] becomes {"KEY_EVENTS":["open"]}.
      array.add(ev);
    }
    json.add(KEY_EVENTS, array);
    return json;
  }

  public final TopicEventMeta getCachedMeta(String topicId) {
    // The cast holds because this class only puts TopicEventMeta values, or null, under topic ids.
    return (TopicEventMeta) getCache(topicId);
  }

  /**
   * Get the database helper.
   *
   * @return the database helper.
   */
  public final SQLiteOpenHelper getDatabaseHelper() {
    return DatabaseManager.getInstance().getHelper(TAG, this, getDatabaseName());
  }
}
