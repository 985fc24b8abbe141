/*
 * Wraps WebView with a fixed setup. initWebView installs one page client and one chrome client,
 * and both forward their events to the single statusListener, each only when it is set. pageFailed
 * is shared between the two page callbacks: it is cleared when a page starts, set by a main-frame
 * error and reported when the page finishes. The scroll position saved on entering full-screen
 * video is used by restoreAfterFullscreen, and destroyWebView tears the view down in a fixed
 * order.
 */
package com.lorvetix.cn.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The article web view. Page and full-screen video events go to one WebViewStatusListener.
 */
public class NewsWebView extends WebView {

    public interface WebViewStatusListener {
        void onProgressChanged(int progress);

        void onPageStarted();

        void onReceivedTitle(String title);

        void onPageFinished(boolean success);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    /**
     * May be null; each forwarding call checks it first.
     */
    public WebViewStatusListener statusListener;
    /**
     * Meaningful only between onPageStarted and onPageFinished of the same load.
     */
    public boolean pageFailed;
    // where the page was when a video went full screen
    public int scrollYBeforeFullscreen;

    public NewsWebView(Context context) {
        super(context);
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the first load, or pages load without these settings and no events reach the
     * listener.
     */
    public void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode shows the page zoomed out to the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared at each start, so an error on an earlier page does not mark this one as
                // failed.
                pageFailed = false;
                if (statusListener != null) statusListener.onPageStarted();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors count. A failed image or script still lets the page
                // finish as a success.
                if (request.isForMainFrame()) pageFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (statusListener != null) statusListener.onPageFinished(!pageFailed);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (statusListener != null) statusListener.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (statusListener != null) statusListener.onReceivedTitle(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Saved before the listener swaps in the video view, so restoreAfterFullscreen can
                // return to this spot.
                scrollYBeforeFullscreen = getScrollY();
                if (statusListener != null) statusListener.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (statusListener != null) statusListener.onHideCustomView();
            }
        });
    }

    public void setWebViewStatusChangedListener(WebViewStatusListener listener) {
        statusListener = listener;
    }

    public void loadNewsUrl(String url) {
        loadUrl(url);
    }

    /**
     * Back at the place of the page where the video went full screen.
     */
    public void restoreAfterFullscreen() {
        scrollTo(getScrollX(), scrollYBeforeFullscreen);
    }

    /**
     * Stops loading and drops the listener first, so late events reach no one. The view then
     * leaves its parent before destroy(), and must not be used afterwards.
     */
    public void destroyWebView() {
        stopLoading();
        statusListener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
