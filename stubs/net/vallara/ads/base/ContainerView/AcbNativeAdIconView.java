// Stand-in for the mediation SDK's native ad icon view.
package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AcbNativeAdIconView extends FrameLayout {
    private final ImageView imageView;

    public AcbNativeAdIconView(Context context) {
        this(context, null);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the icon at url into the image view.
     */
    public void loadIcon(Context context, String url) {
        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
