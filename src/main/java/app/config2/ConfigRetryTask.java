/*
 * Runnable posted after a failed first config fetch. It repeats the request for the same config id
 * through the callback's manager with retry set, so no further retry follows.
 */
package app.config2;

public class ConfigRetryTask implements Runnable {
    public final ConfigRequestCallback callback;

    public ConfigRetryTask(ConfigRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.requestConfig(callback.configId, true);
    }
}
