/*
 * Robolectric tests of the app's ads: native, banner, full-screen, splash and rewarded presenters,
 * plus the ecpm, task-step and daily-count reporting around them. The static helpers carry state
 * between steps: logged counts Umeng entries in ShadowLog, config rewrites LocalConfig.configMap
 * in place and returns the old value for restoring, failing switches AcbVendorConfig to no-fill or
 * failed-show mode for one run, idle drains the main looper, and reply waits on the dispatcher of
 * FortuneApi's main API. Tests take a count before an action and compare it after, so earlier
 * entries in the log do not matter.
 */
package ad.strategy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvetix.cn.R;
import com.lorvetix.cn.StartApp;
import com.lorvetix.cn.common.ad.SplashAdActivity;
import com.lorvetix.cn.common.http.api.bean.TaskRewardBean;
import com.lorvetix.cn.farm.FarmActivity;
import com.lorvetix.cn.login.LoginActivity;

import com.lorvetix.cn.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import adkit.ads.error.AdError;
import app.analytics.AdStatsReporter;
import app.analytics.CoinTracker;
import app.config2.ConfigManager;
import app.config2.LocalConfig;
import app.http.callback.ApiCallback;
import app.net.api.FortuneApi;
import app.zentalix.PointsManager;
import lib.base.utils.PrefStore;
import net.vallara.ads.base.AcbVendorConfig;
import okhttp3.OkHttpClient;
import sdk.core.ads.splash.SplashAdLoader;
import server.GameServer;
import ui.banner.ad.BannerAdPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Umeng events logged so far whose text starts with event and contains part. */
    static int logged(String event, String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            // The trailing space keeps "X" from also counting "X_more"; an empty part matches
            // every entry, since contains("") is true.
            count += item.msg.startsWith(event + " ") && item.msg.contains(part) ? 1 : 0;
        }
        return count;
    }

    /** Sets a config value by its key path and returns the one it replaces. */
    static Object config(Object value, String... path) {
        // The config is loaded before it is edited.
        LocalConfig.ensureInitialized();
        Map<String, Object> map = (Map<String, Object>) (Map) LocalConfig.configMap;
        // Walks every key but the last, e.g. Topics then the topic id, each of which must name a
        // nested map that already exists.
        for (int i = 0; i < path.length - 1; i++) {
            map = (Map<String, Object>) map.get(path[i]);
        }
        // The old value, or null when the key was new, lets the caller put it back afterwards.
        return map.put(path[path.length - 1], value);
    }

    static void idle() {
        // Runs the tasks already due on the main looper; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** V, I or G for the visibility of each view. */
    static String shown(View... views) {
        StringBuilder shown = new StringBuilder();
        for (View view : views) {
            // VISIBLE 0, INVISIBLE 4 and GONE 8 divided by 4 give 0, 1 and 2, so "IVG" means
            // invisible, visible, gone.
            shown.append("VIG".charAt(view.getVisibility() / 4));
        }
        return shown.toString();
    }

    /** Runs with the stand-in ads switched to no fill, or else to failing shows. */
    static void failing(boolean noFill, Runnable run) {
        AcbVendorConfig.noFill = noFill;
        // Exactly one of the two modes is on during the run.
        AcbVendorConfig.failShow = !noFill;
        try {
            run.run();
            // Idling inside the try lets callbacks queued by the run fire while the mode is still
            // set.
            idle();
        } finally {
            // Both modes are reset even when the run throws, so later steps get normal ads.
            AcbVendorConfig.noFill = AcbVendorConfig.failShow = false;
        }
    }

    /** Waits for the app's game server calls to end, then for the reply of one more. */
    static <T> T reply(Consumer<ApiCallback<T>> call) throws InterruptedException {
        // The dispatcher of the OkHttpClient behind mainApi reports how many calls are still
        // running.
        okhttp3.Dispatcher calls = ((OkHttpClient) FortuneApi.getInstance().mainApi.callFactory()).dispatcher();
        Object[] reply = new Object[1];
        // Two rounds: the first waits out calls already running and then sends the new one, the
        // second waits for that call and idles so a reply handled through the main looper is
        // recorded.
        for (int i = 0; i < 2; i++) {
            // Each round waits at most 400 × 25 ms, which is 10 seconds.
            for (int wait = 0; wait < 400 && calls.runningCallsCount() > 0; wait++) {
                Thread.sleep(25);
            }
            idle();
            if (i == 0) {
                call.accept(new ApiCallback<T>() {
                    public void onSuccess(T response) {
                        reply[0] = response;
                    }

                    public void onFailure(String errorMsg) {
                        reply[0] = errorMsg;
                    }
                });
            }
        }
        // Holds the response on success or the error message on failure, and null when neither has
        // arrived.
        return (T) reply[0];
    }

    @Test
    public void nativeExpressAdShowsAfterLoadingAndRetriesFromItsErrorView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout dialog = new FrameLayout(activity);
        activity.setContentView(dialog);
        // The presenter builds its layout into the dialog.
        NativeAdPresenter presenter = new NativeAdPresenter(activity, dialog);
        int shows = logged("AdStats_Native_Show", "");
        presenter.show();
        View container = dialog.findViewById(R.id.ad_container);
        View loading = dialog.findViewById(R.id.ad_loading);
        View error = dialog.findViewById(R.id.ad_error);
        // Right after show only the loading view is visible.
        assertEquals("IVG", shown(container, loading, error));
        idle();
        // Once the load completes, only the ad container is visible.
        assertEquals("VGG", shown(container, loading, error));
        // The container's first child holds exactly one ad view.
        assertEquals(1, ((ViewGroup) ((ViewGroup) container).getChildAt(0)).getChildCount());
        assertEquals(shows + 1, logged("AdStats_Native_Show", ""));

        // With no fill the error view is shown instead of the container.
        failing(true, presenter::show);
        assertEquals("IGV", shown(container, loading, error));
        // A tap on the error view starts the load again.
        error.performClick();
        assertEquals("IVG", shown(container, loading, error));
        idle();
        assertEquals("VGG", shown(container, loading, error));

        // Destroyed and shown again, it builds one new layout in place of the old one.
        int children = dialog.getChildCount();
        presenter.destroy();
        presenter.show();
        idle();
        assertEquals(children, dialog.getChildCount());
        // The views are looked up again, since they belong to the new layout.
        assertEquals("VGG", shown(dialog.findViewById(R.id.ad_container), dialog.findViewById(R.id.ad_loading), dialog.findViewById(R.id.ad_error)));
    }

    @Test
    public void nativeBannerIsBoundIntoItsContainerAndLeftOutOnNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BannerAdPresenter presenter = new BannerAdPresenter(activity, container);
        presenter.setSource("store");
        presenter.requestAd();
        idle();
        // After loading, the ad's text is found inside the container.
        assertNotNull(StartApp.find(container, "Stand-in ad"));

        int errors = logged("AdErrorCode_Message_Collection", "adtype=banner");
        // No fill leaves the container empty and logs one error event tagged adtype=banner.
        failing(true, presenter::requestAd);
        assertEquals(0, container.getChildCount());
        assertEquals(errors + 1, logged("AdErrorCode_Message_Collection", "adtype=banner"));
    }

    @Test
    public void fullScreenAdRunsTheCallersContinuationOnCloseOrFailedShowAndKeepsItsGates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenAdManager manager = FullScreenAdManager.getInstance();
        int[] runs = {0};
        Runnable run = () -> runs[0]++;
        int shows = logged("AdStats_Interstitial_Show", "");
        // Sets the topic's ad_showrate to 1.0 for this test; the old value is put back in finally.
        Object rate = config(1.0, "Topics", "topic-7fdb2c009", "ad_showrate");
        try {
            manager.preload();
            manager.showOrRun(activity, "test", run);
            // While an ad is shown the continuation has not run yet.
            assertEquals(0, runs[0]);
            idle();
            // Idling lets the ad close, which runs the continuation once and logs one show.
            assertEquals(1, runs[0]);
            assertEquals(shows + 1, logged("AdStats_Interstitial_Show", ""));

            // Within the interval after a close no ad is shown: the continuation runs at once.
            manager.preload();
            manager.showOrRun(activity, "test", run);
            assertEquals(2, runs[0]);
            // Clearing the last close time lets later shows pass the interval gate.
            PrefStore.getDefault().putLong("ad_last_closed_time", 0);

            // A failed show runs it too, with either vendor's adapter.
            for (int i = 0; i < 2; i++) {
                failing(false, () -> {
                    manager.preload();
                    manager.showOrRun(activity, "test", run);
                });
            }
            // Each failed show adds one run and logs no show, so runs goes from 2 to 4 and the
            // show count stays at shows + 1.
            assertEquals(4, runs[0]);
            assertEquals(shows + 1, logged("AdStats_Interstitial_Show", ""));

            // Each gate alone refuses the ad, so the continuation runs at once.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .firstInstallTime = System.currentTimeMillis();
            // Each entry is the value to set, then its key path.
            Object[][] gates = {{false, "Application", "FullScreenAdEnabled"}, {false, "Topics", "topic-7fdb2c009", "ad_switch"},
                    {0.0, "Topics", "topic-7fdb2c009", "ad_times"}, {60, "Application", "InterstitialAd", "NewUserShowTime"}};
            for (Object[] gate : gates) {
                // copyOfRange with String[].class gives the path as the String[] that config
                // takes.
                String[] path = java.util.Arrays.copyOfRange(gate, 1, gate.length, String[].class);
                Object old = config(gate[0], path);
                manager.preload();
                manager.showOrRun(activity, "test", run);
                // The value is put back before the assertion, so a failing gate does not stay
                // closed for later steps.
                config(old, path);
                // Gate i should bring runs to 5 + i, e.g. the third one, ad_times 0.0, to 7; the
                // message names the gate's path.
                assertEquals(String.join("/", path), 5 + java.util.Arrays.asList(gates).indexOf(gate), runs[0]);
            }
        } finally {
            // Restores the show rate even when an assertion failed.
            config(rate, "Topics", "topic-7fdb2c009", "ad_showrate");
        }
    }

    @Test
    public void mainScreenOpensTheSplashOnceAfterLoginAndTheBackToAppInterstitialOnlyOnTheAppsReturn() {
        GameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SplashAdActivity.setEnabled(true);
        FortuneApi.getInstance().saveUserToken("");
        // With an empty token, launch refuses the splash.
        assertFalse(SplashAdActivity.launch(app));
        int splashes = logged("SplashAd_Show", "ecpm=");
        // Follows the login screen to the screen it starts next.
        Activity farm = StartApp.follow(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertTrue(farm instanceof FarmActivity);
        // Logging in shows exactly one splash, logged with its ecpm.
        assertEquals(splashes + 1, logged("SplashAd_Show", "ecpm="));

        // The app's own screens over the main screen (the splash, the news feed) are no return.
        StartApp.find(farm.getWindow().getDecorView(), "News").performClick();
        Activity feed = StartApp.follow(farm);
        feed.findViewById(R.id.news_icon_back).performClick();
        assertEquals(farm, StartApp.follow(feed));
        // Going to the news feed and back showed no exithome interstitial.
        assertEquals(0, logged("InterstitialAd_Show", "exithome"));
        // The app went to the background and came back.
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The instrumentation drives the farm screen through pause, stop and restart.
        system.callActivityOnPause(farm);
        system.callActivityOnStop(farm);
        system.callActivityOnRestart(farm);
        idle();
        // Coming back from the background shows exactly one exithome interstitial.
        assertEquals(1, logged("InterstitialAd_Show", "exithome"));

        // Within 30 minutes another start of the main screen opens no splash.
        SplashAdActivity.setEnabled(true);
        Robolectric.buildActivity(FarmActivity.class).setup();
        // No activity was started, so no splash opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashShowsInItsContainerAndFinishesOnCloseOrOnFailureWhichStopsFurtherSplashes() {
        Activity farm = Robolectric.buildActivity(Activity.class).setup().get();
        // A non-empty token lets launch open the splash.
        FortuneApi.getInstance().saveUserToken("splash");
        SplashAdActivity.setEnabled(true);
        assertTrue(SplashAdActivity.launch(farm));
        // Builds the splash screen from the intent that launch started.
        Activity splash = Robolectric.buildActivity(SplashAdActivity.class, shadowOf(farm).getNextStartedActivity()).setup().get();
        idle();
        // After loading, the ad container holds one ad view.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.ad_container)).getChildCount());
        assertFalse(splash.isFinishing());
        // Advancing the main clock by SHOW_MILLIS makes the splash finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAdLoader.SHOW_MILLIS));
        assertTrue(splash.isFinishing());

        SplashAdActivity.setEnabled(true);
        // Clearing the last splash time lets launch pass its time check.
        PrefStore.getDefault().putLong("pref_last_splash_time", 0);
        assertTrue(SplashAdActivity.launch(farm));
        Intent intent = shadowOf(farm).getNextStartedActivity();
        // A failed show finishes the splash during its setup.
        failing(false, () -> assertTrue(Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get().isFinishing()));
        PrefStore.getDefault().putLong("pref_last_splash_time", 0);
        // After that failure launch refuses, even with the time cleared.
        assertFalse(SplashAdActivity.launch(farm));
    }

    @Test
    public void everyTenthEcpmReportsTheAdRevenueAndTaskStepsAndDailyCountsReachTheirEnds() throws Exception {
        GameServer.start();
        FortuneApi api = FortuneApi.getInstance();
        api.saveUserToken("ads");
        // Twenty ecpm values of 0.5 each.
        for (int i = 1; i <= 20; i++) {
            CoinTracker.recordEcpm(0.5f);
            // The 10th refits the user's config to the revenue: a low value logs its coin range.
            assertEquals(i < 10 ? 0 : 100000, ConfigManager.LogBorder.getLogRightBorder());
        }
        // The server's total is 20 × 0.5 = 10.0.
        assertEquals(10.0, ((Map) reply(api::fetchAdRevenue).getData()).get("ad_revenue"));

        Consumer<ApiCallback<TaskRewardBean>> claim = callback -> api.claimTaskReward(21, callback);
        // The first claim comes before the step is reported; its reply is ignored.
        reply(claim);
        PointsManager.getInstance().reportTaskStep(21);
        // After the step is reported, the claim succeeds with code 0.
        assertEquals(0, reply(claim).getCode());

        AdStatsReporter.reportNativeClick();
        AdStatsReporter.reportNativeClick();
        // Moving the stored time back one day makes the next click count as a new day.
        PrefStore.getDefault().putLong("pref_ad_stats_Native_Click_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        AdStatsReporter.reportNativeClick();
        // The first and third clicks are each the first of their day; the second logs times=2.
        assertEquals(2, logged("AdStats_Native_Click", "{times=1}"));
    }

    @Test
    public void rewardedVideoShowsOverItsLoadingViewKeepsTheBonusDogProgressAndReportsFailures() throws Exception {
        GameServer.start();
        FortuneApi.getInstance().saveUserToken("reward");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        RewardAdPresenter presenter = new RewardAdPresenter(activity, screen, 2);
        List<Object> events = new ArrayList<>();
        presenter.setListener(new AdListenerAdapter() {
            public void onAdShown() {
                events.add("shown");
            }

            public void onRewarded(int amount) {
                events.add("rewarded");
            }

            public void onAdClosed() {
                events.add("closed");
            }

            public void onAdFailed(AdError error) {
                events.add("failed " + error.getCode());
            }

            public void onBonusProgress(float progress) {
                events.add(progress);
            }
        });
        // The fifth show ever logs its milestone once; the sixth logs none.
        PrefStore.getDefault().putInt("pref_reward_ad_show_times", 4);
        presenter.show();
        // show adds one loading view to the screen.
        assertEquals(1, screen.getChildCount());
        // The video plays on its own screen over the app.
        StartApp.follow(activity);
        assertEquals("[shown, rewarded, closed]", events.subList(0, 3).toString());
        // The server's answer to the reward is the bonus dog's progress, which is kept.
        assertTrue((Float) events.get(3) > 0);
        assertEquals(PrefStore.getDefault().getFloat("bonus_dog_progress", 0), events.get(3));
        // A second later the loading view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, screen.getChildCount());
        int fifth = logged("af_reward_adshow_5", "");
        // The fifth show logged its milestone.
        assertTrue(fifth > 0);
        presenter.show();
        StartApp.follow(activity);
        // The sixth show logged no new milestone.
        assertEquals(fifth, logged("af_reward_adshow_5", ""));

        events.clear();
        failing(true, presenter::show);
        failing(false, presenter::show);
        // No fill reports error 2 and a failed show error 9; neither records shown, rewarded or
        // closed.
        assertEquals("[failed 2, failed 9]", events.toString());
    }
}
