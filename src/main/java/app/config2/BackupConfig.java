/*
 * Keeps a copy of the latest ConfigBean as Gson JSON under one key of the default PrefStore and
 * reads it back on demand, giving ConfigManager a fallback when no live config has been set.
 * Saving runs saveBackupConfig, then BackupPrefs.setBackupJson, then writeBackupJson. Loading runs
 * the mirror path and parses the stored string back into a ConfigBean, which can be null.
 */
package app.config2;

import com.lorvetix.cn.common.http.api.bean.ConfigBean;
import com.google.gson.Gson;

import lib.base.utils.PrefStore;

public class BackupConfig {
    public static ConfigBean loadBackupConfig() {
        String backupData = BackupPrefs.getBackupJson();
        ConfigBean configBean = new Gson().fromJson(backupData, ConfigBean.class);
        String backupState = "get backup config: " + (configBean == null ? "configBean is null!!!" :
                "configBean is not null!!!");
        return configBean;
    }

    public static void saveBackupConfig(ConfigBean configBean) {
        // A null bean is ignored, so the last saved backup survives instead of being overwritten.
        if (configBean == null) {
            return;
        }
        BackupPrefs.setBackupJson(new Gson().toJson(configBean));
    }

    /**
     * Every read and write of the backup goes through these helpers, so the key
     * "pref_config_data_backups" appears only here.
     */
    public static class BackupPrefs {
        public static String getBackupJson() {
            return readBackupJson();
        }

        public static void setBackupJson(final String json) {
            writeBackupJson(json);
        }

        public static String readBackupJson() {
            final PrefStore prefStore = PrefStore.getDefault();
            return prefStore.getString("pref_config_data_backups", "");
        }

        public static void writeBackupJson(final String json) {
            final PrefStore prefStore = PrefStore.getDefault();
            prefStore.putString("pref_config_data_backups", json);
        }
    }
}
