/*
 * Shows a scrolling news feed, fills it with native ad slots and reward banners between stories,
 * and opens a tapped story in a full-screen detail view over the list. onCreate wires the views
 * and calls fetchNews(true). fetchNews guards against overlapping requests and missing network,
 * then hands each loaded page to showNewsPage, which turns it into rows with buildFeedItems.
 * Scrolling to the bottom requests the next page, and checkVisibleItems fills empty ad slots as
 * they come into view. adItemCounter and nextAdPosition place ad slots across pages until a
 * refresh resets them. The "pref_ad_show_times" count and the stay-time preferences decide whether
 * a reward banner appears.
 */
package com.lorvetix.cn.news;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.news.baidu.NewsFeedManager;
import com.lorvetix.cn.news.bean.NewsFeedBean;
import com.lorvetix.cn.news.bean.NewsFeedItemBean;
import com.lorvetix.cn.news.view.NewsDetailView;
import com.lorvetix.cn.news.view.RefreshView;
import com.ihs.app.framework.activity.HSAppCompatActivity;

import tracking.Analytics;
import ad.strategy.AdStrategyNames;
import app.config2.ConfigManager;
import app.analytics.AnalyticsTracker;
import common.app.main.core.analytics.MainpageAnalytics;
import app.zentalix.ImmersiveUtils;
import app.zentalix.PointsManager;
import lib.merge.game.manager.RewardGranter;
import common.app.main.news.ClickCallback;
import common.app.main.news.FadeOutEndListener;
import common.app.main.news.ViewClickBinder;
import util.NetworkUtils;
import news.analytics.NewsEvents;
import common.app.main.news.util.NewsTimeHelper;
import news.feed.adapter.OnItemClickListener;
import news.feed.adapter.ListItem;
import common.app.main.news.item.LoadingItem;
import common.app.main.news.item.NativeAdItem;
import news.feed.adapter.RewardBannerItem;
import common.app.main.news.item.RewardBannerV2Item;
import news.feed.adapter.RightImageItem;
import news.feed.adapter.ThreeImageItem;

import lib.framework.core.notification.NotificationCenter;
import lib.framework.core.notification.NotificationObserver;
import lib.framework.notification.payload.NotificationPayload;
import lib.thread.main.DelayHelper;
import util.DensityUtils;
import lib.base.utils.PrefStore;

import ads.sdk.core.nativead.AdManager;
import ads.sdk.core.nativead.AdRequest;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbNativeAd;

/**
 * Receives the two banner notifications registered in onCreate; the registration is removed in
 * onDestroy.
 */
public class NewsFeedsActivity extends HSAppCompatActivity implements NotificationObserver {
	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public NewsAdapter adapter;
	/**
	 * Set just before a request and cleared in its callback; while it is true, fetchNews returns
	 * at once, so repeated scroll events cannot start overlapping loads.
	 */
	public boolean isLoading;
	/**
	 * isFirstPage stays true until a page is shown; it tells loadNews whether this is a follow-up
	 * page and makes showNewsPage add the loading footer. isFirstNetworkError lets the full error
	 * layout appear only before the first success or failure; after that, failures only show a
	 * toast.
	 */
	public boolean isFirstPage = true, isFirstNetworkError = true;
	public RefreshView refreshView;
	public RelativeLayout errorLayout;
	public TextView errorTitle, errorMessage;
	public Context hostContext;
	public Handler handler = new Handler();
	public RelativeLayout rootLayout;
	public NewsDetailView detailView;
	public ConstraintLayout guidePanel;
	/**
	 * Counts the news rows built since the last reset; each time it equals nextAdPosition, an ad
	 * slot and a banner are inserted after that row.
	 */
	public int adItemCounter = 0;
	/**
	 * Starts at 1 and is moved to adItemCounter + 3 by createNativeAdItem, so slots follow the
	 * 1st, 4th, 7th… news row, counted across pages.
	 */
	public int nextAdPosition = 1;
	@Nullable
	public AdRequest adLoader;
	/**
	 * Every ad taken from AdManager is added here, whether or not it ends up in a slot, so
	 * onDestroy can release each one.
	 */
	public List<AcbNativeAd> nativeAds = new ArrayList<>();
	/**
	 * Native strategy name, used as the key when taking ads from AdManager.
	 */
	public String requestId;
	public ObjectAnimator rotateAnimator;
	public ImageView refreshIcon;
	public int highestLevel;
	public double pigValueSpeed;
	/**
	 * lastRefreshTime keeps the refresh spinner up for at least one second; lastPanelShowTime
	 * stops back from closing the guide panel too early; createTime gives the minutes logged in
	 * onDestroy.
	 */
	public long lastRefreshTime, lastPanelShowTime, createTime;
	public String channelId;
	
