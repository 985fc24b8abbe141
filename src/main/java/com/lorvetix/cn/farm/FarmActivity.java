package com.lorvetix.cn.farm;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.ihs.app.framework.activity.HSAppCompatActivity;
import com.lorvetix.cn.R;
import com.lorvetix.cn.common.ad.SplashAdActivity;

import ad.strategy.InterstitialAdManager;

import lib.app.base.data.EarningDataProvider;
import lib.merge.game.manager.DialogManager;
import lib.merge.game.manager.EarningDataHolder;

/**
 * The main screen: the wallet line and one button for each screen the farm opens. The dialogs it
 * opens fly their earning bursts to its wallet icons.
 */
public class FarmActivity extends HSAppCompatActivity implements EarningDataProvider {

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
        DialogManager.getInstance().setWalletTitles(coinText, pigValueText, redPacketText);
        SplashAdActivity.launch(this);
    }

    /**
     * The farm's resume shows every balance, pending grants included.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshWallet();
    }

    @Override
    protected void onStop() {
        super.onStop();
        InterstitialAdManager.getInstance().preload();
    }

    /**
     * Back from the red-packet rain the game screen has not stopped yet, so no interstitial.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (DialogManager.getInstance().canShowPopup()) {
            InterstitialAdManager.getInstance().show(this, "home");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogManager.getInstance().setWalletTitles(null, null, null);
    }

    public void refreshWallet() {
        DialogManager.getInstance().refreshCoin();
        DialogManager.getInstance().refreshPigValue();
        DialogManager.getInstance().refreshRedPacket();
    }

    @Override
    public Pair<Integer, Integer> getCoinEarningLocation() {
        return centerOnScreen(findViewById(R.id.coin_icon));
    }

    @Override
    public Pair<Integer, Integer> getPigValueEarningLocation() {
        return centerOnScreen(findViewById(R.id.pig_value_icon));
    }

    @Override
    public int getCurrentLevel() {
        return EarningDataHolder.getDefault().getCurrentLevel();
    }

    private static Pair<Integer, Integer> centerOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Pair<>(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }
}
