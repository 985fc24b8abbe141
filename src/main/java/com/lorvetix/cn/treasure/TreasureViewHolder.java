/*
 * Binds one row of a RecyclerView to a timed work item and drives the row through its locked,
 * available, working and finished looks. bind() resets the tick callback and the treasure-image
 * animation, then picks a state from the item's status, its remaining times and the hold flag. In
 * the working state the holder registers progressCallback with the adapter; each tick advances the
 * item's last_time and redraws the elapsed text and the progress bar until the item is reported
 * finished. Clicks go to adapter.actionListener, and when ads are enabled the available state
 * starts work only after a rewarded ad.
 */
package com.lorvetix.cn.treasure;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.http.api.bean.WorkInfoListBean;
import com.superapps.view.RoundImageView;

import lib.shared.app.listener.SimpleAnimatorListener;
import lib.shared.app.listener.TickCallback;
import lib.shared.app.listener.WorkActionListener;
import ad.strategy.AdListenerAdapter;
import ad.strategy.RewardAdPresenter;
import app.config2.ConfigManager;
import app.config2.DogLevel;
import app.zentalix.FeatureFlags;
import app.zentalix.NumberFormatter;
import lib.shared.app.service.util.ResourceHelper;
import lib.shared.app.service.util.TimeFormatter;
import app.zentalix.ToastHelper;

