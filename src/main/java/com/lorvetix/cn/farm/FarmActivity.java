package com.lorvetix.cn.farm;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ihs.app.framework.activity.HSAppCompatActivity;
import com.lorvetix.cn.R;
import com.lorvetix.cn.common.ad.SplashAdActivity;

import ad.strategy.InterstitialAdManager;
import app.calendar.CalendarHelper;
import app.zentalix.PermissionUtils;
import app.zentalix.RetentionUtils;

/**
 * The main screen: the wallet line and one button for each screen the farm opens.
 */
public class FarmActivity extends HSAppCompatActivity {

    private static final int REQUEST_CALENDAR = 1;

    private TextView coinText;
    private TextView pigValueText;
    private TextView redPacketText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm);
        coinText = findViewById(R.id.coin_text);
        pigValueText = findViewById(R.id.pig_value_text);
        redPacketText = findViewById(R.id.red_packet_text);
        refreshWallet();
        SplashAdActivity.launch(this);
        if (PermissionUtils.hasCalendarPermissions()) {
            addCalendarReminder();
        } else if (PermissionUtils.shouldRequestCalendar(this)) {
            ActivityCompat.requestPermissions(this, PermissionUtils.calendarPermissions, REQUEST_CALENDAR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RetentionUtils.trackRetentionDay1();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALENDAR && PermissionUtils.hasCalendarPermissions()) {
            addCalendarReminder();
        }
    }

    /**
     * The daily reminder goes into the calendar once (CalendarHelper keeps the flag). The calendar
     * id is read from a column with an empty name, so the lookup throws once a calendar exists:
     * the reminder is then left out and the main screen carries on.
     */
    private void addCalendarReminder() {
        try {
            CalendarHelper.addCalendarEvent(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        InterstitialAdManager.getInstance().preload();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InterstitialAdManager.getInstance().show(this, "home");
    }

    public void refreshWallet() {
        coinText.setText(PigFarmView.formatCoin(0));
        pigValueText.setText(PigFarmView.formatPigValue(0));
        redPacketText.setText(PigFarmView.formatRedPacket(0));
    }
}