	/**
	 * Logs the entry click and preloads 4 native ads so the first ad slots can be filled quickly,
	 * then passes the level and speed as extras that readIntentExtras reads back.
	 */
	public static void start(Context context, int highestLevel, double currPigValueSpeed) {
		NewsFeedTracker.logMainpageNewsClick();
		AdManager.getInstance().preload(4, AdStrategyNames.getNativeStrategy());
		Intent intent = new Intent(context, NewsFeedsActivity.class);
		intent.putExtra("HIGHEST_LEVEL_KEY", highestLevel);
		intent.putExtra("current_pig_value_speed", currPigValueSpeed);
		context.startActivity(intent);
	}
	
	@SuppressLint({"ClickableViewAccessibility"})
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity_feeds);
		
		rootLayout = findViewById(R.id.news_feeds_root_layout);
		// In immersive mode the layout extends under the status bar, so its height is added to the
		// top padding to keep the header visible.
		if (ImmersiveUtils.isImmersive(this)) {
			rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + DensityUtils.getStatusBarHeight(this), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
		}
		
		readIntentExtras();
		
		Intent intent = getIntent();
		highestLevel = intent.getIntExtra("HIGHEST_LEVEL_KEY", 1);
		// Both notifications go to onNotification, which hides the reward banners or shows the
		// success banner.
		NotificationCenter.addObserver("notification_this_banner_reward_already_get", this);
		NotificationCenter.addObserver("notification_this_banner_reward_dialog_close", this);
		
		hostContext = this;
		channelId = "0";
		requestId = AdStrategyNames.getNativeStrategy();
		
		View iconBackView = findViewById(R.id.news_icon_back);
		// Pending rewards are flushed before finishing, the same as the last branch of
		// onBackPressed.
		iconBackView.setOnClickListener(v -> {
			RewardGranter.flushRewards();
			finish();
		});
		
		findViewById(R.id.news_loading_progress).setVisibility(View.VISIBLE);
		
		// The refresh icon turns three full times (1080 degrees) over 2000 ms, speeding up as it
		// goes; the refresh button starts it.
		PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat("rotation", 0f, 1080f);
		rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.news_icon_refresh), rotationHolder);
		rotateAnimator.setInterpolator(new AccelerateInterpolator());
		rotateAnimator.setDuration(2000);
		
		View refreshButton = findViewById(R.id.news_icon_refresh);
		refreshButton.setOnClickListener(view -> {
			// Skipped until refreshView has been bound; after that, a tap refreshes and spins the
			// icon.
			if (refreshView != null && refreshListener != null) {
				refreshView.refresh();
				rotateAnimator.start();
			}
		});
		
		// The help icon and guide panel exist only in the "version2" style. The show time is
		// recorded so onBackPressed can keep the panel up for a minimum time.
		if (NewsEvents.getNewsStyle().equals("version2")) {
			findViewById(R.id.news_icon_help).setVisibility(View.VISIBLE);
			findViewById(R.id.news_icon_help).setOnClickListener(v -> {
				NewsFeedTracker.logBriefClick();
				NewsEvents.logFeedBriefClick();
				lastPanelShowTime = System.currentTimeMillis();
				guidePanel.setVisibility(View.VISIBLE);
				NewsFeedTracker.logBriefShow();
				NewsEvents.logFeedBriefShow();
			});
		} else {
			findViewById(R.id.news_icon_help).setVisibility(View.GONE);
		}
		
		
		// A double tap on the header starts a refresh; single taps are ignored.
		ViewClickBinder.bind(findViewById(R.id.news_refresh_layout), new ClickCallback() {
			@Override
			public void onSingleTap(View view) {
			
			}
			
			@Override
			public void onDoubleTap(View view) {
				refreshView.startRefresh();
			}
		});
		
		this.refreshView = findViewById(R.id.recycle_refresh_view);
		this.recyclerView = findViewById(R.id.news_recycler_view);
		this.guidePanel = findViewById(R.id.news_guide_panel);
		this.refreshIcon = findViewById(R.id.news_title_icon);
		this.errorLayout = findViewById(R.id.news_error_layout);
		this.errorTitle = findViewById(R.id.news_error_title_text);
		this.errorMessage = findViewById(R.id.news_error_message_text);
		// The error layout stays hidden until a failed load shows it.
		this.errorLayout.setVisibility(View.GONE);
		
		// Fades the guide panel out over 160 ms; the listener is given this activity for the end
		// of the fade.
		findViewById(R.id.news_guide_good_btn).setOnClickListener(v -> {
			ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(guidePanel, "alpha", 1f, 0f);
			fadeOutAnimator.setDuration(160);
			fadeOutAnimator.start();
			fadeOutAnimator.addListener(new FadeOutEndListener(NewsFeedsActivity.this));
		});
		((TextView)findViewById(R.id.news_loading_message_text)).setText(R.string.news_loading_message);
		// Without network, retry only shows a toast. Otherwise it hides the error, shows progress
		// and reloads as a refresh. isFirstNetworkError is already false at this point, so a
		// failed retry only shows a toast.
		findViewById(R.id.news_loading_wrong_retry_btn).setOnClickListener(v -> {
			if (!NetworkUtils.isNetworkConnected(hostContext)) {
				Toast.makeText(hostContext, hostContext.getString(R.string.news_no_network_message), Toast.LENGTH_SHORT).show();
			} else {
				errorLayout.setVisibility(View.GONE);
				findViewById(R.id.news_loading_progress).setVisibility(View.VISIBLE);
				try {
					fetchNews(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// onScrolled fires many times, but the isLoading guard in fetchNews lets only one
		// load-more run at a time. Passing false makes the new page append instead of replace.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				boolean lastItemVisible = !recyclerView.canScrollVertically(1);
				if (lastItemVisible) {
					fetchNews(false);
					NewsFeedTracker.logFeedLoadmore();
				}
				
				checkVisibleItems();
			}
		});
		
		// Records where a touch starts and logs a slide when the finger moves more than 24 px
		// vertically. Returning false leaves the scrolling itself to the RecyclerView.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			
			public float downY;
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = motionEvent.getY();
						break;
						
					case MotionEvent.ACTION_UP:
						float y = motionEvent.getY();
						if (Math.abs(y - downY) > 24f) {
							NewsFeedTracker.logFeedSlide();
						}
						break;
				}
				return false;
			}
		});
		
		adapter = new NewsAdapter(this, new ArrayList());
		
		recyclerView.setAdapter(adapter);
		
		this.refreshView.setRefreshViewListener(refreshListener);
		
		// Ad placement starts from the first row before the first page is built.
		resetAdCounters();
		fetchNews(true);
		createTime = System.currentTimeMillis();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationCenter.removeObserver(this);
		
		if (adLoader != null) {
			adLoader.release();
		}
		
		if (rotateAnimator != null) {
			rotateAnimator.cancel();
			rotateAnimator = null;
		}
		// Clears the rows, then releases every ad that was taken. Setting the show count back to 0
		// restarts the banner cycle on the next visit.
		adapter.removeAll();
		
		for (AcbNativeAd ad : nativeAds) {
			ad.release();
		}
		PrefStore.getDefault().putInt("pref_ad_show_times", 0);
		// Integer division gives whole minutes; for example, 150,000 ms gives 2.
		NewsFeedTracker.logUserRemainTime((System.currentTimeMillis() - createTime) / 1000 / 60);
		if (detailView != null) {
			detailView.release();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts a stay interval that onStop adds to the running total.
		PrefStore.getDefault().putLong("pref_user_this_interval_start_time", System.currentTimeMillis());
		PrefStore.getDefault().putLong("pref_user_open_time", System.currentTimeMillis());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (detailView != null && detailView.getVisibility() == View.VISIBLE) {
			detailView.resume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (detailView != null) {
			detailView.pause();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Adds the seconds of this interval to the total; for example, stopping 90,500 ms after
		// onStart adds 90. The start time is then set to now, so the banner checks count no paused
		// time until onStart resets it.
		PrefStore.getDefault().putLong("pref_user_total_stay_time", PrefStore.getDefault().getLong("pref_user_total_stay_time", 0) + (System.currentTimeMillis() - PrefStore.getDefault().getLong("pref_user_this_interval_start_time", System.currentTimeMillis())) / 1000);
		PrefStore.getDefault().putLong("pref_user_this_interval_start_time", System.currentTimeMillis());
		if (adLoader != null) {
			adLoader.release();
			adLoader = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		// While the detail view is visible, back is routed to it and never finishes the activity.
		if (detailView != null && detailView.getVisibility() == View.VISIBLE) {
			if (!detailView.canClose()) {
				detailView.close();
			}
		} else if (guidePanel.getVisibility() == View.VISIBLE) {
			// Whole seconds, so the panel closes only from 4 seconds on; for example, 3.9 s
			// becomes 3, which does not close it.
			long duration = (System.currentTimeMillis() - lastPanelShowTime) / 1000;
			if (duration > 3) {
				guidePanel.setVisibility(View.GONE);
			}
		} else {
			RewardGranter.flushRewards();
			finish();
		}
	}
	
	@Override
	public void onNotification(String symbol, NotificationPayload payload) {
		// Hides every banner of the current style's type, then redraws the whole list so the
		// hidden rows collapse.
		if (symbol.equals("notification_this_banner_reward_already_get")) {
			for (ListItem item : adapter.getItems()) {
				if (NewsEvents.getNewsStyle().equals("version2")) {
					if (item instanceof RewardBannerV2Item) {
						((RewardBannerV2Item) item).setVisible(false);
					}
				} else {
					if (item instanceof RewardBannerItem) {
						((RewardBannerItem) item).setVisible(false);
					}
				}
			}
			adapter.notifyDataSetChanged();
		} else if (symbol.equals("notification_this_banner_reward_dialog_close")) {
			showRewardBanner();
		}
	}
	
	/**
	 * For each visible row, reports visibility and tries to fill empty sticky ad slots with a
	 * fresh ad.
	 */
	public final void checkVisibleItems() {
		if (layoutManager != null && adapter != null) {
			int visibleItemLast = layoutManager.findLastVisibleItemPosition();
			int visibleItemFirst = layoutManager.findFirstVisibleItemPosition();
			// When the list is empty, findFirstVisibleItemPosition returns -1, so the check skips
			// the whole loop.
			if (visibleItemFirst >= 0 && visibleItemFirst < adapter.getItemCount() && visibleItemLast < adapter.getItemCount()) {
				for (int i = visibleItemFirst; i <= visibleItemLast; ++i) {
					final ListItem item = adapter.getItem(i);
					item.reportVisibility();
					if (item.isSticky()) {
						if (fillNativeAd(item)) {
							// buildFeedItems always places the banner right after its ad slot, so
							// the next row is that slot's banner.
							ListItem adItem = adapter.getItem(i + 1);
							// The reward banner after a filled ad slot is only revealed when enabled, on every n-th ad and after the required stay time
							if ((adItem instanceof RewardBannerItem || adItem instanceof RewardBannerV2Item) && ConfigManager.getInstance().isNewsAwardFeedSwitch() && ConfigManager.getInstance()
									.getNewsListTimes() > 0 && PrefStore.getDefault()
									.getInt("pref_ad_show_times", 0) % ConfigManager.getInstance().getNewsAwardAdCount() == 0 && (PrefStore.getDefault()
									.getLong("pref_user_total_stay_time", 0) + (System.currentTimeMillis() - PrefStore.getDefault().getLong("pref_user_this_interval_start_time", System.currentTimeMillis())) / 1000 - NewsTimeHelper.getIntervalMinutes() * 60) >= 0) {
								if (NewsEvents.getNewsStyle().equals("version2")) {
									if (adItem instanceof RewardBannerV2Item) {
										((RewardBannerV2Item) adItem).setVisible(true);
									}
								} else {
									if (adItem instanceof RewardBannerItem) {
										((RewardBannerItem) adItem).setVisible(true);
									}
								}
							}
							// Each filled slot counts as one ad shown, whether or not the banner
							// was revealed; the modulo test above uses this count. For example,
							// with an award count of 3, banners qualify at counts 0, 3, 6… A stay
							// time of 5 minutes needs total plus current seconds of at least 300.
							PrefStore.getDefault().putInt("pref_ad_show_times", PrefStore.getDefault().getInt("pref_ad_show_times", 0) + 1);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs for a pull-down or a manual refresh. It records the time for the minimum spinner
	 * duration, marks the next load as the first page, and restarts the ad counts before
	 * reloading.
	 */
	public RefreshView.RefreshViewListener refreshListener = new RefreshView.RefreshViewListener() {
		@Override
		public void onRefresh(boolean manual) {
			lastRefreshTime = System.currentTimeMillis();
			isFirstPage = true;
			PrefStore.getDefault().putInt("pref_ad_show_times", 0);
			resetAdCounters();
			fetchNews(true);
			NewsFeedTracker.logFeedRefresh(manual ? "manual":"pulldown");
		}
	};
	
	/**
	 * refresh=true makes showNewsPage replace the list; false appends. Without network, no request
	 * is sent and the spinner stops.
	 */
	public final void fetchNews(final boolean refresh) {
		if (isLoading) {
			return;
		}
		
		if (!NetworkUtils.isNetworkConnected(hostContext)) {
			isLoading = false;
			refreshView.stopRefresh();
			Toast.makeText(hostContext, hostContext.getString(R.string.news_no_network_message), Toast.LENGTH_SHORT).show();
			// Only the first failure replaces the progress view with the error layout.
			if (isFirstNetworkError) {
				findViewById(R.id.news_loading_progress).setVisibility(View.GONE);
				errorTitle.setText(hostContext.getString(R.string.news_fetch_data_wrong_title));
				errorMessage.setText(hostContext.getString(R.string.news_fetch_data_wrong_message));
				errorLayout.setVisibility(View.VISIBLE);
				NewsFeedTracker.logFeedFailed("network_error");
				isFirstNetworkError = false;
			}
			return;
		}
		
		isLoading = true;
		// The second argument is true for every page after the first.
		NewsFeedManager.getInstance().loadNews(channelId, !isFirstPage, newsFeedBean -> {
			findViewById(R.id.news_loading_progress).setVisibility(View.GONE);
			// A null page means the request failed. The message depends on whether the device is
			// still connected, and only the first failure shows the error layout.
			if (newsFeedBean == null) {
				isLoading = false;
				refreshView.stopRefresh();
				if (NetworkUtils.isNetworkConnected(hostContext)) {
					Toast.makeText(hostContext, hostContext.getString(R.string.news_request_failed_message), Toast.LENGTH_SHORT).show();
					if (!isFirstNetworkError) {
						return;
					}
					
					errorTitle.setText(hostContext.getString(R.string.news_fetch_data_wrong_title));
					errorMessage.setText(hostContext.getString(R.string.news_fetch_data_wrong_message));
					errorLayout.setVisibility(View.VISIBLE);
					NewsFeedTracker.logFeedFailed("get_error");
				} else {
					Toast.makeText(hostContext, hostContext.getString(R.string.news_no_network_message), Toast.LENGTH_SHORT).show();
					if (!isFirstNetworkError) {
						return;
					}
					
					errorTitle.setText(hostContext.getString(R.string.news_no_network_title));
					errorMessage.setText(hostContext.getString(R.string.news_no_network_message2));
					errorLayout.setVisibility(View.VISIBLE);
					NewsFeedTracker.logFeedFailed("network_error");
				}
				isFirstNetworkError = false;
				return;
			}
			
			// The first successful page logs a feed-show event once and stops later failures from
			// showing the error layout.
			if (isFirstNetworkError) {
				NewsFeedTracker.logFeedShow();
				isFirstNetworkError = false;
			}
			
			errorLayout.setVisibility(View.GONE);
			showNewsPage(refresh, newsFeedBean);
			// Cleared only after the rows are added, so a scroll set off by the new rows cannot
			// start another load in between.
			isLoading = false;
			if (NewsEvents.getNewsStyle().equals("version2")) {
				// The guide panel pops up once per user, keyed by "New_User_Show_Dialog"
				PrefStore.getDefault().runOnce(() -> handler.postDelayed(() -> {
					lastPanelShowTime = System.currentTimeMillis();
					guidePanel.setVisibility(View.VISIBLE);
					NewsFeedTracker.logBriefShowFirst();
					NewsFeedTracker.logBriefShow();
					NewsEvents.logBriefShowFirst();
					NewsEvents.logFeedBriefShow();
				}, 500), "New_User_Show_Dialog");
			}
		});
	}
	
	/**
	 * The detail view is created once and added full-size over the root layout. Later opens reuse
	 * it after reset(), and the lifecycle methods pause, resume and release it.
	 */
	public final void showNewsDetail(String url) {
		if (detailView == null) {
			detailView = new NewsDetailView(this, highestLevel, pigValueSpeed);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rootLayout.addView(detailView, params);
		} else {
			detailView.reset();
		}
		
		detailView.setVisibility(View.VISIBLE);
		detailView.load(url);
		detailView.show();
	}
	
	public final void showNewsPage(boolean isRefresh, NewsFeedBean newsFeedBean) {
		final List<ListItem<? extends RecyclerView.ViewHolder>> listItems = buildFeedItems(newsFeedBean);
		if (isRefresh) {
			adapter.removeAll();
			// Keeps the spinner up until one second after the refresh started; for example, data
			// arriving after 300 ms stops it 700 ms later. A negative delay, such as after a slow
			// load or on the first load when lastRefreshTime is 0, stops it at once.
			handler.postDelayed(() -> refreshView.stopRefresh(), 1000 - (System.currentTimeMillis() - lastRefreshTime));
		}
		
		// The first page adds a loading footer and schedules a visibility check, so ad slots
		// already on screen get filled without the user scrolling.
		if (isFirstPage) {
			final ListItem loadingItem = new LoadingItem();
			adapter.addItem(adapter.getItemCount(), loadingItem);
			handler.postDelayed(this::checkVisibleItems, 500);
		}
		// New rows go in before the footer, so the loading item always stays last.
		adapter.addItems(adapter.getItemCount() - 1, listItems);
		isFirstPage = false;
	}
	
	/**
	 * Only news types 2 and 3 become rows; other types are dropped. A null or empty item list
	 * gives an empty result. An exception is caught and returns the rows built so far.
	 */
	public final List<ListItem<? extends RecyclerView.ViewHolder>> buildFeedItems(NewsFeedBean newsFeedBean) {
		List<ListItem<? extends RecyclerView.ViewHolder>> result = new ArrayList<>();
		try {
			List<NewsFeedItemBean> newsFeedItemBeans = newsFeedBean.getItems();
			
			if (newsFeedItemBeans == null || newsFeedItemBeans.isEmpty()) {
				return result;
			}
			
			OnItemClickListener itemClickListener = itemUrl -> {
				NewsFeedTracker.logItemsClick();
				showNewsDetail(itemUrl);
				PointsManager.getInstance().reportTaskStep(30);
			};
			
			for (int i = 0; i < newsFeedItemBeans.size(); i++) {
				NewsFeedItemBean item = newsFeedItemBeans.get(i);
				if (item.getNewsType() == 2) {
					RightImageItem rightImageItem = new RightImageItem(item);
					rightImageItem.setOnItemClickListener(itemClickListener);
					result.add(rightImageItem);
					adItemCounter++;
					
					// When the count reaches the next slot, an ad slot is added first, then a
					// banner built from that slot (the last element of the list). For example, the
					// 1st row gets one, nextAdPosition becomes 4, and the 4th row gets the next.
					if (adItemCounter == nextAdPosition) {
						result.add(createNativeAdItem());
						ListItem newsRewardBannerItem;
						if (NewsEvents.getNewsStyle().equals("version2")) {
							newsRewardBannerItem = createAdItem(result.get(result.size() - 1));
						} else {
							newsRewardBannerItem = createBannerAdItem(result.get(result.size() - 1));
						}
						result.add(newsRewardBannerItem);
					}
				} else if (item.getNewsType() == 3) {
					ThreeImageItem threeImageItem = new ThreeImageItem(item);
					threeImageItem.setOnItemClickListener(itemClickListener);
					result.add(threeImageItem);
					adItemCounter++;
					
					if (adItemCounter == nextAdPosition) {
						result.add(createNativeAdItem());
						ListItem newsRewardBannerItem;
						if (NewsEvents.getNewsStyle().equals("version2")) {
							newsRewardBannerItem = createAdItem(result.get(result.size() - 1));
						} else {
							newsRewardBannerItem = createBannerAdItem(result.get(result.size() - 1));
						}
						result.add(newsRewardBannerItem);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// Puts a freshly taken ad into an empty native ad slot; true when the slot was filled
	public final boolean fillNativeAd(ListItem item) {
		List<AcbNativeAd> adLoadedList = AdManager.getInstance()
				.takeAds(requestId, 1);
		AdManager.getInstance().preload(1, AdStrategyNames.getNativeStrategy());
		if (adLoadedList.isEmpty()) {
			return false;
		}
		
		AcbNativeAd ad = adLoadedList.get(0);
		
		nativeAds.add(ad);
		if (layoutManager != null && adapter != null) {
			if (item instanceof NativeAdItem) {
				NativeAdItem nativeAdItem = (NativeAdItem) item;
				if (!nativeAdItem.hasAd()) {
					nativeAdItem.setAd(ad);
					// Posting moves the adapter update out of the scroll callback that calls this
					// method.
					recyclerView.post(() -> adapter.notifyDataSetChanged());
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * With these values, the first news row built gets an ad slot.
	 */
	public final void resetAdCounters() {
		adItemCounter = 0;
		nextAdPosition = 1;
	}
	
	@NonNull
	public final NativeAdItem createNativeAdItem() {
		NativeAdItem newsAdItem;
		AcbNativeAd ad = null;
		List<AcbNativeAd> adLoadedList = AdManager.getInstance()
				.takeAds(requestId, 1);
		AdManager.getInstance().preload(1, AdStrategyNames.getNativeStrategy());
		
		if (!adLoadedList.isEmpty()) {
			ad = adLoadedList.get(0);
			newsAdItem = new NativeAdItem(ad);
			nativeAds.add(ad);
		} else {
			newsAdItem = new NativeAdItem(null);
		}
		
		nextAdPosition = adItemCounter + 3;
		return newsAdItem;
	}
	
	public final RewardBannerV2Item createAdItem(ListItem item) {
		RewardBannerV2Item adItem;
		
		// Banner starts visible only when enabled, on every n-th ad, after the required stay time and behind an empty ad slot
		if (ConfigManager.getInstance().isNewsAwardFeedSwitch() && ConfigManager.getInstance().getNewsListTimes() > 0 && PrefStore.getDefault()
				.getInt("pref_ad_show_times", 0) % ConfigManager.getInstance().getNewsAwardAdCount() == 0 && (PrefStore.getDefault()
				.getLong("pref_user_total_stay_time", 0) + (System.currentTimeMillis() - PrefStore.getDefault().getLong("pref_user_this_interval_start_time", System.currentTimeMillis())) / 1000 - NewsTimeHelper.getIntervalMinutes() * 60) >= 0 &&
				item instanceof NativeAdItem && !((NativeAdItem)item).hasAd()) {
			adItem = new RewardBannerV2Item(true, highestLevel, pigValueSpeed, getSupportFragmentManager());
		} else {
			adItem = new RewardBannerV2Item(false, highestLevel, pigValueSpeed, getSupportFragmentManager());
		}
		// Only an empty slot counts as a shown ad here; a slot that already has an ad is counted
		// when fillNativeAd fills it.
		if (item instanceof  NativeAdItem && !((NativeAdItem)item).hasAd()) {
			PrefStore.getDefault().putInt("pref_ad_show_times", PrefStore.getDefault().getInt("pref_ad_show_times", 0) + 1);
		}
		return adItem;
	}
	
	/**
	 * Same visibility and counting rule as createAdItem, for the style other than "version2"; this
	 * banner takes no speed value.
	 */
	public final RewardBannerItem createBannerAdItem(ListItem item) {
		RewardBannerItem adItem;
		
		if (ConfigManager.getInstance().isNewsAwardFeedSwitch() && ConfigManager.getInstance().getNewsListTimes() > 0 && PrefStore.getDefault()
				.getInt("pref_ad_show_times", 0) % ConfigManager.getInstance().getNewsAwardAdCount() == 0 && (PrefStore.getDefault()
				.getLong("pref_user_total_stay_time", 0) + (System.currentTimeMillis() - PrefStore.getDefault().getLong("pref_user_this_interval_start_time", System.currentTimeMillis())) / 1000 - NewsTimeHelper.getIntervalMinutes() * 60) >= 0 &&
				item instanceof NativeAdItem && !((NativeAdItem)item).hasAd()) {
			adItem = new RewardBannerItem( true, highestLevel, getSupportFragmentManager());
		} else {
			adItem = new RewardBannerItem(false, highestLevel, getSupportFragmentManager());
		}
		if (item instanceof NativeAdItem && !((NativeAdItem)item).hasAd()) {
			PrefStore.getDefault().putInt("pref_ad_show_times", PrefStore.getDefault().getInt("pref_ad_show_times", 0) + 1);
		}
		return adItem;
	}
	
	/**
	 * Missing extras default to level 1 and speed 0.0. Without an intent the level is set to 1 and
	 * the speed keeps its field default of 0.
	 */
	public final void readIntentExtras() {
		Intent activityIntent = getIntent();
		if (activityIntent != null) {
			highestLevel = activityIntent.getIntExtra("HIGHEST_LEVEL_KEY", 1);
			pigValueSpeed = activityIntent.getDoubleExtra("current_pig_value_speed", 0.0);
			return;
		}
		
		highestLevel = 1;
	}
	
	public final void showRewardBanner() {
		TextView banner = findViewById(R.id.news_banner_reward_get_success_text);
		// A positive list-times value shows the interval text and icon; otherwise only the
		// no-interval icon is shown.
		if (ConfigManager.getInstance().getNewsListTimes() > 0 ) {
			banner.setVisibility(View.VISIBLE);
			banner.setText(getString(R.string.news_banner_interval_reward_dialog_get_success_message, NewsTimeHelper.getIntervalMinutes()));
			findViewById(R.id.news_successed_interval_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.news_successed_no_interval_icon).setVisibility(View.GONE);
		} else {
			banner.setVisibility(View.GONE);
			findViewById(R.id.news_successed_interval_icon).setVisibility(View.GONE);
			findViewById(R.id.news_successed_no_interval_icon).setVisibility(View.VISIBLE);
		}
		LinearLayout linearLayout = findViewById(R.id.news_reward_success_banner_layout);
		linearLayout.setVisibility(View.VISIBLE);
		ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(linearLayout, "alpha", 0f, 1f);
		ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(linearLayout, "alpha", 1f, 0f);
		fadeInAnimator.setDuration(160);
		fadeOutAnimator.setDuration(120);
		// Both animators start together: the fade-in takes 160 ms, and the fade-out waits 2160 ms
		// and lasts 120 ms. The fade ends at 2280 ms, the same moment the layout is hidden below.
		fadeOutAnimator.setStartDelay(2160);
		fadeInAnimator.start();
		fadeOutAnimator.start();
		
		DelayHelper.postDelayed(() -> linearLayout.setVisibility(View.GONE), 2280);
	}
	
	/**
	 * Each log method forwards to its send method. Every send method logs to AnalyticsTracker, and
	 * some also log to NewsEvents or Analytics. The brief events go only to AnalyticsTracker; the
	 * activity calls NewsEvents for them itself.
	 */
	public static class NewsFeedTracker {
		
		public static void sendItemsClick() {
			AnalyticsTracker.logEventAll("News_Feed_Items_Click", true);
			NewsEvents.logItemsClick();
		}
		
		public static void sendFeedLoadmore() {
			AnalyticsTracker.logEventAll("News_Feed_Loadmore", true);
			NewsEvents.logFeedLoadmore();
		}
		
		public static void sendFeedShow() {
			AnalyticsTracker.logEventAll("News_Feed_Show", true);
			NewsEvents.logFeedShow();
		}
		
		/**
		 * Tagged with the failure type passed by fetchNews: "network_error" or "get_error".
		 */
		public static void sendFeedFailed(String type) {
			AnalyticsTracker.logEvent("News_Feed_Failed", true, "type", type);
			Analytics.logEvent("News_Feed_Failed");
		}
		
		public static void sendFeedSlide() {
			AnalyticsTracker.logEventAll("News_Feed_Slide", true);
			NewsEvents.logFeedSlide();
		}
		
		/**
		 * The type is "manual" or "pulldown", as chosen in refreshListener.
		 */
		public static void sendFeedRefresh(String refreshType) {
			AnalyticsTracker.logEvent("News_Feed_Refresh", true, "type", refreshType);
			Analytics.logEvent("News_Feed_Refresh", "news_refresh_type", refreshType);
			NewsEvents.logFeedRefresh();
		}
		
		public static void sendBriefClick() {
			AnalyticsTracker.logEventAll("News_Feed_Brief_Click", true);
		}
		
		public static void sendBriefShow() {
			AnalyticsTracker.logEventAll("News_Feed_Brief_Show", true);
		}
		
		public static void sendBriefShowFirst() {
			AnalyticsTracker.logEventAll("News_Feed_Brief_Show_First", true);
		};
		
		public static void sendMainpageNewsClick() {
			AnalyticsTracker.logEventAll("Mainpage_News_Click", true);
			NewsEvents.logNewsClick();
			MainpageAnalytics.logClick();
		}
		
		/**
		 * Sends the same minute count to both trackers: as a string to AnalyticsTracker and as a
		 * number to Analytics.
		 */
		public static void sendUserRemainTime(long minutes) {
			AnalyticsTracker.logEvent("News_UserRemain_Time", true, "time", String.valueOf(minutes));
			Analytics.logEvent("News_UserRemain_Time", "news_detail_remain_time", minutes);
		}
		
		public static void logItemsClick() {
			sendItemsClick();
		}
		
		public static void logFeedLoadmore() {
			sendFeedLoadmore();
		}
		
		public static void logFeedShow() {
			sendFeedShow();
		}
		
		public static void logFeedFailed(String type) {
			sendFeedFailed(type);
		}
		
		public static void logFeedSlide() {
			sendFeedSlide();
		}
		
		public static void logFeedRefresh(String refreshRype) {
			sendFeedRefresh(refreshRype);
		}
		
		public static void logBriefClick() {
			sendBriefClick();
		}
		
		public static void logBriefShow() {
			sendBriefShow();
		}
		
		public static void logBriefShowFirst() {
			sendBriefShowFirst();
		}
		
		public static void logMainpageNewsClick() {
			sendMainpageNewsClick();
		}
		
		public static void logUserRemainTime(long minutes) {
			sendUserRemainTime(minutes);
		}
	}
}
