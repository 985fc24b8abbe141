/*
 * A news-feed list item for the reward banner. On bind it shows the current award number and the
 * remaining count, both taken from ConfigManager. On click it rolls a reward with RewardPicker and
 * asks FortuneApi to claim it, and RewardCallback hides the banner when the claim succeeds. The
 * owning list drives the item's lifecycle: reportVisibility logs the show event and starts the
 * icon animation, onPaused stops it, and cancelAnimation drops the animator. The animationPending
 * flag controls whether the animator's end listener restarts it, which is what makes the icon
 * rotate in a loop.
 */
package news.feed.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.news.viewholder.RewardBannerViewHolder;

import app.analytics.AnalyticsTracker;
import app.config2.ConfigManager;
import app.net.api.FortuneApi;
import util.DensityUtils;
import news.analytics.NewsEvents;

import java.util.Random;

public class RewardBannerItem implements ListItem<RecyclerView.ViewHolder> {
    /**
     * RewardCallback uses this to show the reward dialog.
     */
    public FragmentManager fragmentManager;
    /**
     * Set to false after a successful claim, and read by bindViewHolder and reportVisibility.
     */
    public boolean visible;
    /**
     * Built on the first bind; cancelAnimation sets it back to null, so the next bind builds a new
     * one.
     */
    public Animator awardAnimator;
    public int position;
    public boolean shownOnce = false;
    public boolean showReported = false;
    /**
     * Starts as true so that the first visible reportVisibility starts the animation.
     */
    public boolean animationPending = true;

