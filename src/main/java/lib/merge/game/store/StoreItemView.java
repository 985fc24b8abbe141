/*
 * Binds one StoreItemData into an inflated item_store row and hands buy taps to the list's
 * StoreItemCallback with that row's level. The constructor looks up every child view once, and
 * bindItem sets the icon, texts and buy or lock visibility again on each bind.
 */
package lib.merge.game.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.list.BaseItemView;
import com.lorvetix.cn.farm.PigFarmView;

/**
 * Store row: icon, name, level and amount; a buy button for an obtainable level, else a lock.
 */
public class StoreItemView extends BaseItemView {

    /**
     * Supplied by the owning list and shared by every row it creates; only the buy button's
     * listener calls it.
     */
    private final StoreItemCallback callback;
    private final ImageView iconView;
    private final TextView nameText, levelText, amountText;
    private final View buyButton, lockView;

    public StoreItemView(Context context, StoreItemCallback callback) {
        super(context);
        this.callback = callback;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot is true, so the layout's children are added to this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_store, this, true);
        iconView = findViewById(R.id.store_item_icon);
        nameText = findViewById(R.id.store_item_name);
        levelText = findViewById(R.id.store_item_level);
        amountText = findViewById(R.id.store_item_amount);
        buyButton = findViewById(R.id.store_item_buy);
        lockView = findViewById(R.id.store_item_lock);
    }

    /**
     * Type 1 shows the amount as the coin reward, type 2 as the coin price.
     */
    @Override
    public void bindItem() {
        StoreItemData data = (StoreItemData) item.getValue();
        iconView.setImageResource(data.iconRes);
        nameText.setText(data.name);
        levelText.setText(getResources().getString(R.string.level_number, data.level));
        // dailyReward 1 picks the reward text; any other value, 2 included, picks the price text.
        int amountRes = data.dailyReward == 1 ? R.string.store_reward : R.string.store_price;
        // The cast truncates, so a mergeReward of 1234.9 is shown as 1234.
        amountText.setText(getResources().getString(amountRes, PigFarmView.formatCoin((int) data.mergeReward)));
        // Exactly one of the buy button and the lock is visible for any data.
        buyButton.setVisibility(data.obtainable ? VISIBLE : GONE);
        lockView.setVisibility(data.obtainable ? GONE : VISIBLE);
        // The listener is set again on each bind, so a reused row reports the level of the data it
        // now shows.
        buyButton.setOnClickListener(v -> callback.onItemClick(data.level));
    }
}
