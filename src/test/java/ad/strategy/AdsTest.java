package ad.strategy;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvetix.cn.R;
import com.lorvetix.cn.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import app.config2.LocalConfig;
import lib.base.utils.PrefStore;
import net.vallara.ads.base.AcbVendorConfig;
import ui.banner.ad.BannerAdPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Umeng events logged so far whose text starts with event and contains part. */
    static int logged(String event, String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            count += item.msg.startsWith(event + " ") && item.msg.contains(part) ? 1 : 0;
        }
        return count;
    }

    /** Sets a config value by its key path and returns the one it replaces. */
    static Object config(Object value, String... path) {
        LocalConfig.ensureInitialized();
        Map<String, Object> map = (Map<String, Object>) (Map) LocalConfig.configMap;
        for (int i = 0; i < path.length - 1; i++) {
            map = (Map<String, Object>) map.get(path[i]);
        }
        return map.put(path[path.length - 1], value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeExpressAdShowsAfterLoadingAndRetriesFromItsErrorView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout dialog = new FrameLayout(activity);
        activity.setContentView(dialog);
        NativeAdPresenter presenter = new NativeAdPresenter(activity, dialog);
        int shows = logged("AdStats_Native_Show", "");
        presenter.show();
        View container = dialog.findViewById(R.id.ad_container);
        View loading = dialog.findViewById(R.id.ad_loading);
        View error = dialog.findViewById(R.id.ad_error);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, container.getVisibility());
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, ((ViewGroup) ((ViewGroup) container).getChildAt(0)).getChildCount());
        assertEquals(shows + 1, logged("AdStats_Native_Show", ""));

        AcbVendorConfig.noFill = true;
        try {
            presenter.show();
            idle();
        } finally {
            AcbVendorConfig.noFill = false;
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, container.getVisibility());
        error.performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(shows + 2, logged("AdStats_Native_Show", ""));
    }

    @Test
    public void nativeBannerIsBoundIntoItsContainerAndLeftOutOnNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BannerAdPresenter presenter = new BannerAdPresenter(activity, container);
        presenter.setSource("store");
        presenter.requestAd();
        idle();
        assertNotNull(StartApp.find(container, "Stand-in ad"));
        assertEquals(View.VISIBLE, container.getVisibility());

        int errors = logged("AdErrorCode_Message_Collection", "adtype=banner");
        AcbVendorConfig.noFill = true;
        try {
            presenter.requestAd();
            idle();
        } finally {
            AcbVendorConfig.noFill = false;
        }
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
        Object rate = config(1.0, "Topics", "topic-7fdb2c009", "ad_showrate");
        try {
            manager.preload();
            manager.showOrRun(activity, "test", run);
            assertEquals(0, runs[0]);
            idle();
            assertEquals(1, runs[0]);
            assertEquals(shows + 1, logged("AdStats_Interstitial_Show", ""));

            // Within the interval after a close no ad is shown: the continuation runs at once.
            manager.preload();
            manager.showOrRun(activity, "test", run);
            assertEquals(2, runs[0]);
            PrefStore.getDefault().putLong("ad_last_closed_time", 0);

            AcbVendorConfig.failShow = true;
            try {
                for (int i = 0; i < 2; i++) {
                    manager.preload();
                    manager.showOrRun(activity, "test", run);
                    idle();
                }
            } finally {
                AcbVendorConfig.failShow = false;
            }
            assertEquals(4, runs[0]);
            assertEquals(shows + 1, logged("AdStats_Interstitial_Show", ""));

            // Each gate alone refuses the ad, so the continuation runs at once.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .firstInstallTime = System.currentTimeMillis();
            Object[][] gates = {{false, "Application", "FullScreenAdEnabled"}, {false, "Topics", "topic-7fdb2c009", "ad_switch"},
                    {0.0, "Topics", "topic-7fdb2c009", "ad_times"}, {60, "Application", "InterstitialAd", "NewUserShowTime"}};
            for (Object[] gate : gates) {
                String[] path = java.util.Arrays.copyOfRange(gate, 1, gate.length, String[].class);
                Object old = config(gate[0], path);
                manager.preload();
                manager.showOrRun(activity, "test", run);
                config(old, path);
                assertEquals(String.join("/", path), 5 + java.util.Arrays.asList(gates).indexOf(gate), runs[0]);
            }
        } finally {
            config(rate, "Topics", "topic-7fdb2c009", "ad_showrate");
        }
    }
}
