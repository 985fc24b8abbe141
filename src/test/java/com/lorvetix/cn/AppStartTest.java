/*
 * Starts the local game server and launches LoginActivity. It then follows the app's start flow to
 * its main screen and checks that this is a FarmActivity with the wallet texts and the five named
 * buttons.
 */
package com.lorvetix.cn;

import android.app.Activity;
import android.widget.TextView;

import com.lorvetix.cn.farm.FarmActivity;
import com.lorvetix.cn.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithWalletAndButtons() {
        server.GameServer.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // StartApp.follow gives the activity the flow ends on.
        Activity main = StartApp.follow(login);
        assertTrue(main instanceof FarmActivity);
        // A new player starts with the configured initial coins.
        assertEquals("1.00k", ((TextView) main.findViewById(R.id.coin_text)).getText().toString());
        assertEquals("0.00", ((TextView) main.findViewById(R.id.pig_value_text)).getText().toString());
        // Each label is also the assert message, so a failure names the button that was not found
        // in the decor view tree.
        for (String label : new String[]{"Store", "Levels", "News", "Red-packet rain", "Top dog"}) {
            assertNotNull(label, StartApp.find(main.getWindow().getDecorView(), label));
        }
    }
}
