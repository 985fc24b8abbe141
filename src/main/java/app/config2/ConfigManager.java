/*
 * Holds the app's server-delivered ConfigBean, a per-grade price table and the remaining usage
 * counts, all reached through the one instance in InstanceHolder. Most getters first call
 * ensureConfig, which falls back to the backup from BackupConfig when no config has been set, and
 * then read nested fields of the bean. Remote AppConfig values drive the free-reward formulas.
 * requestConfig, called directly or from adjustDistributionByValue, fetches another config id, and
 * a successful fetch calls setConfig, which replaces the shared bean and its backup. Daily
 * free-reward counts and the analytics range border are kept in PrefStore.
 */
package app.config2;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.DrawableRes;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.http.api.bean.ConfigBean;
import com.lorvetix.cn.common.http.api.bean.LimitTimesBean;
import com.lorvetix.cn.common.http.api.bean.PigStatusBean;

import app.analytics.AnalyticsTracker;
import app.config.FreeScoreConfig;
import app.config.MainPageConfig;
import app.net.api.FortuneApi;
import app.http.callback.ApiCallback;

import sdk.cloud.config.remote.AppConfig;

import lib.base.utils.DateUtil;
import lib.base.utils.PrefStore;

import logging.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Null until setConfig or ensureConfig fills it. Getters that read it dereference getData()
     * without checking, so they need either an earlier setConfig or a stored backup.
     */
    public ConfigBean config;
    /**
     * Grade-to-price overrides. getDogLevel uses a stored price here in place of the level's
     * init_dog_price, and updateGradePrices refills the table.
     */
    public SparseArray<Double> gradePrices = new SparseArray<>();
    /**
     * Stays null until the first successful syncLimitTimes. Until then the count getters return 0
     * and the decrement methods do nothing.
     */
    public UsageCounts usageCounts;

    public ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return ConfigManager.InstanceHolder.getInstance();
    }

    /**
     * The score config id as a string, used as one key in the AppConfig paths so that each score
     * config reads its own FreePigValue branch.
     */
    public static String getSegmentId() {
        return String.valueOf(FreeScoreConfig.getScoreConfigId());
    }

    /**
     * Returns false when the remote path is absent.
     */
    public static boolean isMerge100Enabled() {
        return AppConfig.optBoolean(false, "Application", "Merge100", "Enable");
    }

    /**
     * Multiplies a per-second value by SpeedRewardTime minutes converted to seconds. With the
     * default of 5 minutes (300 s), a value of 2.0 gives 600.0.
     */
    public final double computeSpeedReward(final double justGotValue) {
        final int defaultSpeedTime = 5;
        int speedTime = AppConfig.optInt(defaultSpeedTime, "Application", "ScoreValueTest", getSegmentId(),
                "FreePigValue", "SpeedRewardTime");
        return justGotValue * TimeUnit.MINUTES.toSeconds(speedTime);
    }

    /**
     * Steps down by DifferGrade levels (default 4): grade 30 targets 26, and grade 3 would give
     * -1, which falls back to grade 1. The price of the target grade is then scaled by the
     * coefficient of the Boundary entry that matches today's free-reward count.
     */
    public final double computeGradeValue(final int grade) {
        int defaultDifferGrade = 4;
        int targetGrade = grade - AppConfig.optInt(defaultDifferGrade, "Application", "ScoreValueTest", getSegmentId(),
                "FreePigValue", "DifferGrade");
        if (targetGrade <= 0) {
            targetGrade = getInstance().getDefaultMinCount();
        }
        int dailyTimes = getFreePigValueDailyTimes();

        // Stays 1 when no Boundary entry matches, so the plain grade price is returned.
        float coeff = 1;
        List<Map<String, Object>> boundaryList = (List<Map<String, Object>>) AppConfig.getList("Application", "ScoreValueTest",
                getSegmentId(), "FreePigValue", "Boundary");
        for (Map<String, Object> boundary : boundaryList) {
            Object min = boundary.get("Min");
            Object max = boundary.get("Max");
            // An entry matches when dailyTimes lies in [Min, Max], or when Max is negative and
            // dailyTimes is at least Min. For example, Min 5 and Max -1 match any count of 5 or
            // more. The first match wins.
            if (((int) max) < 0 && dailyTimes >= ((int) min) || dailyTimes >= ((int) min) && dailyTimes <= ((int) max)) {
                coeff = Float.parseFloat(String.valueOf(boundary.get("Coefficient")));
                break;
            }
        }
        return getDogLevel(targetGrade).getCoinPrice() * coeff;
    }

    /**
     * Parses through String.valueOf so that boxed numbers and strings from the config map both
     * work. Text that is not numeric throws NumberFormatException.
     */
    public final double toDouble(Object obj) {
        return Double.valueOf(String.valueOf(obj));
    }

    public final int toInt(Object obj) {
        return Integer.valueOf(String.valueOf(obj));
    }

    /**
     * Grades up to BoundaryGrade (default 20) get the speed reward and higher grades get the
     * scaled grade price. With the default, grade 20 takes the speed path and grade 21 takes the
     * price path.
     */
    public double getGradeValue(final int grade, final double justGotValue) {
        int boundaryGrade = AppConfig.optInt(20, "Application", "ScoreValueTest", getSegmentId(),
                "FreePigValue", "BoundaryGrade");
        return grade <= boundaryGrade ? computeSpeedReward(justGotValue)
                : computeGradeValue(grade);
    }

    public void putGradePrice(final int grade, final double price) {
        this.gradePrices.put(grade, price);
    }

    public void clearGradePrices() {
        if (this.gradePrices != null) {
            this.gradePrices.clear();
        }
    }

    /**
     * Emits one object per stored grade, in ascending grade order because SparseArray keeps its
     * keys sorted, with price_type fixed at 2. An entry whose put throws JSONException is left
     * out.
     */
    public JSONArray buildGradePricesJson() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < this.gradePrices.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("grade", this.gradePrices.keyAt(i));
                jsonObject.put("price", this.gradePrices.valueAt(i));
                jsonObject.put("price_type", 2);
            } catch (JSONException e) {
                continue;
            }
            array.put(jsonObject);
        }
        return array;
    }

    /**
     * Replaces the whole table only when the list has items. A null or empty list keeps the
     * previous prices.
     */
    public void updateGradePrices(List<PigStatusBean.DataBean.StoreInfoListBean> storeInfoListBeans) {
        if (storeInfoListBeans != null && !storeInfoListBeans.isEmpty()) {
            clearGradePrices();
            for (PigStatusBean.DataBean.StoreInfoListBean storeInfoListBean : storeInfoListBeans) {
                putGradePrice(storeInfoListBean.getGrade(), storeInfoListBean.getPrice());
            }
        }
    }

    public int getConfigId() {
        this.ensureConfig();
        return this.config.getData().getConfig_id();
    }

    public String getPrivacyUrl() {
        return LocalConfig.getLocalValue("Application", "Rules", "PrivacyUrl");
    }

    public String getUserTermsUrl() {
        return LocalConfig.getLocalValue("Application", "Rules", "UserTermsUrl");
    }

    public String getUserCancelUrl() {
        return LocalConfig.getLocalValue("Application", "Rules", "UserCancel");
    }

    public String getInviteShareMsg() {
        this.ensureConfig();
        return this.config.getData().getInvite_share_msg();
    }

    /**
     * A cash_ratio of 10000 gives 0.0001. The division is done in float, so a ratio of 0 yields
     * Infinity rather than an exception.
     */
    public float getCashRatioReciprocal() {
        this.ensureConfig();
        return 1.0f / (float) this.config.getData().getCash_ratio();
    }

    public int getPropMinCoin() {
        this.ensureConfig();
        return this.config.getData().getProp_rules().getMin_coin();
    }

    public int getPropMaxCoin() {
        this.ensureConfig();
        return this.config.getData().getProp_rules().getMax_coin();
    }

    public float getPropCoinProbability() {
        this.ensureConfig();
        return this.config.getData().getProp_rules().getCoin_probability();
    }

    public int getPropNumOfSameTime() {
        this.ensureConfig();
        return this.config.getData().getProp_rules().getNum_of_same_time();
    }

    /**
     * 获得随机金币最小值
     *
     * @return 随机金币最小值
     */
    public int getBoxMinCoin() {
        this.ensureConfig();
        return this.config.getData().getBox_rules().getMin_coin();
    }

    /**
     * 获得随机金币最大值
     *
     * @return 随机金币最大值
     */
    public int getBoxMaxCoin() {
        this.ensureConfig();
        return this.config.getData().getBox_rules().getMax_coin();
    }

    /**
     * 获得随机出金币的概率
     *
     * @return 随机出金币的概率
     */
    public float getBoxCoinProbability() {
        this.ensureConfig();
        return this.config.getData().getBox_rules().getCoin_probability();
    }

    public int getBoxRewardValueLevel() {
        this.ensureConfig();
        return this.config.getData().getBox_rules().getReward_value_level();
    }

    public int getPropIntervalMillis() {
        this.ensureConfig();
        // Converts seconds from the config to milliseconds, e.g. 30 becomes 30000.
        return this.config.getData().getProp_rules().getInterval_time() * 1000;
    }

    public boolean isBoxTimeSwitch() {
        this.ensureConfig();
        return this.config.getData().getBox_rules().isTime_switch();
    }

    /**
     * 获得宝箱展示最小时间间隔
     *
     * @return 返回宝箱的展示时间间隔的毫秒值
     */
    public int getBoxIntervalMillis() {
        this.ensureConfig();
        // Seconds to milliseconds, as in getPropIntervalMillis.
        return this.config.getData().getBox_rules().getTime_interval() * 1000;
    }

    public int getDefaultStep() {
        return 10;
    }

    public int getDefaultMaxCount() {
        return 50;
    }

    public int getDefaultMinCount() {
        return 1;
    }

    public long getDefaultIntervalMillis() {
        return TimeUnit.MINUTES.toMillis(10);
    }

    public boolean hasConfig() {
        return this.config != null;
    }

    /**
     * Loads the backup only while config is null. If no backup exists, config stays null, yet the
     * log line is still written.
     */
    public final void ensureConfig() {
        if (config == null) {
            this.config = BackupConfig.loadBackupConfig();

            Logger.log("ConfigManager#checkConfig: use back up config data!!!");
        }
    }

    /**
     * Passing null clears config but leaves the saved backup untouched, so the next ensureConfig
     * restores the backup.
     */
    public void setConfig(final ConfigBean configBean) {
        this.config = configBean;
        BackupConfig.saveBackupConfig(config);
    }

    /**
     * A retry value of true marks this fetch as the retry itself. Its callback then schedules
     * nothing on failure, so a request is attempted at most twice.
     */
    public final void requestConfig(final int configId, final boolean retry) {
        FortuneApi.getInstance().fetchConfig(new ConfigRequestCallback(this, retry, configId), configId);
    }

    /**
     * Only a response with code 0 and non-null data creates usageCounts if needed, overwrites all
     * counts and then runs the callback. Every other outcome leaves the counts as they were and
     * skips the callback.
     */
    public void syncLimitTimes(Runnable callback) {
        FortuneApi.getInstance().fetchLimitTimes(new ApiCallback<LimitTimesBean>() {
            @Override
            public void onSuccess(LimitTimesBean limitTimesBean) {
                if (limitTimesBean.getCode() != 0) {
                    return;
                }
                LimitTimesBean.DataBean data = limitTimesBean.getData();
                if (data == null) {
                    Logger.log("LimitTimes: code == 0, but data == null");
                    return;
                }

                if (usageCounts == null) {
                    usageCounts = new UsageCounts();
                }

                usageCounts.setBoxTimes(data.getLast_box_times());
                usageCounts.setCoinBuyTimes(data.getLast_coin_buy_times());
                usageCounts.setPropTimes(data.getLast_prop_times());
                usageCounts.setFreeUpdateTimes(data.getLast_free_update_times());
                usageCounts.setNewsListTimes(data.getLast_news_list_times());
                usageCounts.setNewsTimerTimes(data.getLast_news_timer_times());

                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Lowers the count by one but not below 0, so 0 stays 0. It does nothing before the first
     * sync. The other decrement methods below follow the same pattern for their own counts.
     */
    public void decrementBoxTimes() {
        if (usageCounts == null) {
            return;
        }

        int boxTimes = usageCounts.getBoxTimes();
        boxTimes--;
        if (boxTimes < 0) {
            boxTimes = 0;
        }
        usageCounts.setBoxTimes(boxTimes);
    }

    public void decrementPropTimes() {
        if (usageCounts == null) {
            return;
        }
        int propTimes = usageCounts.getPropTimes();
        propTimes--;
        if (propTimes < 0) {
            propTimes = 0;
        }
        usageCounts.setPropTimes(propTimes);
    }

    public void decrementCoinBuyTimes() {
        if (usageCounts == null) {
            return;
        }
        int coinBuyTimes = usageCounts.getCoinBuyTimes();
        coinBuyTimes--;
        if (coinBuyTimes < 0) {
            coinBuyTimes = 0;
        }
        usageCounts.setCoinBuyTimes(coinBuyTimes);
    }

    public void decrementNewsListTimes() {
        if (usageCounts == null) {
            return;
        }
        int newsListTimes = usageCounts.getNewsListTimes();
        newsListTimes--;
        if (newsListTimes < 0) {
            newsListTimes = 0;
        }
        usageCounts.setNewsListTimes(newsListTimes);
    }

    public void decrementNewsTimerTimes() {
        if (usageCounts == null) {
            return;
        }
        int newsTimerTimes = usageCounts.getNewsTimerTimes();
        newsTimerTimes--;
        if (newsTimerTimes < 0) {
            newsTimerTimes = 0;
        }
        usageCounts.setNewsTimerTimes(newsTimerTimes);
    }

    /**
     * Computes N = CPM / ((totalCoin - InitCoinValue) / 10000) and finds the first level whose min
     * <= totalCoin < max, where a negative max means no upper limit. If N is below that level's
     * threshold, it requests the level's config id and may log an analytics event. Example: CPM 5,
     * totalCoin 60000 and InitCoinValue 10000 give 5 / 5 = 1.0.
     */
    public void adjustDistributionByValue(final int totalCoin, final float maxDividendCPMofAllApp) {
        String configLevelKey = MainPageConfig.getConfigTitle();
        if (TextUtils.isEmpty(configLevelKey)) {
            return;
        }
        List<Map<String, Object>> configLevelList = (List<Map<String, Object>>) AppConfig.getList("Application",
                "DivideUserFunction", configLevelKey);
        if (configLevelList == null || configLevelList.size() == 0) {
            Logger.log("configLevelList is empty !!!");
            return;
        }

        int coinInit = AppConfig.getInt("Application", "InitCoinValue");
        // When totalCoin equals coinInit the double division gives Infinity (or NaN for a CPM of
        // 0). Neither compares below a threshold, so no switch happens.
        double userValueNCPMofAllApp = maxDividendCPMofAllApp /
                (((double) totalCoin - (double) coinInit) / 10000f);
        String cpmDetail = "cpmSum = " + maxDividendCPMofAllApp +
                "   totalCoin = " + totalCoin +
                "   N exponent = " + userValueNCPMofAllApp;

        // find out the range where current totalCoin is.
        for (Map<String, Object> levelMap : configLevelList) {
            int floor = toInt(levelMap.get("min"));
            int ceil = toInt(levelMap.get("max"));
            if (totalCoin >= floor && (totalCoin < ceil || ceil < 0)) {
                String totalCoinRange = floor + "-" + ceil;
                String totalCoinRangeDetail = "totalCoinRange = " + totalCoinRange;

                if (userValueNCPMofAllApp < toDouble(levelMap.get("threshold"))) {
                    final int configId = toInt(levelMap.get("config"));
                    requestConfig(configId, false);

                    String adjustmentDetail = "try to change config to id : " + configId;

                    int lastLogRightBorderFromPref = LogBorder.getLogRightBorder();
                    // Logs a range only when its ceiling is above the stored border, or the range
                    // is open-ended, and then stores that ceiling, so each higher range is
                    // reported once. After an open-ended range stores a negative ceiling, the >= 0
                    // check stops all later events.
                    if (lastLogRightBorderFromPref >= 0 && (ceil > lastLogRightBorderFromPref || ceil < 0)) {
                        LogBorder.setLogRightBorder(ceil);

                        AnalyticsTracker.logEvent("Low_Value_Distribution", true, "Type",
                                floor + "-" + ceil);
                    }
                }
                // Only the first matching range is considered, even when its threshold test fails.
                break;
            }
        }
    }

    /**
     * Searches dog_level_list linearly for the grade and copies that entry's fields. The coin
     * price comes from gradePrices when present and from init_dog_price otherwise. A grade missing
     * from the list throws IllegalStateException, and so does a listed grade outside 1..50,
     * through getDogLevelIconRes.
     */
    public DogLevel getDogLevel(final int grade) {
        this.ensureConfig();
        DogLevel dogLevel = new DogLevel();
        dogLevel.setLevel(grade);
        for (final ConfigBean.DataBean.DogLevelListBean dogLevelListBean : this.config.getData().getDog_level_list()) {
            if (dogLevelListBean.getLevel() == grade) {
                dogLevel.setName(dogLevelListBean.getName());
                dogLevel.setIconRes(getDogLevelIconRes(grade));
                dogLevel.setRewardValue(dogLevelListBean.getCoin_price());
                dogLevel.setInitDogPrice(dogLevelListBean.getInit_dog_price());
                dogLevel.setIncreaseRatio(dogLevelListBean.getIncrease_ratio());
                dogLevel.setRecyclePrice(dogLevelListBean.getRecycle_price());
                dogLevel.setGenerateSpeed(dogLevelListBean.getGenerate_speed());
                // reward_coin_value is truncated to int here.
                dogLevel.setRewardCoinValue((int) dogLevelListBean.getReward_coin_value());

                Double gradePrice = this.gradePrices.get(grade);
                dogLevel.setCoinPrice(gradePrice != null ? gradePrice : dogLevelListBean.getInit_dog_price());
                return dogLevel;
            }
        }
        throw new IllegalStateException("The grade of " + grade + " is illegal!!!");
    }

    public int getAdClickTimes() {
        this.ensureConfig();
        return this.config.getData().getAd_config().getAd_click_times();
    }

    public boolean isBannerAdShow() {
        this.ensureConfig();
        return this.config.getData().isBanner_ad_show();
    }

    public boolean isNewBannerSwitch() {
        this.ensureConfig();
        return this.config.getData().isNew_banner_switch();
    }

    public boolean isNewsTimerSwitch() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_timer().isTimer_switch();
    }

    public int getNewsTimerMaxCoin() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_timer().getCoin().getMaxCoin();
    }

    public int getNewsTimerMinCoin() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_timer().getCoin().getMinCoin();
    }

    public float getNewsTimerCoinRate() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_timer().getCoin_rate();
    }

    public int getNewsTimerTextTime() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_timer().getText_time();
    }

    public int getNewsTimerRewardValueLevel() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_timer().getReward_value_level();
    }

    public int getAccelerateTime(int pigIdx) {
        this.ensureConfig();

        // An index of 2 takes the time from the ad option; every other index takes it from the
        // coin option.
        if (pigIdx == 2) {
            return this.config.getData().getAccelerate().getAd_way_time();
        } else {
            return this.config.getData().getAccelerate().getCoin_way().getTime();
        }
    }

    public int getAccelerateCoinPrice(int pigIdx) {
        // An index of 2 costs nothing and returns without touching the config.
        if (pigIdx == 2) {
            return 0;
        } else {
            this.ensureConfig();
            return this.config.getData().getAccelerate().getCoin_way().getPrice();
        }
    }

    public int getNewsAwardAdCount() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_award().getAd_count();
    }

    public int getNewsAwardDailyTimes() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_award().getDaily_times();
    }

    public boolean isNewsAwardFeedSwitch() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_award().isFeed_switch();
    }

    public int getNewsAwardMaxCoin() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_award().getCoin().getMaxCoin();
    }

    public int getNewsAwardMinCoin() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_award().getCoin().getMinCoin();
    }

    public float getNewsAwardCoinRate() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_award().getCoin_rate();
    }

    public int getNewsAwardRewardValueLevel() {
        this.ensureConfig();
        return this.config.getData().getNews_feed().getNews_award().getReward_value_level();
    }

    public boolean isFensaRixCountDownEnable() {
        this.ensureConfig();
        return this.config.getData().isReward_alert_count_down_enable();
    }

    public int getCoinBuyTimes() {
        return usageCounts == null ? 0 : usageCounts.getCoinBuyTimes();
    }

    public int getNewsListTimes() {
        return this.usageCounts == null ? 0 : this.usageCounts.getNewsListTimes();
    }

    public int getNewsTimerTimes() {
        return this.usageCounts == null ? 0 : this.usageCounts.getNewsTimerTimes();
    }

    public int getPropTimes() {
        return this.usageCounts == null ? 0 : this.usageCounts.getPropTimes();
    }

    public int getBoxTimes() {
        return this.usageCounts == null ? 0 : this.usageCounts.getBoxTimes();
    }

    /**
     * Returns 0 when nothing was ever recorded or the last record is from another day. The count
     * therefore resets at the day change without any write.
     */
    public int getFreePigValueDailyTimes() {
        final PrefStore prefStore = PrefStore.getStore("free_pig_value.file");
        long lastTimeMillis = prefStore.getLong("pref_get_free_pig_value_last_time_millis", 0L);
        final long currentTime = System.currentTimeMillis();
        if (lastTimeMillis == 0L || !DateUtil.isSameDay(currentTime, lastTimeMillis)) {
            return 0;
        }
        return prefStore.getInt("pref_get_free_pig_value_daily_times", 0);
    }

    /**
     * Stores today's count plus one together with the current time. A count of 7 recorded
     * yesterday becomes 1 today, because getFreePigValueDailyTimes reports 0 on a new day.
     */
    public void recordFreePigValueGet() {
        final int freePigValueGetTimes = this.getFreePigValueDailyTimes();
        final PrefStore prefStore = PrefStore.getStore("free_pig_value.file");
        prefStore.putInt("pref_get_free_pig_value_daily_times", freePigValueGetTimes + 1);
        prefStore.putLong("pref_get_free_pig_value_last_time_millis", System.currentTimeMillis());
    }

    public int getCoinDoubleTaskLimit() {
        this.ensureConfig();
        return this.config.getData().getCoin_double_limits().getTask();
    }

    public int getCoinDoubleLotteryLimit() {
        this.ensureConfig();
        return this.config.getData().getCoin_double_limits().getLottery();
    }

    public int getCoinDoubleTreasureLimit() {
        this.ensureConfig();
        return this.config.getData().getCoin_double_limits().getTreasure_search();
    }

    /**
     * Returns type 1 when grade > 4 and maxGrade >= grade - 3, with maxGrade's reward value, or
     * half of the next level's reward (integer division) when maxGrade equals grade - 3 exactly.
     * For grade 10, maxGrade 7 gives half of level 8's reward and maxGrade 9 gives level 9's
     * reward. Every other case returns type 2 with maxGrade's coin price.
     */
    public Pair<Integer, Double> computeGradeReward(int maxGrade, int grade) {
        int levelReward;
        double rewardValue;
        if (grade > 4 && maxGrade >= grade - 3) {
            if (maxGrade == grade - 3) {
                levelReward = getInstance().getDogLevel(maxGrade + 1).getRewardValue() / 2;
            } else {
                levelReward = getInstance().getDogLevel(maxGrade).getRewardValue();
            }
            rewardValue = levelReward;
            return new Pair<>(1, rewardValue);
        }
        rewardValue = getInstance().getDogLevel(maxGrade).getCoinPrice();
        return new Pair<>(2, rewardValue);
    }

    /**
     * Maps levels 1 to 50 to their drawables; any other level throws IllegalStateException.
     */
    @DrawableRes
    public final int getDogLevelIconRes(final int level) {
        switch (level) {
            case 1:
                return R.drawable.icon_dog_lv1;
            case 10:
                return R.drawable.icon_dog_lv10;
            case 11:
                return R.drawable.icon_dog_lv11;
            case 12:
                return R.drawable.icon_dog_lv12;
            case 13:
                return R.drawable.icon_dog_lv13;
            case 14:
                return R.drawable.icon_dog_lv14;
            case 15:
                return R.drawable.icon_dog_lv15;
            case 16:
                return R.drawable.icon_dog_lv16;
            case 17:
                return R.drawable.icon_dog_lv17;
            case 18:
                return R.drawable.icon_dog_lv18;
            case 19:
                return R.drawable.icon_dog_lv19;
            case 2:
                return R.drawable.icon_dog_lv2;
            case 20:
                return R.drawable.icon_dog_lv20;
            case 21:
                return R.drawable.icon_dog_lv21;
            case 22:
                return R.drawable.icon_dog_lv22;
            case 23:
                return R.drawable.icon_dog_lv23;
            case 24:
                return R.drawable.icon_dog_lv24;
            case 25:
                return R.drawable.icon_dog_lv25;
            case 26:
                return R.drawable.icon_dog_lv26;
            case 27:
                return R.drawable.icon_dog_lv27;
            case 28:
                return R.drawable.icon_dog_lv28;
            case 29:
                return R.drawable.icon_dog_lv29;
            case 3:
                return R.drawable.icon_dog_lv3;
            case 30:
                return R.drawable.icon_dog_lv30;
            case 31:
                return R.drawable.icon_dog_lv31;
            case 32:
                return R.drawable.icon_dog_lv32;
            case 33:
                return R.drawable.icon_dog_lv33;
            case 34:
                return R.drawable.icon_dog_lv34;
            case 35:
                return R.drawable.icon_dog_lv35;
            case 36:
                return R.drawable.icon_dog_lv36;
            case 37:
                return R.drawable.icon_dog_lv37;
            case 38:
                return R.drawable.icon_dog_lv38;
            case 39:
                return R.drawable.icon_dog_lv39;
            case 4:
                return R.drawable.icon_dog_lv4;
            case 40:
                return R.drawable.icon_dog_lv40;
            case 41:
                return R.drawable.icon_dog_lv41;
            case 42:
                return R.drawable.icon_dog_lv42;
            case 43:
                return R.drawable.icon_dog_lv43;
            case 44:
                return R.drawable.icon_dog_lv44;
            case 45:
                return R.drawable.icon_dog_lv45;
            case 46:
                return R.drawable.icon_dog_lv46;
            case 47:
                return R.drawable.icon_dog_lv47;
            case 48:
                return R.drawable.icon_dog_lv48;
            case 49:
                return R.drawable.icon_dog_lv49;
            case 5:
                return R.drawable.icon_dog_lv5;
            case 50:
                return R.drawable.icon_dog_lv50;
            case 6:
                return R.drawable.icon_dog_lv6;
            case 7:
                return R.drawable.icon_dog_lv7;
            case 8:
                return R.drawable.icon_dog_lv8;
            case 9:
                return R.drawable.icon_dog_lv9;
            default:
                throw new IllegalStateException("The grade of " + level + " is illegal!!!");
        }
    }

    public List<Integer> getNeedToWatchAdVideoTimes() {
        this.ensureConfig();
        return this.config.getData().getLottery_rules().getNeed_to_watch_ad_video_times();
    }

    /**
     * The static final field is created once during class initialization, which the JVM performs a
     * single time, so every getInstance call returns the same object.
     */
    public static class InstanceHolder {
        public static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    /**
     * Persists the highest range ceiling already reported by adjustDistributionByValue, with 0 as
     * the default before any write.
     */
    public static class LogBorder {
        public static int getLogRightBorder() {
            return readLogRightBorder();
        }

        public static void setLogRightBorder(int lastLogRightBorder) {
            writeLogRightBorder(lastLogRightBorder);
        }

        public static int readLogRightBorder() {
            final PrefStore prefStore = PrefStore.getDefault();
            return prefStore.getInt("pref_last_log_right_border", 0);
        }

        public static void writeLogRightBorder(final int lastLogRightBorder) {
            final PrefStore prefStore = PrefStore.getDefault();
            prefStore.putInt("pref_last_log_right_border", lastLogRightBorder);
        }
    }
}