    public RewardBannerItem(boolean visible, int position, FragmentManager fragmentManager) {
        this.visible = visible;
        this.position = position;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new RewardBannerViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), null));
    }

    @Override
    public void cancelAnimation() {
        if (awardAnimator != null) {
            // cleared first: cancel() ends the animator, and the end listener restarts a set one
            Animator animator = awardAnimator;
            awardAnimator = null;
            animator.cancel();
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int pos) {
        if (!(viewHolder instanceof RewardBannerViewHolder)) {
            return;
        }
        // Example: with 5 awards per day and 3 left, viewTime is 5 - 3 + 1 = 3 (shown as 3 of 5),
        // and the subtitle shows 5 - 3 = 2.
        int viewTime = ConfigManager.getInstance().getNewsAwardDailyTimes() - ConfigManager.getInstance().getNewsListTimes() + 1;
        int totalTime = ConfigManager.getInstance().getNewsAwardDailyTimes();

        RewardBannerViewHolder holder = (RewardBannerViewHolder) viewHolder;
        updateVisibility(holder, visible);

        // Only built when none exists, so it keeps targeting the rightIcon of the holder it was
        // first bound to.
        if (awardAnimator == null) {
            awardAnimator = AnimatorInflater.loadAnimator(context, R.animator.gold_back_rotate_show);
            awardAnimator.setTarget(holder.rightIcon);
            awardAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restarts the animator when it ends, so it loops until a pause sets
                    // animationPending or cancelAnimation clears the field.
                    if (awardAnimator != null && !animationPending) {
                        awardAnimator.start();
                    }
                }
            });
        }

        int colorTheme = context.getResources().getColor(R.color.colorAccent);
        ForegroundColorSpan foregroundColorSpanTheme = new ForegroundColorSpan(colorTheme);
        String titleInfo = context.getString(R.string.news_reward_banner_header, viewTime, totalTime);

        SpannableString spannableString = new SpannableString(titleInfo);
        // The indices are fixed character offsets into the formatted header, with the number
        // starting at index 8. One digit colours [8,9) and two digits colour [8,10); viewTime 12
        // gives [8,10).
        int end = 9;
        if (viewTime >= 10) {
            end += 1;
        }
        spannableString.setSpan(foregroundColorSpanTheme,
                8, //number start index
                end, //number end index
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int textSize = DensityUtils.dp2px(13.0f);
        // Sets 13 dp text from index 7 to the end of the header.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize),
                7, //number start index
                titleInfo.length(),  //number end index
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        holder.titleText.setText(spannableString);

        String subtitleInfo = context.getString(R.string.news_reward_banner_desc, totalTime - viewTime);
        SpannableString subtitleSpannable = new SpannableString(subtitleInfo);
        // The remaining count starts at index 3, following the same one- or two-digit rule: a
        // remaining count of 10 colours [3,5).
        int subEnd = 4;
        if (totalTime - viewTime >= 10) {
            subEnd += 1;
        }
        subtitleSpannable.setSpan(foregroundColorSpanTheme,
                3, //number start index
                subEnd, //number end index
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.subtitleText.setText(subtitleSpannable);

        // The reward is rolled from the item's own position field, not from the pos argument of
        // this bind.
        holder.actionView.setOnClickListener(v -> {
            Pair<Integer, Double> reward = RewardPicker.pickReward(position);
            FortuneApi.getInstance().claimNewsListReward(reward.first, reward.second, new RewardCallback(this, holder));
        });
    }

    /**
     * The header becomes INVISIBLE so it keeps its space, while the other views become GONE and
     * collapse.
     */
    public final void updateVisibility(RewardBannerViewHolder viewHolder, boolean visible) {
        viewHolder.header.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        viewHolder.divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.rightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.subtitleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only changes the flag; the views change when updateVisibility runs or the item is bound
     * again.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_reward;
    }

    @Override
    public void onPaused() {
        // Must be set before stopAnimation, because cancel() also fires onAnimationEnd, which
        // would otherwise restart the animator.
        animationPending = true;
        stopAnimation();
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public void reportVisibility() {
        // Together with the next check, this logs at most one show per item. If the first call is
        // visible, it logs here and sets showReported. If not, the first later visible call logs
        // through the check below.
        if (!shownOnce) {
            if (visible) {
                reportAwardShow();
            }
            shownOnce = true;
        }

        if (!showReported && visible) {
            reportAwardShow();
        }

        // Starts only on the first visible report after creation or after a pause. Clearing
        // animationPending then lets the end listener keep looping.
        if (visible && animationPending) {
            startAnimation();
        }
        animationPending = false;
    }

    /**
     * Logs the click both to AnalyticsTracker and through NewsEvents.
     */
    public final void reportAwardClick() {
        AnalyticsTracker.logEventAll("News_Award_Click",  true);
        NewsEvents.logAwardClick();
    }

    /**
     * Sets showReported so reportVisibility never logs the show again.
     */
    public final void reportAwardShow() {
        showReported = true;

        AnalyticsTracker.logEventAll("News_Award_Show",  true);
        NewsEvents.logAwardShow();
    }

    public final void startAnimation() {
        if (awardAnimator != null) {
            awardAnimator.start();
        }
    }

    /**
     * Unlike cancelAnimation, this keeps the animator, so a later startAnimation can reuse it.
     */
    public final void stopAnimation() {
        if (awardAnimator != null) {
            awardAnimator.cancel();
        }
    }

    public static class RewardPicker {
        public static Pair<Integer, Double> pickReward(int position) {
            return RewardPicker.rollReward(position);
        }

        /**
         * Returns a pair of (type, value). Type 1 is a coin amount drawn from a configured range.
         * Type 2 is a level reward value looked up from the position.
         */
        public static Pair<Integer, Double> rollReward(int position) {
            Random random = new Random();

            int rewardType;
            double coin;

            // nextFloat is in [0,1), so a rate of 0.3 picks coins about 30% of the time, a rate of
            // 0 or less never does, and a rate of 1 or more always does.
            if (random.nextFloat() < ConfigManager.getInstance().getNewsAwardCoinRate()) {
                rewardType = 1;
                //roll coin value
                int minCoin = ConfigManager.getInstance().getNewsAwardMinCoin();
                int maxCoin = ConfigManager.getInstance().getNewsAwardMaxCoin();

                coin = minCoin;
                if (maxCoin > minCoin) {
                    // With min 10 and max 20, nextInt(11) gives 0 to 10, so the coin is 10 to 20
                    // inclusive. When max is not above min, the coin stays at min.
                    coin = minCoin + random.nextInt(maxCoin - minCoin + 1);
                }
            } else {
                int bar = ConfigManager.getInstance().getNewsAwardRewardValueLevel();
                int count;
                // Example with bar 3: position 5 gives count 2, while positions up to 3 use the
                // configured default minimum count.
                if (position <= bar) {
                    count = ConfigManager.getInstance().getDefaultMinCount();
                } else {
                    count = position - bar;
                }
                coin = ConfigManager.getInstance().getDogLevel(count).getRewardValue();
                rewardType = 2;
            }

            return new Pair<>(rewardType, coin);
        }
    }
}
