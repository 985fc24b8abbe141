// Stand-in for the Umeng analytics SDK's event API.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * Writes each event to the log under the tag "Umeng" instead of sending it.
 */
public class MobclickAgent {

    private static String userId = "";

    public static void onEvent(Context context, String event) {
        onEvent(context, event, Collections.<String, String>emptyMap());
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        Log.i("Umeng", event + " " + params + (userId.isEmpty() ? "" : " user=" + userId));
    }

    public static void onProfileSignIn(String id) {
        userId = id == null ? "" : id;
    }
}
