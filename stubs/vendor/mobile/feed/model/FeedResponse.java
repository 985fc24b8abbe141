// Stand-in for the feed ad vendor's ad response.
package vendor.mobile.feed.model;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

public class FeedResponse implements NativeResponse {

    /**
     * A stand-in ad has no landing page to open.
     */
    @Override
    public void handleClick(View view) {
    }
}
