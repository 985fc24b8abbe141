/*
 * Extends the feed's reward banner so that tapping its action button claims a reward picked for
 * the highest level. When the picked type is not 1, the claimed value is replaced by the grade
 * value for that level at pigValueSpeed.
 */
package common.app.main.news.item;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.news.viewholder.RewardBannerViewHolder;

import app.config2.ConfigManager;
import app.net.api.FortuneApi;
import news.feed.adapter.RewardBannerItem;
import news.feed.adapter.RewardCallback;

/**
 * The reward banner of news style "version2": the same banner and claim, but its pig-value reward
 * is what the highest pig earns at the current speed.
 */
public class RewardBannerV2Item extends RewardBannerItem {

    /**
     * Kept here as well as passed to the base class, because the click handler needs it.
     */
    public final int highestLevel;
    public final double pigValueSpeed;

    public RewardBannerV2Item(boolean visible, int highestLevel, double pigValueSpeed, FragmentManager fragmentManager) {
        super(visible, highestLevel, fragmentManager);
        this.highestLevel = highestLevel;
        this.pigValueSpeed = pigValueSpeed;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int pos) {
        // The base binding runs first; the click listener set below replaces any earlier listener
        // on actionView.
        super.bindViewHolder(context, viewHolder, pos);
        // Other holder types get only the base binding.
        if (!(viewHolder instanceof RewardBannerViewHolder)) {
            return;
        }
        RewardBannerViewHolder holder = (RewardBannerViewHolder) viewHolder;
        holder.actionView.setOnClickListener(v -> {
            Pair<Integer, Double> reward = RewardPicker.pickReward(highestLevel);
            // Type 1 keeps the picked amount; any other type claims ConfigManager's grade value
            // instead. For example, type 2 with highestLevel 5 claims getGradeValue(5,
            // pigValueSpeed).
            double value = reward.first == 1 ? reward.second : ConfigManager.getInstance().getGradeValue(highestLevel, pigValueSpeed);
            // RewardCallback receives this item and the holder so it can handle the server's
            // answer on this row.
            FortuneApi.getInstance().claimNewsListReward(reward.first, value, new RewardCallback(this, holder));
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_reward_v2;
    }
}
