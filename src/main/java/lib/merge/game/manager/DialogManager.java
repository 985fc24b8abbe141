package lib.merge.game.manager;

import android.widget.TextView;

import com.lorvetix.cn.farm.PigFarmView;

/**
 * Coordinates the farm's popups and its wallet line. Popups are held back while a mini-game or the
 * store is in front; refresh* re-read RewardGranter's balances into the wallet titles.
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private boolean gameScreenShown;
    private boolean storeScreenShown;
    private TextView coinTitle, pigValueTitle, redPacketTitle;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * The main screen hands over its wallet titles when it is created and nulls when destroyed.
     */
    public void setWalletTitles(TextView coin, TextView pigValue, TextView redPacket) {
        coinTitle = coin;
        pigValueTitle = pigValue;
        redPacketTitle = redPacket;
    }

    public boolean canShowPopup() {
        return !gameScreenShown && !storeScreenShown;
    }

    public void onGameScreenStart() {
        gameScreenShown = true;
    }

    public void onGameScreenStop() {
        gameScreenShown = false;
    }

    /**
     * Called on the store's start and again on its stop, so each call flips the state.
     */
    public void onStoreScreenChanged() {
        storeScreenShown = !storeScreenShown;
    }

    public void reset() {
        gameScreenShown = false;
        storeScreenShown = false;
    }

    public void refreshCoin() {
        if (coinTitle != null) {
            coinTitle.setText(PigFarmView.formatCoin(RewardGranter.getCoins()));
        }
    }

    public void refreshPigValue() {
        if (pigValueTitle != null) {
            pigValueTitle.setText(PigFarmView.formatPigValue(RewardGranter.getPigValue()));
        }
    }

    public void refreshRedPacket() {
        if (redPacketTitle != null) {
            redPacketTitle.setText(PigFarmView.formatRedPacket(RewardGranter.getRedPacket()));
        }
    }
}
