package com.lorvetix.cn.login;

import android.content.Intent;
import android.os.Bundle;

import com.ihs.app.framework.activity.HSAppCompatActivity;
import com.lorvetix.cn.farm.FarmActivity;

/**
 * The launcher: signs the user in, then opens the main screen.
 */
public class LoginActivity extends HSAppCompatActivity {

    public static boolean isLoggedIn() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openMainScreen();
    }

    private void openMainScreen() {
        startActivity(new Intent(this, FarmActivity.class));
        finish();
    }
}
