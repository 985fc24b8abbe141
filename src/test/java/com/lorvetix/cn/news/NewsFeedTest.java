/*
 * Most tests here drive the news feed from start to finish. They start GameServer, go from the
 * login screen to the main screen and tap News, then check NewsFeedsActivity's adapter rows,
 * NewsFeedManager's page cursor and the feed's views after scrolls, refreshes and taps. Two kinds
 * of static state are changed to force a case: AcbVendorConfig.noFill makes ads come back
 * unfilled, and LocalConfig's HttpNewsUrl entry sends loads to a server that fails. Each is put
 * back in a finally block so the next test starts from the usual state. StartApp.follow or
 * StartApp.idle runs pending work before each check, so the checks see the result of the action
 * before them.
 */
package com.lorvetix.cn.news;

import android.animation.Animator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ihs.app.framework.HSApplication;
import com.lorvetix.cn.R;
import com.lorvetix.cn.StartApp;
import com.lorvetix.cn.login.LoginActivity;
import com.lorvetix.cn.news.baidu.NewsFeedManager;
import com.lorvetix.cn.news.viewholder.RewardBannerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config2.ConfigManager;
import app.config2.LocalConfig;
import common.app.main.news.item.NativeAdItem;
import lib.base.utils.PrefStore;
import lib.merge.game.manager.RewardGranter;
import net.vallara.ads.base.AcbVendorConfig;
import news.feed.adapter.RewardBannerItem;
import news.feed.adapter.RightImageItem;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news feed as the main screen's "News" button opens it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    // a page of ten articles: slots (ad + banner) after articles 1, 4, 7 and 10, and the loading footer
    private static final int FIRST_PAGE_ROWS = 10 + 4 * 2 + 1;

    /**
     * The order matters: GameServer starts before any activity is built. Then follow carries the
     * login screen on to the main screen, and after the News tap it yields the feed, which the
     * cast expects to be a NewsFeedsActivity.
     */
    private static NewsFeedsActivity openFeed() {
        GameServer.start();
        Activity farm = StartApp.follow(Robolectric.buildActivity(LoginActivity.class).setup().get());
        StartApp.find(farm.getWindow().getDecorView(), "News").performClick();
        return (NewsFeedsActivity) StartApp.follow(farm);
    }

    /**
     * Only article rows can be passed here. An ad slot, banner or footer row fails the
     * RightImageItem cast with a ClassCastException.
     */
    private static String title(Object item) {
        return ((RightImageItem) item).feedBean.getTitle();
    }

    @Test
    public void feedLoadsPagesFillsEmptyAdSlotsAndRefreshes() {
        // Unfilled ads leave every slot empty on the first load, so the slot at index 1 can later
        // be seen to fill.
        AcbVendorConfig.noFill = true;
        try {
            NewsFeedsActivity feed = openFeed();
            // This list is read again after the second-page load and after the refresh. The size
            // checks below rely on getItems returning the list the adapter keeps changing.
            List<?> items = feed.adapter.getItems();
            assertEquals(1, NewsFeedManager.getInstance().page);
            // 10 articles + 4 slots × 2 rows + 1 footer = 19 rows.
            assertEquals(FIRST_PAGE_ROWS, items.size());
            assertTrue(title(items.get(0)).contains("第1条"));
            // Index 1 is the first slot, the ad row right after article 1.
            NativeAdItem slot = (NativeAdItem) items.get(1);
            assertFalse(slot.hasAd());

            // an ad that is ready later goes into the empty slot on screen
            AcbVendorConfig.noFill = false;
            // the first look on screen takes none and asks for one, the next one fills the slot
            feed.recyclerView.scrollBy(0, 1);
            // A second scroll is needed because the first look at the slot only asks for an ad.
            feed.recyclerView.scrollBy(0, 1);
            // Idling lets the ad request finish before the slot is checked.
            StartApp.idle();
            assertTrue(slot.hasAd());

            // the end of the list loads the next page before the footer; slots go on after articles 13, 16, 19
            feed.recyclerView.scrollToPosition(items.size() - 1);
            StartApp.follow(feed);
            // Scrolling to the footer loaded page 2.
            assertEquals(2, NewsFeedManager.getInstance().page);
            // The second page adds 10 articles and 3 slots of two rows each: 19 + 10 + 6 = 35
            // rows.
            assertEquals(FIRST_PAGE_ROWS + 10 + 3 * 2, items.size());
            // Index 18 held the footer. The new page goes in before the footer, so article 11 now
            // sits at index 18.
            assertTrue(title(items.get(FIRST_PAGE_ROWS - 1)).contains("第11条"));

            // A refresh drops the loaded pages and reloads from page 1, which gives 19 rows again.
            feed.findViewById(R.id.news_icon_refresh).performClick();
            StartApp.follow(feed);
            assertEquals(1, NewsFeedManager.getInstance().page);
            assertEquals(FIRST_PAGE_ROWS, items.size());
        } finally {
            // Fills come back on even if an assertion above fails.
            AcbVendorConfig.noFill = false;
        }
    }

    @Test
    public void aNullRowLeavesTheListQuietly() {
        // This test needs no server or feed, just a bare Activity to host the list.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NewsAdapter adapter = new NewsAdapter(activity, new ArrayList<>());
        // A null row at position 0 checks that binding and detaching a null item do not throw.
        adapter.addItem(0, null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        StartApp.idle();
        // The null row still lays out as one child view.
        assertEquals(1, list.getChildCount());
        list.setAdapter(null);
        // Detaching the adapter removes that child.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutRetryLoadsAndALaterFailureKeepsThePage() throws Exception {
        MockWebServer failing = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address.
        failing.start(InetAddress.getByName("127.0.0.1"), 0);
        LocalConfig.ensureInitialized();
        // The Application section of the config map is changed in place, so the code under test
        // reads the changed URL on its next request.
        Map<String, Object> application = (Map<String, Object>) LocalConfig.configMap.get("Application");
        // The real URL is kept so it can be restored both for the retry and in the finally block.
        Object newsUrl = application.get("HttpNewsUrl");
        try {
            // The queued 500 makes the first page load fail.
            failing.enqueue(new MockResponse().setResponseCode(500));
            application.put("HttpNewsUrl", failing.url("/news/").toString());
            NewsFeedsActivity feed = openFeed();
            assertEquals(View.VISIBLE, feed.errorLayout.getVisibility());
            assertEquals(feed.getString(R.string.news_fetch_data_wrong_title), feed.errorTitle.getText().toString());
            // A failed first load leaves the adapter empty, with no footer row.
            assertEquals(0, feed.adapter.getItemCount());

            // The real URL must be back in place before the retry, or the retry would hit the
            // failing server.
            application.put("HttpNewsUrl", newsUrl);
            feed.findViewById(R.id.news_loading_wrong_retry_btn).performClick();
            StartApp.follow(feed);
            assertEquals(View.GONE, feed.errorLayout.getVisibility());
            assertEquals(FIRST_PAGE_ROWS, feed.adapter.getItemCount());

            // the next page fails: a toast, the list and the page cursor stay
            failing.enqueue(new MockResponse().setResponseCode(500));
            // A second 500 is queued for the page-2 request.
            application.put("HttpNewsUrl", failing.url("/news/").toString());
            feed.recyclerView.scrollToPosition(feed.adapter.getItemCount() - 1);
            StartApp.follow(feed);
            assertEquals(feed.getString(R.string.news_request_failed_message), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, feed.errorLayout.getVisibility());
            assertEquals(FIRST_PAGE_ROWS, feed.adapter.getItemCount());
            // The failed page-2 load leaves the page cursor at 1.
            assertEquals(1, NewsFeedManager.getInstance().page);
            // The failing server saw two requests: the first load and the page-2 attempt. The
            // retry went to the real URL.
            assertEquals(2, failing.getRequestCount());
        } finally {
            // Restoring the URL here keeps a failure above from leaving later tests pointed at the
            // failing server.
            application.put("HttpNewsUrl", newsUrl);
            failing.shutdown();
        }
    }

    @Test
    public void anArticleOpensInTheReaderAddsTaskPointsAndPaysForReading() {
        NewsFeedsActivity feed = openFeed();
        HSApplication.debug = true; // the app logs the server's answers
        // The remaining timer count is read before reading so the later check can expect exactly
        // one less.
        int timerTimes = ConfigManager.getInstance().getNewsTimerTimes();
        // The coin balance before reading is the base for the payout check.
        int coins = RewardGranter.getCoins();
        // the timer pays coins this time
        ConfigManager.getInstance().config.getData().getNews_feed().getNews_timer().coin_rate = 1;
        // A tap on the first article row opens the article in the feed's own detail view, not in a
        // new activity.
        feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_item_layout).performClick();
        assertEquals(View.VISIBLE, feed.detailView.getVisibility());
        assertEquals("http://127.0.0.1:18080/news/article/1", shadowOf(feed.detailView.webView).getLastLoadedUrl());
        // the news timer runs while the article is on screen and claims its reward at zero
        TextView timer = feed.detailView.timerText;
        // The timer starts at 30.
        assertEquals(feed.getString(R.string.news_timer_hint, 30), timer.getText().toString());
        StartApp.follow(feed);
        // Opening the article reports step 0 of task 30, which shows in the log because debug is
        // on.
        assertTrue(ShadowLog.getLogsForTag("PigFarm").stream().anyMatch(log -> log.msg.equals("task 30 step reported: 0")));

        // Thirty seconds of main-looper time run the timer down to zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        StartApp.follow(feed);
        assertEquals(timerTimes - 1, ConfigManager.getInstance().getNewsTimerTimes());
        String paid = timer.getText().toString();
        assertTrue(paid.endsWith("coins for reading"));
        // Every non-digit is stripped from the timer text to get the payout, so "5 coins for
        // reading" gives 5, and the balance must rise by exactly that.
        assertEquals(coins + Integer.parseInt(paid.replaceAll("\\D", "")), RewardGranter.getCoins());

        // Back closes only the detail view, so the feed activity stays open.
        feed.onBackPressed();
        assertEquals(View.GONE, feed.detailView.getVisibility());
        assertFalse(feed.isFinishing());
    }

    @Test
    public void theRewardBannerShowsAfterTheStayTimeOnEveryThirdEmptySlotAndItsClaimEndsInTheSuccessBanner() {
        // the banner's coin turns without end: frames at their vsync times, not all in one idle
        ShadowChoreographer.setPaused(true);
        // With no ads filled, every slot is empty and so can hold a reward banner.
        AcbVendorConfig.noFill = true;
        try {
            NewsFeedsActivity feed = openFeed();
            // under three minutes in the feed: no banner
            assertFalse(((RewardBannerItem) feed.adapter.getItem(2)).visible);

            // The stay time is raised to 180 before a refresh, so the rebuilt rows see it.
            PrefStore.getDefault().putLong("pref_user_total_stay_time", 180);
            // The listener is called directly with false, as a pull would report it.
            feed.refreshListener.onRefresh(false);
            StartApp.follow(feed);
            boolean[] visible = new boolean[4];
            for (int i = 0; i < 4; i++) {
                // Slot banners sit at 2, 7, 12 and 17. Each slot is one ad row and one banner row
                // after every third article, so the indexes step by 5.
                visible[i] = ((RewardBannerItem) feed.adapter.getItem(2 + 5 * i)).visible;
            }
            // Only the first and fourth empty slots show a banner, one in every three.
            assertTrue(java.util.Arrays.equals(new boolean[]{true, false, false, true}, visible));

            // dropping the rows (refresh, leaving) stops their coins at once
            Animator coin = ((RewardBannerItem) feed.adapter.getItem(2)).awardAnimator;
            assertTrue(coin.isRunning());
            // Removing all rows must stop a banner's coin animator that is running.
            feed.adapter.removeAll();
            assertFalse(coin.isRunning());
            // The refresh rebuilds the rows with visible banners for the claim below.
            feed.findViewById(R.id.news_icon_refresh).performClick();
            StartApp.follow(feed);

            // The remaining claim count is read so the claim can be seen to use one.
            int listTimes = ConfigManager.getInstance().getNewsListTimes();
            RewardBannerViewHolder holder = (RewardBannerViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(2);
            assertEquals(View.VISIBLE, holder.actionView.getVisibility());
            // Tapping the banner's action claims its reward.
            holder.actionView.performClick();
            StartApp.follow(feed);
            assertEquals(listTimes - 1, ConfigManager.getInstance().getNewsListTimes());
            // After the claim, the banner at index 17 is no longer visible.
            assertFalse(((RewardBannerItem) feed.adapter.getItem(17)).visible);
            NewsRewardDialog dialog = null;
            // The fragments are scanned and the last NewsRewardDialog found is kept, so other
            // fragments in the manager are passed over.
            for (Object fragment : feed.getSupportFragmentManager().getFragments()) {
                dialog = fragment instanceof NewsRewardDialog ? (NewsRewardDialog) fragment : dialog;
            }
            // the dialog's exit animation (a frame at each step) ends in its dismissal and the success banner for 2.28 s
            dialog.closeView.performClick();
            // The Choreographer is paused, so five steps of 100 ms run each animation frame at its
            // own time, 500 ms in all.
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(View.VISIBLE, feed.findViewById(R.id.news_reward_success_banner_layout).getVisibility());
            // The success message is formatted with 3.
            assertEquals(feed.getString(R.string.news_banner_interval_reward_dialog_get_success_message, 3),
                    ((TextView) feed.findViewById(R.id.news_banner_reward_get_success_text)).getText().toString());
        } finally {
            AcbVendorConfig.noFill = false;
        }
    }
}
