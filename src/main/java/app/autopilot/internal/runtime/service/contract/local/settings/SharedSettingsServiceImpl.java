/*
 * Reads come straight from one preference file. Writes build up in a single
 * SharedPreferences.Editor per edit() call and take effect only when apply() commits them
 * asynchronously.
 */
package app.autopilot.internal.runtime.service.contract.local.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the shared settings in private SharedPreferences.
 */
public class SharedSettingsServiceImpl implements SharedSettingsService {

    private static final String PREFS_NAME = "autopilot_shared_settings";
    private static final String KEY_LOGIN_ACCOUNT_IDS = "login_account_ids";
    private static final String KEY_FIRST_VERSION_CODE = "first_version_code";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_VERSION_CODE = "version_code";

    private final SharedPreferences prefs;

    public SharedSettingsServiceImpl(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public Set<String> getLoginAccountIds() {
        // Returns a copy because callers must not change the set that SharedPreferences hands
        // back. An absent key gives an empty set.
        return new HashSet<>(prefs.getStringSet(KEY_LOGIN_ACCOUNT_IDS, Collections.<String>emptySet()));
    }

    @Override
    public boolean isFirstLaunch() {
        // Only setFirstVersionCode writes this key, so this stays true until an edit that sets it
        // has been applied.
        return !prefs.contains(KEY_FIRST_VERSION_CODE);
    }

    @NonNull
    @Override
    public Editor edit() {
        // Changes made through the returned Editor are lost unless its apply() is called.
        final SharedPreferences.Editor editor = prefs.edit();
        return new Editor() {
            @Override
            public void setLoginAccountIds(Set<String> accountIds) {
                // The set is copied so that later changes to the caller's set do not reach the
                // pending value. A null set throws NullPointerException.
                editor.putStringSet(KEY_LOGIN_ACCOUNT_IDS, new HashSet<>(accountIds));
            }

            @Override
            public void setFirstVersionCode(int versionCode) {
                editor.putInt(KEY_FIRST_VERSION_CODE, versionCode);
            }

            @Override
            public void setVersionName(String versionName) {
                editor.putString(KEY_VERSION_NAME, versionName);
            }

            @Override
            public void setVersionCode(int versionCode) {
                editor.putInt(KEY_VERSION_CODE, versionCode);
            }

            @Override
            public void apply() {
                editor.apply();
            }
        };
    }
}