public class TreasureViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by bind() and read by progressCallback on every tick, so ticks always advance whichever
     * item this holder currently shows.
     */
    public WorkInfoListBean.DataBean.WorkListBean currentWork;
    public Context context;
    public TreasureViewAdapter adapter;

    public TextView nameView;
    public TextView timeView;
    public RoundImageView iconView;
    public ImageView treasureImage;
    public ImageView badgeView;
    public FrameLayout availableLayout;
    public FrameLayout workingLayout;
    public FrameLayout finishedLayout;
    public ImageView adIcon;

    /**
     * Recreated by each showAvailable() call made while adEnabled is true; otherwise it keeps
     * whatever the last such call created.
     */
    public RewardAdPresenter rewardAd;
    /**
     * Only read inside showAvailable(), so setAdEnabled() must run before bind() for the row to
     * pick it up.
     */
    public boolean adEnabled;
    /**
     * Cleared on each ad click, set by the reward callback and checked when the ad closes, so only
     * a reward from the current showing counts.
     */
    public boolean adRewarded;



    public TreasureViewHolder(Context context, View itemView, TreasureViewAdapter adapter) {
        super(itemView);

        this.context = context;
        this.adapter = adapter;

        nameView = itemView.findViewById(R.id.work_item_name);
        timeView = itemView.findViewById(R.id.work_item_needtime);
        iconView = itemView.findViewById(R.id.work_item_icon);
        treasureImage = itemView.findViewById(R.id.work_item_treasure_icon);
        badgeView = itemView.findViewById(R.id.work_item_icon_border);

        availableLayout = itemView.findViewById(R.id.working_info_available);
        workingLayout = itemView.findViewById(R.id.working_info_working);
        finishedLayout = itemView.findViewById(R.id.working_info_finished);
        adIcon = itemView.findViewById(R.id.working_ad_icon);
    }

    /**
     * One instance per holder, which lets bind() remove it from the adapter before any state
     * re-adds it, so a recycled row is never ticked twice.
     */
    public TickCallback progressCallback = new TickCallback() {
        @Override
        public void onTick() {
            updateProgressBar(currentWork);
        }
    };


    /**
     * Looks the drawable up by name through ResourceHelper; ids 1 to 5 each have their own image,
     * and any other id falls back to the same image as id 3, e.g. id 7 gives the career image.
     */
    public static int getStartImageRes(int id) {

        String res;
        switch (id) {
            case 1:
                res = "treasure_to_start_image_money_luck";
                break;
            case 2:
                res = "treasure_to_start_image_health";
                break;
            case 3:
                res = "treasure_to_start_image_career";
                break;
            case 4:
                res = "treasure_to_start_image_luck";
                break;
            case 5:
                res = "treasure_to_start_image_love";
                break;
            default:
                res = "treasure_to_start_image_career";
                break;
        }

        return ResourceHelper.getDrawableId(res);
    }



    /**
     * Starts the image 200 pixels below its place and slides it up over 400 ms; when the slide
     * ends, the endless rocking loop begins.
     */
    public final void animateDrop() {

        treasureImage.setTranslationY(200);
        treasureImage.animate()
                .translationY(0)
                .setDuration(400)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rotatePositive();
                    }
                });
    }


    /**
     * Uses the same id mapping as getStartImageRes, with unknown ids shown as id 3.
     */
    public final int getWorkIconRes(WorkInfoListBean.DataBean.WorkListBean work) {
        switch (work.getId()) {
            case 1:
                return R.drawable.treasure_icon_money_luck;
            case 2:
                return R.drawable.treasure_icon_health;
            case 3:
                return R.drawable.treasure_icon_career;
            case 4:
                return R.drawable.treasure_icon_luck;
            case 5:
                return R.drawable.treasure_icon_love;
            default:
                return R.drawable.treasure_icon_career;
        }
    }

    /**
     * Same id mapping again; unknown ids get the id 3 badge.
     */
    public final int getBadgeRes(WorkInfoListBean.DataBean.WorkListBean work) {
        switch (work.getId()) {
            case 1:
                return R.drawable.treasure_badge_money_luck;
            case 2:
                return R.drawable.treasure_badge_health;
            case 3:
                return R.drawable.treasure_badge_career;
            case 4:
                return R.drawable.treasure_badge_luck;
            case 5:
                return R.drawable.treasure_badge_love;
            default:
                return R.drawable.treasure_badge_career;
        }
    }

    /**
     * Name-based lookup like getStartImageRes, used for the finished state when category images
     * are on.
     */
    public static int getRewardImageRes(int id) {
        String res;
        switch (id) {
            case 1:
                res = "treasure_get_reward_money_luck_image";
                break;
            case 2:
                res = "treasure_get_reward_health_image";
                break;
            case 3:
                res = "treasure_get_reward_career_image";
                break;
            case 4:
                res = "treasure_get_reward_luck_image";
                break;
            case 5:
                res = "treasure_get_reward_love_image";
                break;
            default:
                res = "treasure_get_reward_career_image";
                break;
        }
        return ResourceHelper.getDrawableId(res);
    }

    public void bind(WorkInfoListBean.DataBean.WorkListBean work, boolean isHold) {
        currentWork = work;

        nameView.setText(work.getName());
        timeView.setText(TimeFormatter.formatDuration(work.getNeed_work_time()));
        iconView.setImageResource(getWorkIconRes(work));
        badgeView.setImageResource(getBadgeRes(work));

        // Dropped before choosing a state; only showWorking() adds it back.
        adapter.removeTickCallback(progressCallback);

        // The listener is cleared before cancel() because a cancelled step still reports its end,
        // which would otherwise start the next rocking step on the recycled row.
        treasureImage.animate().setListener(null).cancel();
        treasureImage.setRotation(0);
        // Status 1 is available only when the row is not held and at least one run remains (e.g.
        // remain_times 0 or isHold true gives locked); 2 is working, 3 is finished, and any other
        // status leaves the layouts as the previous bind set them.
        switch (work.getStatus()) {
            case 1:
                if (!isHold) {
                    if (work.getRemain_times() >= 1) {
                        showAvailable(work);
                    } else {
                        showLocked(work);
                    }
                } else {
                    showLocked(work);
                }
                break;
            case 2:
                showWorking(work);
                break;
            case 3:
                showFinished(work);
                break;
            default:
                break;
        }
    }

    // 广告设置处理
    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    /**
     * Rocks to +4 degrees over 800 ms and then hands off to rotateNegative(); the two call each
     * other without end, so only clearing the listener and cancelling stops them.
     */
    public final void rotatePositive() {
        treasureImage.animate()
                .rotation(4)
                .setDuration(800)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rotateNegative();
                    }
                });
    }

    /**
     * Mirror of rotatePositive() at -4 degrees, closing the loop.
     */
    public final void rotateNegative() {
        treasureImage.animate()
                .rotation(-4)
                .setDuration(800)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rotatePositive();
                    }
                });
    }
    /**
     * Reuses the available layout but dims the reward parts to 40% alpha and hides the ad icon; a
     * click reports onLockedClick instead of starting work.
     */
    public final void showLocked(WorkInfoListBean.DataBean.WorkListBean work) {
        availableLayout.setVisibility(View.VISIBLE);
        workingLayout.setVisibility(View.GONE);
        finishedLayout.setVisibility(View.GONE);
        adIcon.setVisibility(View.GONE);

        availableLayout.setClickable(true);

        // When category images are off, the badge's visibility is left as it was and a shared
        // start image is used.
        if (FeatureFlags.useCategoryImages()) {
            badgeView.setVisibility(View.VISIBLE);
            treasureImage.setImageResource(getStartImageRes(work.getId()));
        } else {
            treasureImage.setImageResource(ResourceHelper.getDrawableId("treasure_to_start_image"));
        }

        TextView rewardText = availableLayout.findViewById(R.id.treasure_name_reward_text);
        TextView rewardCountText = availableLayout.findViewById(R.id.treasure_reward_count_text);
        ImageView rewardIcon = availableLayout.findViewById(R.id.treasure_work_reward_icon);

        rewardText.setAlpha(0.4f);
        rewardCountText.setAlpha(0.4f);
        rewardIcon.setAlpha(0.4f);

        // Shown as "x " plus the compact number; a reward type other than 1 or 2 leaves the icon
        // as the recycled view had it.
        rewardCountText.setText("x " + NumberFormatter.formatCompact(work.getReward_value()));

        if (work.getReward_type() == 1) {
            rewardIcon.setImageResource(R.drawable.treasure_reward_coin);
        } else if (work.getReward_type() == 2) {
            rewardIcon.setImageResource(R.drawable.treasure_reward_jewel);
        }

        availableLayout.setOnClickListener(v -> adapter.actionListener.onLockedClick(work));
    }

    /**
     * Same content as showLocked() at full strength; the click either starts work directly or
     * first plays a rewarded ad, depending on adEnabled.
     */
    public final void showAvailable(WorkInfoListBean.DataBean.WorkListBean work) {
        availableLayout.setVisibility(View.VISIBLE);
        workingLayout.setVisibility(View.GONE);
        finishedLayout.setVisibility(View.GONE);
        adIcon.setVisibility(adEnabled ? View.VISIBLE : View.GONE);

        if (FeatureFlags.useCategoryImages()) {
            badgeView.setVisibility(View.VISIBLE);
        }

        availableLayout.setClickable(true);

        if (FeatureFlags.useCategoryImages()) {
            treasureImage.setImageResource(getStartImageRes(work.getId()));
        } else {
            treasureImage.setImageResource(ResourceHelper.getDrawableId("treasure_to_start_image"));
        }

        TextView rewardText = availableLayout.findViewById(R.id.treasure_name_reward_text);
        TextView rewardCountText = availableLayout.findViewById(R.id.treasure_reward_count_text);
        ImageView rewardIcon = availableLayout.findViewById(R.id.treasure_work_reward_icon);

        rewardText.setAlpha(0.8f);
        rewardCountText.setAlpha(1f);
        rewardIcon.setAlpha(1f);

        rewardCountText.setText("x " + NumberFormatter.formatCompact(work.getReward_value()));

        if (work.getReward_type() == 1) {
            rewardIcon.setImageResource(R.drawable.treasure_reward_coin);
        } else if (work.getReward_type() == 2) {
            rewardIcon.setImageResource(R.drawable.treasure_reward_jewel);
        }

        // The context is cast to Activity here, so a holder built with a non-Activity context
        // fails with ClassCastException once ads are enabled.
        if (adEnabled) {
            rewardAd = new RewardAdPresenter((Activity) context, 1007);
            rewardAd.setListener(new AdListenerAdapter() {
                @Override
                public void onRewarded(int value) {
                    adRewarded = true;
                }

                @Override
                public void onAdClosed() {
                    if (adRewarded) {
                        // Shows the count after this run is used, e.g. remain_times 3 displays 2,
                        // then starts work through the same listener as the ad-free path.
                        ToastHelper.show(String.format("今日机会剩余%d次", work.getRemain_times() - 1));
                        if (adapter.actionListener != null) {
                            adapter.actionListener.onStartWork(work);
                        }
                    } else {
                        ToastHelper.show("机会获取失败！");
                    }
                }
            });
            // The flag is reset before each showing so that a reward from an earlier ad cannot
            // start work after a skipped one.
            availableLayout.setOnClickListener(v -> {
                adRewarded = false;
                rewardAd.show();
            });
        } else {
            availableLayout.setOnClickListener(v -> {
                WorkActionListener listener = adapter.actionListener;
                if (listener != null) {
                    listener.onStartWork(work);
                }
            });
        }
    }

    /**
     * Shows the collect layout; in category mode the badge is hidden and the per-id reward image
     * is used, otherwise reward type 1 gets the coin image and every other type the jewel image.
     */
    public final void showFinished(WorkInfoListBean.DataBean.WorkListBean work) {
        availableLayout.setVisibility(View.GONE);
        workingLayout.setVisibility(View.GONE);
        finishedLayout.setVisibility(View.VISIBLE);
        adIcon.setVisibility(View.GONE);

        if (FeatureFlags.useCategoryImages()) {
            badgeView.setVisibility(View.GONE);
        }

        // The listener is fetched at click time, so a listener set on the adapter after binding is
        // still used.
        finishedLayout.setOnClickListener(view -> {
            WorkActionListener listener = adapter.actionListener;
            if (listener != null) {
                listener.onCollectReward(work);
            }
        });

        TextView rewardCountText = finishedLayout.findViewById(R.id.treasure_reward_count_text);
        ImageView rewardIcon = finishedLayout.findViewById(R.id.treasure_work_reward_icon);

        rewardCountText.setText("x " + NumberFormatter.formatCompact(work.getReward_value()));

        if (work.getReward_type() == 1) {
            rewardIcon.setImageResource(R.drawable.treasure_reward_coin);
        } else if (work.getReward_type() == 2) {
            rewardIcon.setImageResource(R.drawable.treasure_reward_jewel);
        }

        if (FeatureFlags.useCategoryImages()) {
            treasureImage.setImageResource(getRewardImageRes(work.getId()));
        } else {
            if (work.getReward_type() == 1) {
                treasureImage.setImageResource(ResourceHelper.getDrawableId("treasure_get_reward_coin_image"));
            } else {
                treasureImage.setImageResource(ResourceHelper.getDrawableId("treasure_get_reward_jewel_image"));
            }
        }
    }

    /**
     * Registers for ticks, shows the dog icon chosen by the adapter's dogLevel and picks the entry
     * animation from how far the work has run.
     */
    public final void showWorking(WorkInfoListBean.DataBean.WorkListBean work) {
        availableLayout.setVisibility(View.GONE);
        workingLayout.setVisibility(View.VISIBLE);
        finishedLayout.setVisibility(View.GONE);
        adIcon.setVisibility(View.GONE);

        if (FeatureFlags.useCategoryImages()) {
            badgeView.setVisibility(View.VISIBLE);
        }

        adapter.addTickCallback(progressCallback);

        // 显示狗图像
        DogLevel currentDog = ConfigManager.getInstance().getDogLevel(adapter.dogLevel);
        treasureImage.setImageResource(currentDog.getIconRes());

        // A last_time of 1 or less means the work has just started, so the image drops in first; a
        // resumed item goes straight to rocking.
        if (work.getLast_time() <= 1) {
            animateDrop();
        } else {
            rotatePositive();
        }

        // updateProgressBar counts one tick; a bind only shows the time already dug.
        work.setLast_time(work.getLast_time() - 1);
        // Net effect on last_time is zero, e.g. 30 becomes 29 and the call brings it back to 30
        // while redrawing the bar.
        updateProgressBar(work);
    }

    /**
     * Mutates the bean itself: each call adds one to last_time, so the item's elapsed time lives
     * in the shared data object, not in the holder.
     */
    public final void updateProgressBar(WorkInfoListBean.DataBean.WorkListBean work) {
        int workTime = work.getLast_time();
        workTime += 1;
        work.setLast_time(workTime);
        // Finishing waits two ticks past the full time, e.g. with need 60 it fires when last_time
        // reaches 62. The tick callback and animation are only stopped when a listener exists, so
        // with no listener this check keeps passing on later ticks.
        if (workTime >= work.getNeed_work_time()+ 2) {
            WorkActionListener listener = adapter.actionListener;
            if (listener != null) {
                listener.onWorkFinished(work);
                adapter.removeTickCallback(progressCallback);
                treasureImage.animate().setListener(null).cancel();
                treasureImage.setRotation(0);
            }
        }

        // The text and bar are capped at the needed time, so the extra ticks before finishing
        // still show a full bar.
        if (workTime >= work.getNeed_work_time()) {
            workTime = work.getNeed_work_time();
        }
        TextView timeText = workingLayout.findViewById(R.id.treasure_work_time_text);
        timeText.setText(TimeFormatter.formatElapsed(workTime));


        ImageView barImage = workingLayout.findViewById(R.id.treasure_work_bar_colored_image);
        FrameLayout.LayoutParams barLayoutParams = (FrameLayout.LayoutParams) barImage.getLayoutParams();
        // Before the layout has been measured getWidth() returns 0, which makes the bar 0 wide
        // until a later tick.
        int width = workingLayout.getWidth();
        // Integer math in pixels; need_work_time must be positive, since 0 would throw
        // ArithmeticException.
        int progressWidth = width * workTime / work.getNeed_work_time();
        // A bar that is not yet full is raised to at least 10% of the width, e.g. width 500, need
        // 60, elapsed 3 gives 25, shown as 50.
        if (progressWidth < width) {
            // 进度条最少显示 10% 宽度
            progressWidth = progressWidth < width * 0.1 ? (int) (width * 0.1) : progressWidth;
        }
        barLayoutParams.width = progressWidth;
        barImage.setLayoutParams(barLayoutParams);
    }
}
