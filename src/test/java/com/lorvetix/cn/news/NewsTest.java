/*
 * Tests each news screen part alone, without the server or the main screen. The detail activity is
 * built from an intent carrying news_url, and its back handling is checked while a full-screen
 * view is shown. NewsAdapter is given one right-image row and one three-image row, both built from
 * beans by the bean helper. The RefreshView is inflated from the feed layout, and its listener
 * records each refresh it reports. Each bean's articleUrl is URL plus its title, so a tapped row
 * can be matched to its article.
 */
package com.lorvetix.cn.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.news.bean.NewsFeedItemBean;
import com.lorvetix.cn.news.view.RefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import news.feed.adapter.RightImageItem;
import news.feed.adapter.ThreeImageItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static final String URL = "http://127.0.0.1:18080/news/a1";

    @Test
    public void detailPageLoadsItsUrlAndBackLeavesFullScreenFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_url", URL);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The web view loaded the URL passed as the news_url extra.
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());

        // A one-element array lets the lambda record that the hide callback ran.
        boolean[] hidden = {false};
        // Entering full screen through the web view's status listener hides the activity's
        // content.
        activity.webView.statusListener.onShowCustomView(new View(activity), () -> hidden[0] = true);
        assertEquals(View.GONE, activity.contentLayout.getVisibility());
        // The first back only leaves full screen. It runs the hide callback, shows the content
        // again, clears FLAG_FULLSCREEN and does not finish the activity.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With full screen gone, the second back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adapterBindsBothRowKindsAndATapPassesTheArticle() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> opened = new ArrayList<>();
        RightImageItem right = new RightImageItem(bean(2, "Pigs fly", true));
        ThreeImageItem three = new ThreeImageItem(bean(3, "Farm news", false));
        // Each row's click listener gets the article URL, which is added to opened.
        right.setOnItemClickListener(opened::add);
        three.setOnItemClickListener(opened::add);
        NewsAdapter adapter = new NewsAdapter(context, new ArrayList<>());
        adapter.addItem(0, right);
        adapter.addItem(1, three);

        String[] titles = {"Pigs fly", "Farm news"};
        int[] stick = {View.VISIBLE, View.GONE};
        for (int i = 0; i < 2; i++) {
            // Each row's view type picks its holder, and a plain FrameLayout is enough as parent
            // for inflating.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View row = holder.itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());
            // Both beans carry commentCount 12, so both rows read "12 comments".
            assertEquals("12 comments", ((TextView) row.findViewById(R.id.news_item_comments)).getText().toString());
            // The stick marker follows the bean's stick flag: shown for the first bean and gone
            // for the second.
            assertEquals(stick[i], row.findViewById(R.id.news_item_stick).getVisibility());
            row.findViewById(R.id.news_item_layout).performClick();
        }
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1));
        // The taps add URL plus each title, in row order.
        assertEquals(Arrays.asList(URL + "Pigs fly", URL + "Farm news"), opened);
    }

    @Test
    public void refreshViewRefreshesOnPullAndButtonOnceUntilStopped() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.news_activity_feeds, null);
        RefreshView refreshView = root.findViewById(R.id.recycle_refresh_view);
        List<Boolean> refreshes = new ArrayList<>();
        refreshView.setRefreshViewListener(refreshes::add);

        // The down, move and up events make a 300-pixel downward pull, from y 100 to y 400.
        refreshView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 400, 0));
        refreshView.refresh();
        refreshView.stopRefresh();
        refreshView.refresh();
        // Three triggers give two callbacks: the pull reports false and a button refresh reports
        // true. Only one button refresh is recorded, the one after stopRefresh.
        assertEquals(Arrays.asList(false, true), refreshes);
    }

    private static NewsFeedItemBean bean(int type, String title, boolean stick) {
        NewsFeedItemBean bean = new NewsFeedItemBean();
        bean.newsType = type;
        bean.title = title;
        bean.stick = stick;
        bean.commentCount = 12;
        // publishTime is in seconds, so the current millisecond clock is divided by 1000.
        bean.publishTime = System.currentTimeMillis() / 1000;
        bean.coverImageList = Arrays.asList("http://127.0.0.1:9/1.png", "http://127.0.0.1:9/2.png", "http://127.0.0.1:9/3.png");
        bean.articleUrl = URL + title;
        return bean;
    }
}
