package app.autopilot.internal.runtime.service.contract.local.settings;

import androidx.annotation.NonNull;

import java.util.Set;

import app.service.ServiceContract;

/**
 * Settings shared by all accounts: the logged-in account ids and the app versions seen.
 */
public interface SharedSettingsService extends ServiceContract {

    @NonNull
    Set<String> getLoginAccountIds();

    /**
     * True until a first version code has been stored.
     */
    boolean isFirstLaunch();

    @NonNull
    Editor edit();

    interface Editor {
        void setLoginAccountIds(Set<String> accountIds);

        void setFirstVersionCode(int versionCode);

        void setVersionName(String versionName);

        void setVersionCode(int versionCode);

        void apply();
    }
}
