/*
 * Shows one news page, whose URL arrives as the "news_url" intent extra, in a NewsWebView.
 * onCreate adds status bar padding in immersive mode, wires the close button, installs the web
 * view status listener, loads the page, and shows a no-network layout with a retry button when
 * offline. Fullscreen video runs through the listener: onShowCustomView moves the page's custom
 * view into fullscreenContainer in landscape and hides the content. onHideCustomView and
 * onBackPressed undo those steps, with customView being non-null while fullscreen is active.
 * onDestroy releases the web view.
 */
package com.lorvetix.cn.news;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvetix.cn.R;
import com.lorvetix.cn.news.view.NewsWebView;
import com.ihs.app.framework.activity.HSAppCompatActivity;

import app.zentalix.ImmersiveUtils;
import util.NetworkUtils;
import util.DensityUtils;

public class NewsDetailActivity extends HSAppCompatActivity {

    public RelativeLayout noNetworkLayout;
    public RelativeLayout contentLayout;
    public NewsWebView webView;
    public FrameLayout fullscreenContainer;

    public WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;

    public String newsUrl;

    @Override
    public void onBackPressed() {
        // A shown fullscreen container means onShowCustomView has set customView and
        // customViewCallback, so both are used here without null checks.
        if (fullscreenContainer.isShown()) {
            //正常屏幕
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView = null;
            fullscreenContainer.setVisibility(View.GONE);
            // Tells the WebView that the custom view is gone, so it can leave its own fullscreen
            // state.
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
            webView.restoreAfterFullscreen();
            // the same teardown as onHideCustomView: layout, window flag and system UI back
            contentLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // Outside fullscreen, back closes the activity.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the extra is missing; the retry handler checks for an empty URL, while the first
        // load here relies on the try/catch below.
        newsUrl = getIntent().getStringExtra("news_url");

        // 设置 Layout
        setContentView(R.layout.activity_news_detail);

        if (ImmersiveUtils.isImmersive(this)) {
            View imageHeader = findViewById(R.id.root_view);
            // Adds the status bar height to the top padding so content sits below the status bar;
            // for example, a 16px top padding with a 72px status bar becomes 88px.
            imageHeader.setPadding(imageHeader.getPaddingLeft(), imageHeader.getPaddingTop() + DensityUtils.getStatusBarHeight(this),
                    imageHeader.getPaddingRight(),
                    imageHeader.getPaddingBottom());
        }

        // 退出按键
        ImageView imageViewClose = findViewById(R.id.iv_close);
        imageViewClose.setOnClickListener(v -> finish());

        noNetworkLayout = findViewById(R.id.no_network_layout);

        contentLayout = findViewById(R.id.content_layout);

        webView = findViewById(R.id.webview_news);

        fullscreenContainer = findViewById(R.id.fullscreen_container);

        webView.initWebView();
        webView.setWebViewStatusChangedListener(new NewsWebView.WebViewStatusListener() {
            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onPageStarted() {

            }

            @Override
            public void onReceivedTitle(String title) {
            }

            // The loading layout is hidden whether or not the load succeeded; the retry button
            // shows it again before reloading.
            @Override
            public void onPageFinished(boolean success) {
                // 隐藏等待动画
                findViewById(R.id.loading_layout).setVisibility(View.GONE);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

                // Landscape and the fullscreen window flag are applied before the duplicate check,
                // so they take effect even when the new view is rejected.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //已有全屏视图时，直接结束新的视图
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Kept so that onHideCustomView or onBackPressed can remove the view and signal
                // the callback later.
                customView = view;
                customViewCallback = callback;
                //横屏
                fullscreenContainer.setVisibility(View.VISIBLE);
                fullscreenContainer.addView(customView);
                webView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            @Override
            public void onHideCustomView() {
                // Ignores a hide request when no custom view is shown, which also makes a repeated
                // hide harmless.
                if (customView == null) {
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                webView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);

                //正常屏幕
                customView.setVisibility(View.GONE);
                fullscreenContainer.removeView(customView);
                customView = null;
                fullscreenContainer.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        });
        // Any exception is only logged and onCreate continues, so the network check and the retry
        // button are still set up.
        try {
            webView.loadNewsUrl(newsUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 没网络的话，更新视图
        if (!NetworkUtils.isNetworkConnected(this)) {
            // The load above has already been attempted; this layout only makes the offline state
            // visible.
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        // Retry checks connectivity again: if still offline it shows a toast and keeps the
        // no-network layout. Otherwise it shows the loading layout, which onPageFinished hides,
        // and reloads when the URL is not empty.
        findViewById(R.id.retry_button).setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkConnected(NewsDetailActivity.this)) {
                Toast.makeText(NewsDetailActivity.this, getString(R.string.network_disconnected), Toast.LENGTH_SHORT).show();
                return;
            }
            noNetworkLayout.setVisibility(View.GONE);
            findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(newsUrl)) {
                try {
                    webView.loadNewsUrl(newsUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view through its own cleanup after the activity's destroy handling.
        webView.destroyWebView();
    }



}
