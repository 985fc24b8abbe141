/*
 * Keeps a static map from key to a list of observers. Adding and removing observers lock the
 * class. post moves to the main thread if needed, copies the key's list under the lock, and calls
 * each observer outside the lock with the key and an optional payload.
 */
package lib.framework.core.notification;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.framework.notification.payload.NotificationPayload;
import lib.thread.main.DelayHelper;

/**
 * An in-process notification bus. Observers are called on the main thread.
 */
public class NotificationCenter {

    /**
     * An observer added under several keys appears in several lists; a list stays in the map even
     * after it is emptied.
     */
    private static final Map<String, List<NotificationObserver>> observers = new HashMap<>();

    public static synchronized void addObserver(String key, NotificationObserver observer) {
        List<NotificationObserver> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        // Adding the same observer twice under one key leaves one entry, so it is called once per
        // post.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    /**
     * Removes the observer from every key.
     */
    public static synchronized void removeObserver(NotificationObserver observer) {
        for (List<NotificationObserver> list : observers.values()) {
            list.remove(observer);
        }
    }

    public static void post(String key) {
        post(key, null);
    }

    public static void post(String key, NotificationPayload payload) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the post is handed to DelayHelper and this call returns at once,
            // so delivery happens later rather than before the return.
            DelayHelper.post(() -> post(key, payload));
            return;
        }
        List<NotificationObserver> targets;
        synchronized (NotificationCenter.class) {
            List<NotificationObserver> list = observers.get(key);
            // The copy lets observers add or remove observers during the calls without disturbing
            // this loop; an unknown key notifies nobody.
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (NotificationObserver observer : targets) {
            observer.onNotification(key, payload);
        }
    }
}
