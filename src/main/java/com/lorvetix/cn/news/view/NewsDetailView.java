/*
 * The host drives the reader with reset(), load(url), show() and close(), pauses and resumes it
 * with its own lifecycle, and calls release() at the end. One Runnable, tick, is posted through
 * DelayHelper once a second. timerRunning keeps at most one post pending, and secondsLeft survives
 * a pause, so resume() continues the count where it stopped. Once secondsLeft reaches zero,
 * startTimer refuses to run again until show() loads a new count, which keeps the claim to one per
 * article.
 */
package com.lorvetix.cn.news.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.http.api.bean.NewsTimerRewardBean;

import java.util.Random;

import app.config2.ConfigManager;
import app.http.callback.ApiCallback;
import app.net.api.FortuneApi;
import app.zentalix.DecimalUtils;
import app.zentalix.ToastHelper;
import lib.merge.game.manager.RewardGranter;
import lib.thread.main.DelayHelper;
import news.analytics.NewsEvents;

/**
 * The feed's in-page article reader. While an article is on screen and the news timer is on (and
 * today's timer rewards are not used up), a countdown of the configured seconds runs; at zero the
 * reading reward is claimed, once per article. Pausing the reader pauses the countdown.
 */
public class NewsDetailView extends RelativeLayout {

    /**
     * Fixed at construction. They are used only by claimReward to price the pig-value reward.
     */
    public final int highestLevel;
    public final double pigValueSpeed;
    public NewsWebView webView;
    public TextView timerText;
    public int secondsLeft;
    public boolean timerRunning;
    /**
     * Lets the slide event fire once per article; reset() clears it for the next one.
     */
    public boolean slideLogged;
    /**
     * A single Runnable instance, so removeCallbacks in stopTimer can cancel exactly the pending
     * post.
     */
    public final Runnable tick = this::onTick;

    public NewsDetailView(Context context, int highestLevel, double pigValueSpeed) {
        super(context);
        this.highestLevel = highestLevel;
        this.pigValueSpeed = pigValueSpeed;
        inflate(context, R.layout.news_detail_view, this);
        setBackgroundColor(Color.WHITE);
        // taps stay in the reader, away from the list below it
        setClickable(true);
        findViewById(R.id.news_detail_close).setOnClickListener(v -> close());
        timerText = findViewById(R.id.news_detail_timer_text);
        webView = findViewById(R.id.news_detail_webview);
        webView.initWebView();
        // Logs the first scroll away from the top of the page and ignores the rest until reset.
        webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (!slideLogged && webView.getScrollY() > 0) {
                slideLogged = true;
                NewsEvents.logDetailSlide();
            }
        });
    }

    public void reset() {
        // With the timer stopped and secondsLeft at 0, a resume() before the next show() does not
        // start a countdown. The blank page clears the last article from view.
        stopTimer();
        secondsLeft = 0;
        slideLogged = false;
        webView.loadUrl("about:blank");
    }

    public void load(String url) {
        // Any exception from loading is printed and swallowed, so the reader stays open on
        // whatever it showed.
        try {
            webView.loadNewsUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        ConfigManager config = ConfigManager.getInstance();
        // Both the switch and a positive remaining count are needed. The count drops after each
        // successful claim, so after the last one later articles show no timer.
        boolean timerOn = config.isNewsTimerSwitch() && config.getNewsTimerTimes() > 0;
        timerText.setVisibility(timerOn ? VISIBLE : GONE);
        if (timerOn) {
            // If the configured time is 0 or less, startTimer does nothing and the hint keeps its
            // old text.
            secondsLeft = config.getNewsTimerTextTime();
            NewsEvents.logDetailTimerShow();
            startTimer();
        }
    }

    public void resume() {
        webView.onResume();
        // Does nothing when the count already hit zero or show() never set one.
        startTimer();
    }

    public void pause() {
        webView.onPause();
        stopTimer();
    }

    /**
     * Back inside the reader: true when it stepped back in the page's own history, false when
     * there is none and the reader may be closed.
     */
    public boolean canClose() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void close() {
        // Only hides the reader; the page stays loaded until reset() or release().
        pause();
        setVisibility(View.GONE);
    }

    public void release() {
        // The timer is stopped first so no tick runs against the destroyed web view.
        stopTimer();
        webView.destroyWebView();
    }

    public void startTimer() {
        // For example, two resume() calls in a row post only one tick, because the second sees
        // timerRunning.
        if (timerRunning || secondsLeft <= 0) {
            return;
        }
        timerRunning = true;
        timerText.setText(getContext().getString(R.string.news_timer_hint, secondsLeft));
        // The hint shows the seconds still to go, and the tick follows one second later.
        DelayHelper.postDelayed(tick, 1000);
    }

    public void stopTimer() {
        // Clearing the flag before removing the post makes a tick already under way return early.
        timerRunning = false;
        DelayHelper.removeCallbacks(tick);
    }

    public void onTick() {
        if (!timerRunning) {
            return;
        }
        // The flag is cleared so startTimer's guard lets the next second be posted. With
        // secondsLeft 3, ticks at 1 s and 2 s repost, and the tick at 3 s claims.
        timerRunning = false;
        secondsLeft--;
        if (secondsLeft > 0) {
            startTimer();
        } else {
            claimReward();
        }
    }

    /**
     * Coins between the configured bounds at the configured rate, else the pig value the highest
     * pig earns at the current speed.
     */
    public void claimReward() {
        ConfigManager config = ConfigManager.getInstance();
        Random random = new Random();
        final int rewardType;
        final double rewardValue;
        // nextFloat is in [0, 1), so a rate of 0.3 picks coins about 30% of the time. A rate of 1
        // or more always picks coins, and 0 or less never does.
        if (random.nextFloat() < config.getNewsTimerCoinRate()) {
            rewardType = 1;
            int minCoin = config.getNewsTimerMinCoin();
            int maxCoin = config.getNewsTimerMaxCoin();
            // nextInt's bound is exclusive: min 10, max 20 gives 10 to 19. Equal or reversed
            // bounds give minCoin.
            rewardValue = maxCoin > minCoin ? minCoin + random.nextInt(maxCoin - minCoin) : minCoin;
        } else {
            rewardType = 2;
            rewardValue = config.getGradeValue(highestLevel, pigValueSpeed);
        }
        FortuneApi.getInstance().claimNewsTimerReward(rewardType, rewardValue, new ApiCallback<NewsTimerRewardBean>() {
            @Override
            public void onSuccess(NewsTimerRewardBean bean) {
                // A non-zero code only shows the server message. The remaining timer count is not
                // reduced, and the countdown does not restart because secondsLeft is already 0.
                if (bean.getCode() != 0) {
                    ToastHelper.show(bean.getMessage());
                    return;
                }
                // The daily count drops only after the server accepts the claim.
                ConfigManager.getInstance().decrementNewsTimerTimes();
                NewsEvents.logDetailTimerAward();
                if (rewardType == 2) {
                    RewardGranter.grantPigValue(rewardValue, false);
                    timerText.setText(getContext().getString(R.string.news_timer_reward_pig, DecimalUtils.formatTwoDecimals(rewardValue)));
                } else {
                    // grantCoins receives the new total, the current coins plus the reward, not
                    // the reward alone.
                    RewardGranter.grantCoins(RewardGranter.getCoins() + (int) rewardValue, false);
                    timerText.setText(getContext().getString(R.string.news_timer_reward_coin, (int) rewardValue));
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure is only shown; the claim is not retried for this article.
                ToastHelper.show(msg);
            }
        });
    }
}
