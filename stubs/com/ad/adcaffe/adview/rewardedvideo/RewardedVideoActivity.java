// Stand-in for the full-screen screen AdCaffe plays a rewarded video in.
package com.ad.adcaffe.adview.rewardedvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Covers the app while the video plays: shown on open, rewarded when the video has played to its
 * end, dismissed as the screen closes (before the app comes back). Back closes it early, unrewarded.
 */
public class RewardedVideoActivity extends Activity {

    public static final long PLAY_MILLIS = 3000;

    static RewardedVideoView showing;

    private RewardedVideoView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView video = new TextView(this);
        video.setText("Rewarded video");
        video.setTextSize(32);
        video.setGravity(Gravity.CENTER);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(0xFF00695C);
        setContentView(video);
        view = showing;
        showing = null;
        view.listener.onShow(view);
        handler.postDelayed(() -> {
            view.listener.onReward(view);
            finish();
        }, PLAY_MILLIS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null);
            view.listener.onDismiss(view);
        }
    }
}
