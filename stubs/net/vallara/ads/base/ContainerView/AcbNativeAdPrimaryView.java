// Stand-in for the mediation SDK's native ad main image view.
package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the ad's image, or its HTML creative in a web view.
 */
public class AcbNativeAdPrimaryView extends FrameLayout {
    private final ImageView imageView;
    private WebView webView;

    public AcbNativeAdPrimaryView(Context context) {
        this(context, null);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadImage(Context context, String url) {
        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }

    public void loadHtml(Context context, String html) {
        webView = new WebView(context);
        removeAllViews();
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadData(html, "text/html", "utf-8");
    }

    public ImageView getNormalImageView() {
        return imageView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The web view loads without a progress mark.
     */
    public ImageView getProgressBar() {
        return null;
    }
}
