/*
 * Runs a chain of asynchronous steps. start() signs in as a guest only when no token is stored,
 * then loadConfig() fetches the config, and openMainScreen() hands over to FarmActivity. Every
 * callback rejects a bean with a non-zero code or null data by calling its own onFailure, so bad
 * answers and network failures take the same error path. An error shows the message with a retry
 * button, and the retry runs start() again from the top.
 */
package com.lorvetix.cn.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ihs.app.framework.activity.HSAppCompatActivity;
import com.lorvetix.cn.R;
import com.lorvetix.cn.common.http.api.bean.AnonymousLoginBean;
import com.lorvetix.cn.common.http.api.bean.ConfigBean;
import com.lorvetix.cn.common.http.api.bean.PigStatusBean;
import com.lorvetix.cn.farm.FarmActivity;

import app.config2.ConfigManager;
import app.http.callback.ApiCallback;
import app.net.api.FortuneApi;
import app.push.PushManager;

/**
 * The launcher: signs the user in as a guest when there is no token, fetches the game config,
 * then opens the main screen.
 */
public class LoginActivity extends HSAppCompatActivity {

    /**
     * Both views are found in onCreate and used by start() and showError().
     */
    private TextView messageView;
    private View retryButton;

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(FortuneApi.getInstance().getUserToken());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        messageView = findViewById(R.id.login_message);
        retryButton = findViewById(R.id.login_retry);
        // Retry reruns the whole sequence; start() hides the button again at once.
        retryButton.setOnClickListener(v -> start());
        start();
    }

    private void start() {
        messageView.setText(R.string.login_signing_in);
        retryButton.setVisibility(View.GONE);
        if (isLoggedIn()) {
            loadConfig();
            return;
        }
        FortuneApi.getInstance().anonymousLogin(new ApiCallback<AnonymousLoginBean>() {
            @Override
            public void onSuccess(AnonymousLoginBean bean) {
                // Calls this callback's own onFailure, so a rejected answer shows the same error
                // as a failed request.
                if (bean.getCode() != 0 || bean.getData() == null) {
                    onFailure(bean.getMessage());
                    return;
                }
                // The token and id are stored before loadConfig. A retry after a config failure
                // then skips the guest sign-in whenever getUserToken returns the saved token.
                FortuneApi.getInstance().saveUserToken(bean.getData().getToken());
                FortuneApi.getInstance().saveUserId(bean.getData().getUser_id());
                loadConfig();
            }

            @Override
            public void onFailure(String errorMsg) {
                showError(errorMsg);
            }
        });
    }

    /**
     * Without a fresh config the backup of the last start is used; with neither the user can retry.
     */
    private void loadConfig() {
        FortuneApi.getInstance().fetchDefaultConfig(new ApiCallback<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean bean) {
                if (bean.getCode() != 0 || bean.getData() == null) {
                    onFailure(bean.getMessage());
                    return;
                }
                ConfigManager.getInstance().setConfig(bean);
                openMainScreen();
            }

            @Override
            public void onFailure(String errorMsg) {
                // The failure message appears only when ensureConfig leaves no config at all. With
                // an older config the main screen still opens.
                ConfigManager.getInstance().ensureConfig();
                if (ConfigManager.getInstance().hasConfig()) {
                    openMainScreen();
                } else {
                    showError(errorMsg);
                }
            }
        });
    }

    private void openMainScreen() {
        // The limit sync and the pig status request are fired and not awaited, so FarmActivity
        // starts before either answers. A failed status request is ignored, and grade prices are
        // updated only from a code 0 answer with data.
        ConfigManager.getInstance().syncLimitTimes(null);
        FortuneApi.getInstance().fetchPigStatus(new ApiCallback<PigStatusBean>() {
            @Override
            public void onSuccess(PigStatusBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    ConfigManager.getInstance().updateGradePrices(bean.getData().getStore_info_list());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
        PushManager.getInstance().syncPush();
        startActivity(new Intent(this, FarmActivity.class));
        // Finishing removes the launcher, so Back from the farm does not return to it.
        finish();
    }

    /**
     * The error text is built from the login_failed string with errorMsg as its argument.
     */
    private void showError(String errorMsg) {
        messageView.setText(getString(R.string.login_failed, errorMsg));
        retryButton.setVisibility(View.VISIBLE);
    }
}
