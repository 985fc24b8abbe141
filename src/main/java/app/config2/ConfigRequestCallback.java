/*
 * Handles the result of one config fetch. A response with code 0 becomes the shared config through
 * ConfigManager.setConfig, and any other code is routed to onFailure with the server message. A
 * failure is logged and reported to CoinTracker. On a first attempt it also schedules a
 * ConfigRetryTask that fetches the same id again after 3 seconds with retry set, so no second
 * retry is scheduled.
 */
package app.config2;

import com.lorvetix.cn.common.http.api.bean.ConfigBean;

import app.analytics.CoinTracker;
import app.http.callback.ApiCallback;

import lib.thread.main.DelayHelper;

import logging.Logger;

public class ConfigRequestCallback implements ApiCallback<ConfigBean> {
    public final ConfigManager manager;
    public final boolean retry;
    public final int configId;

    public ConfigRequestCallback(final ConfigManager configManager, final boolean retry, final int configId) {
        this.manager = configManager;
        this.retry = retry;
        this.configId = configId;
    }

    @Override
    public void onSuccess(final ConfigBean configBean) {
        if (configBean.getCode() != 0) {
            this.onFailure(configBean.getMessage());
            return;
        }
        ConfigManager.getInstance().setConfig(configBean);

        String attachedMessage = "change config to id : " + configId;
    }

    @Override
    public void onFailure(final String errorMsg) {
        Logger.logError("There has not been a successful refresh about ad revenue ");
        CoinTracker.onConfigRefreshFailed();

        // Only a first attempt schedules the retry. The retry's own callback has retry true, which
        // stops the chain.
        if (!this.retry) {
            DelayHelper.postDelayed(new ConfigRetryTask(this), 3000L);
        }
    }
}
