/*
 * Runs the guest login twice. The first try runs with the app id header value blanked, so sign-in
 * fails and the screen stays. The second goes through the retry button to FarmActivity, with a
 * stored user and a loaded config.
 */
package com.lorvetix.cn.login;

import android.app.Activity;
import android.widget.TextView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.StartApp;
import com.lorvetix.cn.farm.FarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.config2.ConfigManager;
import app.config2.LocalConfig;
import app.net.api.FortuneApi;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void guestLoginFailsWithRetryThenStoresTheTokenAndLoadsTheConfig() {
        GameServer.start();
        // Clearing the saved token before the screen starts sends it through the guest login.
        FortuneApi.getInstance().saveUserToken("");
        // Without its app id header the push server refuses the guest login.
        LocalConfig.ensureInitialized();
        Map<String, Object> application = (Map<String, Object>) LocalConfig.configMap.get("Application");
        // put returns the old value, which is kept so that finally can restore the shared config
        // before the retry.
        Object appId = application.put("X-APP-NEWS-ID", "");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        try {
            // follow returning the same activity shows that the login screen is still on top.
            assertEquals(login, StartApp.follow(login));
            assertTrue(((TextView) login.findViewById(R.id.login_message)).getText().toString().startsWith("Sign-in failed"));
            assertFalse(LoginActivity.isLoggedIn());
        } finally {
            application.put("X-APP-NEWS-ID", appId);
        }

        login.findViewById(R.id.login_retry).performClick();
        assertTrue(StartApp.follow(login) instanceof FarmActivity);
        assertTrue(LoginActivity.isLoggedIn());
        assertFalse(FortuneApi.getInstance().getUserId().isEmpty());
        ConfigManager config = ConfigManager.getInstance();
        // The loaded config answers for dog level 50 and holds grade prices and a coin buy count.
        assertFalse(config.getDogLevel(50).getName().isEmpty());
        assertTrue(config.gradePrices.size() > 0);
        assertTrue(config.getCoinBuyTimes() > 0);
    }
}
