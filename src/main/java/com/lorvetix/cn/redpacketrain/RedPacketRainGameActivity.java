/*
 * Runs one round of the red packet rain game. A CountDownTimer first counts down the seconds
 * before the round. It then starts a RedPacketSurfaceView that drops red packets for gameDuration
 * seconds. When the timer ends, the view is stopped and the tap count is posted through
 * NotificationCenter. The close button ends the round early: it posts a not-finished notification
 * and logs whether the round was still counting down or already falling. The surface view is
 * created only when falling begins and is removed before the activity finishes.
 */
package com.lorvetix.cn.redpacketrain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvetix.cn.common.falling.redpacketrain.RedPacketSurfaceView;
import com.ihs.app.framework.activity.HSAppCompatActivity;
import com.lorvetix.cn.R;

import util.DensityUtils;
import lib.framework.core.notification.NotificationCenter;
import lib.framework.notification.payload.NotificationPayload;
import app.analytics.AnalyticsTracker;
import logging.Logger;
import lib.merge.game.manager.DialogManager;
import tracking.Analytics;

import sdk.cloud.config.remote.AppConfig;

/**
 * Activity of red packet rain game.
 */

public class RedPacketRainGameActivity extends HSAppCompatActivity {

    /**
     * Length of the falling phase in seconds, read once when the class loads from the remote
     * config path Application/RedPacketRain/GameTime, with 9 passed as the fallback.
     */
    private static final int gameDuration = AppConfig.optInt(9, new String[]{"Application", "RedPacketRain", "GameTime"});

    private ViewGroup container;
    private RedPacketSurfaceView surfaceView;

    private TextView countdownLabel;
    private TextView timeLabel;
    private TextView timeText;
    private ImageView titleImage;
    private CountDownTimer timer;

    /**
     * Tap total sent when the round finishes; it stays 0 if no surface view exists at that moment.
     */
    private int clickCount;
    /**
     * Set once falling begins; the close button reports "process" when true and "countdown"
     * otherwise.
     */
    private boolean progressStarted;
    /**
     * Time of the last accepted close tap, used to ignore taps less than 500 ms apart.
     */
    private long lastClickTime;

    /**
     * The context must be an Activity, because it is cast to one to turn off the transition
     * animation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RedPacketRainGameActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * With back ignored, the activity leaves only through the close button or onFallingFinished.
     */
    @Override
    public void onBackPressed() {
        // Swallow back key events
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacketgame2);
        container = findViewById(R.id.container);
        countdownLabel = container.findViewById(R.id.countdown_timer_number);
        timeLabel = container.findViewById(R.id.time_label);
        timeText = container.findViewById(R.id.time);
        titleImage = container.findViewById(R.id.title);
        //倒计时动画
        timer = new CountDownTimer((gameDuration + 4) * 1000 , 1000) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // The timer runs gameDuration + 4 seconds with one tick per second, and ticks
                // above gameDuration form the pre-round countdown. With 9 seconds, a tick at 11.6
                // s left gives 11, so the label stays at 9s and the countdown shows 2. From 9
                // whole seconds on, the label counts the game time down.
                long timeRemaining = millisUntilFinished / 1000;
                if (timeRemaining > gameDuration ){
                    timeLabel.setText(gameDuration + "s");
                    timeText.setText(String.valueOf(timeRemaining - gameDuration));
                } else {
                    timeLabel.setText(timeRemaining + "s");
                }
                // This tick hides the countdown and the title and starts the falling phase.
                if (timeRemaining == gameDuration) {
                    timeText.setVisibility(View.GONE);
                    titleImage.setVisibility(View.GONE);
                    onProgressStarted();
                }
            }

            @Override
            public void onFinish() {
                // onFinish hides the labels and reports the result, but does not close the
                // activity itself.
                timeLabel.setVisibility(View.GONE);
                countdownLabel.setVisibility(View.GONE);
                reportFinished();
            }
        };

        timer.start();
        GameReporter.reportGameStart();

        container.findViewById(R.id.close).setOnClickListener(v -> {
            // Taps within 500 ms of the last accepted one are dropped, so a quick double tap
            // cannot post the notification or log the quit twice.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            NotificationCenter.post("notification_red_packet_rain_not_finish");
            GameReporter.reportGameQuit(progressStarted ? "process" : "countdown");
            // Cancelling before finishing keeps onFinish from posting the finished notification
            // for a round that was quit.
            timer.cancel();
            onFallingFinished();
        });
    }

    void onProgressStarted() {
        progressStarted = true;
        startFalling();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops later ticks and onFinish from touching views of a destroyed
        // activity.
        super.onDestroy();
        // A round left unfinished reports nothing.
        timer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so DialogManager knows when the game screen is visible.
        DialogManager.getInstance().onGameScreenStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        DialogManager.getInstance().onGameScreenStop();
    }

    private void createSurfaceView() {
        // Without a container the method returns before creating a view and leaves surfaceView
        // unchanged.
        if (container == null) {
            Logger.log("The container view of falling image is null!!!");
            return;
        }
        // A view from an earlier call is removed first, so this method leaves only one surface
        // view attached.
        if (surfaceView != null) {
            container.removeView(surfaceView);
            surfaceView = null;
        }
        surfaceView = new RedPacketSurfaceView(this);
        surfaceView.setRootView(container);
        surfaceView.setClickable(true);
        surfaceView.setFocusable(true);
        // When the view reports that its falling is over, the same cleanup as the close button
        // runs: the view is removed and the activity finishes.
        surfaceView.setFallingListener(this::onFallingFinished);

        // The view fills the container and is pinned to its top left, with a margin that leaves
        // the top 46 dp of the container uncovered.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topMargin = DensityUtils.dp2px(46.0F);
        container.addView(surfaceView, layoutParams);
        surfaceView.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_red_packet_1));
    }

    private void startFalling() {
        createSurfaceView();
        // Starting is posted so it runs after the newly added view is handled by the message
        // queue. The null check covers the view being removed by onFallingFinished before the
        // runnable runs.
        surfaceView.post(() -> {
            if (surfaceView != null) {
                surfaceView.startFalling();
            }
        });
    }

    /**
     * The falling is stopped first, so the count read next no longer changes.
     */
    private void reportFinished() {
        if (surfaceView != null) {
            surfaceView.stopFalling();
        }
        //计算游戏点击次数并上报
        if (surfaceView != null){
            clickCount = surfaceView.getCount();
        }
        NotificationPayload notificationPayload = new NotificationPayload();
        notificationPayload.putInt("hs_bundle_key_red_packet_rain_click_times", clickCount);
        NotificationCenter.post("notification_red_packet_rain_already_finish", notificationPayload);
    }

    /**
     * Shared end path for the close button and the surface view's falling listener; the 0, 0
     * transition removes the exit animation, matching start().
     */
    private void onFallingFinished() {
        if (surfaceView != null) {
            container.removeView(surfaceView);
            surfaceView = null;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Analytics helpers; a quit is logged to both AnalyticsTracker and Analytics with the same
     * scene value.
     */
    private static class GameReporter {

        static void reportGameStart() {

            logGameStart();
        }

        static void reportGameQuit(String scene) {
            logGameQuit(scene);
        }

        private static void logGameStart() {
            AnalyticsTracker.logEvent("PacketRain_Game_Start", true);
        }

        private static void logGameQuit(String scene) {
            AnalyticsTracker.logEvent("PacketRain_Game_Quit", true,
                                      "type", scene);
            Analytics.logEvent("PacketRain_Game_Quit", new String[]{"packetrain_scene", scene});
        }
    }
}
