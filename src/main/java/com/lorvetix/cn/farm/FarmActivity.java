package com.lorvetix.cn.farm;

import android.os.Bundle;
import android.widget.TextView;

import com.ihs.app.framework.activity.HSAppCompatActivity;
import com.lorvetix.cn.R;
import com.lorvetix.cn.common.ad.SplashAdActivity;

import ad.strategy.InterstitialAdManager;

/**
 * The main screen: the wallet line and one button for each screen the farm opens.
 */
public class FarmActivity extends HSAppCompatActivity {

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
