/*
 * Wraps the game backend, the news service and the push service behind one shared object, so that
 * each method builds one request and enqueues it with the caller's callback. Most game calls put a
 * few fields into a JSONObject, turn its text into a RequestBody through RequestBodies, and pass
 * the stored user token as the first argument to a GameApi method taken from mainApi. Push,
 * anonymous login and news calls instead build a full URL from AppConfig values and pass an app id
 * value rather than the token. The token and user id live in the "http.file" PrefStore. Until
 * saveUserToken runs, every tokened call sends an empty string. Results reach the caller only
 * through the callback, and when no RequestBody can be built the method returns without touching
 * it.
 */
package app.net.api;

import android.os.Build;
import android.text.TextUtils;

import com.lorvetix.cn.common.http.api.bean.AccelerateBean;
import com.lorvetix.cn.common.http.api.bean.AdRevenueBean;
import com.lorvetix.cn.common.http.api.bean.AnonymousLoginBean;
import com.lorvetix.cn.common.http.api.bean.BonusDogWinnerPageBean;
import com.lorvetix.cn.common.http.api.bean.BuyPigByCoinBean;
import com.lorvetix.cn.common.http.api.bean.CheckInStatusAndRewardBean;
import com.lorvetix.cn.common.http.api.bean.ConfigBean;
import com.lorvetix.cn.common.http.api.bean.DogBonusInfoBean;
import com.lorvetix.cn.common.http.api.bean.FeedbackBean;
import com.lorvetix.cn.common.http.api.bean.InviteInfoRewardBean;
import com.lorvetix.cn.common.http.api.bean.InviteRewardBean;
import com.lorvetix.cn.common.http.api.bean.LimitTimesBean;
import com.lorvetix.cn.common.http.api.bean.LoginUserBean;
import com.lorvetix.cn.common.http.api.bean.LotteryInfoBean;
import com.lorvetix.cn.common.http.api.bean.LotteryResultBean;
import com.lorvetix.cn.common.http.api.bean.NewsListRewardBean;
import com.lorvetix.cn.common.http.api.bean.NewsTimerRewardBean;
import com.lorvetix.cn.common.http.api.bean.PigPeriodRewardBean;
import com.lorvetix.cn.common.http.api.bean.PigStatusBean;
import com.lorvetix.cn.common.http.api.bean.PropRewardBean;
import com.lorvetix.cn.common.http.api.bean.PushCommonResponsesBean;
import com.lorvetix.cn.common.http.api.bean.RedPacketPropRewardBean;
import com.lorvetix.cn.common.http.api.bean.RedPacketPropShowBean;
import com.lorvetix.cn.common.http.api.bean.RedPacketRainRewardBean;
import com.lorvetix.cn.common.http.api.bean.ReportAdRevenueBean;
import com.lorvetix.cn.common.http.api.bean.ReportAdShowBonusDogBean;
import com.lorvetix.cn.common.http.api.bean.ReportPigStatusBean;
import com.lorvetix.cn.common.http.api.bean.RewardDoubleBean;
import com.lorvetix.cn.common.http.api.bean.SurpriseListBean;
import com.lorvetix.cn.common.http.api.bean.SurpriseRewardBean;
import com.lorvetix.cn.common.http.api.bean.TaskListBean;
import com.lorvetix.cn.common.http.api.bean.TaskProcessBean;
import com.lorvetix.cn.common.http.api.bean.TaskRewardBean;
import com.lorvetix.cn.common.http.api.bean.UpgradeHighestPigBean;
import com.lorvetix.cn.common.http.api.bean.UserCancelBean;
import com.lorvetix.cn.common.http.api.bean.UserProfileBean;
import com.lorvetix.cn.common.http.api.bean.UserShareBean;
import com.lorvetix.cn.common.http.api.bean.WalletBean;
import com.lorvetix.cn.common.http.api.bean.WalletHistoryBean;
import com.lorvetix.cn.common.http.api.bean.WithdrawBean;
import com.lorvetix.cn.common.http.api.bean.WithdrawHistoryBean;
import com.lorvetix.cn.common.http.api.bean.WorkBean;
import com.lorvetix.cn.common.http.api.bean.WorkInfoListBean;
import com.lorvetix.cn.common.http.api.bean.WorkRewardBean;
import com.lorvetix.cn.news.bean.NewsFeedBean;
import com.ihs.app.framework.HSApplication;

import tracking.Analytics;

import app.http.callback.ApiCallback;

import app.config2.ConfigManager;

import app.http.client.ApiClientFactory;

import app.http.client.RequestBodies;

import app.autopilot.internal.util.AppUtils;

import lib.base.utils.PrefStore;

import sdk.cloud.config.remote.AppConfig;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class FortuneApi {
    /**
     * Holds the session values read by getUserToken and getUserId and written by saveUserToken and
     * saveUserId. It is public and not final, so other code can swap the store, and every later
     * token lookup then reads from the replacement.
     */
    public PrefStore prefs = PrefStore.getStore("http.file");

    /**
     * Three separate Retrofit clients are built by ApiClientFactory when the object is
     * constructed. mainApi carries the tokened game calls and the WeChat login, newsApi carries
     * only fetchNews, and pushApi carries the push reports and the anonymous login.
     */
    public final Retrofit mainApi = ApiClientFactory.createBaseRetrofit();
    public final Retrofit newsApi = ApiClientFactory.createNewsRetrofit();
    public final Retrofit pushApi = ApiClientFactory.createPushRetrofit();

    // Config id value meaning that no config id is sent on login
    public static int defaultConfigId = -1;

    /**
     * Field initializers run for each construction, so each new FortuneApi builds its own three
     * Retrofit clients. getInstance hands out the one held in InstanceHolder instead.
     */
    public FortuneApi() {

    }

    /**
     * Returns the shared instance. The first call loads InstanceHolder, and the JVM's
     * class-initialization rules create the instance exactly once even if several threads race
     * here.
     */
    public static FortuneApi getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The nested class is only initialized when get or instance is first touched, so the Retrofit
     * clients are not built just because FortuneApi itself is loaded.
     */
    public static class InstanceHolder {
        public static final FortuneApi instance = new FortuneApi();

        public static FortuneApi get() {
            return instance;
        }
    }

    /**
     * Each call reports one step of progress for taskId, because add_times is fixed at 1.
     * Reporting three steps therefore takes three calls and three requests.
     */
    public void reportTaskProcess(int taskId, ApiCallback<TaskProcessBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("add_times", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // RequestBodies may return null here. The method then ends without enqueuing, and the
        // callback never fires, so callers must not wait on it for completion. Every body-carrying
        // method below uses the same guard.
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        // A new GameApi implementation is requested from mainApi on each call. The token read at
        // this moment goes with the request, so a token saved afterwards only affects later calls.
        mainApi.create(GameApi.class).processTask(getUserToken(), taskId, requestBody).enqueue(callback);
    }

    /**
     * The caller supplies the complete body text, and it is forwarded unchanged. A null or empty
     * string returns before any request is built.
     */
    public void reportPigStatus(String body, ApiCallback<ReportPigStatusBean> callback) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).reportPigStatus(getUserToken(), requestBody).enqueue(callback);
    }

    /**
     * Push reports go through createEncryptedPushBody rather than createEncryptedBody and carry no
     * user token. Instead they send the AppConfig value from getNewsAppIdHeader.
     */
    public void reportEngagement(String body, ApiCallback<PushCommonResponsesBean> callback) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedPushBody(body);

        if (requestBody == null) {
            return;
        }

        // Paths are appended straight onto the HttpPushUrl value, so that value needs a trailing
        // slash. A base of B/ gives B/push/engagement/android, while a base of B gives
        // Bpush/engagement/android.
        String url = getPushBaseUrl() + "push/engagement/android";
        String pushAppId = getNewsAppIdHeader();

        // Because url is a full address passed per call, the request goes wherever the push URL
        // points, whatever base pushApi was built with.
        pushApi.create(GameApi.class).sendPushCommonResponsesSync(url, pushAppId, requestBody).enqueue(callback);
    }

    /**
     * Same flow as reportEngagement, but it targets push/setting through the
     * sendPushCommonResponses method.
     */
    public void updatePushSetting(String body, ApiCallback<PushCommonResponsesBean> callback) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedPushBody(body);

        if (requestBody == null) {
            return;
        }

        String url = getPushBaseUrl() + "push/setting";
        String pushAppId = getNewsAppIdHeader();

        pushApi.create(GameApi.class).sendPushCommonResponses(url, pushAppId, requestBody).enqueue(callback);
    }

    /**
     * Same flow as reportEngagement, but it targets push/open through the
     * sendPushCommonResponsesAck method.
     */
    public void reportPushOpen(String body, ApiCallback<PushCommonResponsesBean> callback) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedPushBody(body);

        if (requestBody == null) {
            return;
        }

        String url = getPushBaseUrl() + "push/open";
        String pushAppId = getNewsAppIdHeader();

        pushApi.create(GameApi.class).sendPushCommonResponsesAck(url, pushAppId, requestBody).enqueue(callback);
    }

    /**
     * Read-only fetches like this one build no body, so they have no early return. They always
     * enqueue, with the token as the only argument.
     */
    public void fetchPigStatus(ApiCallback<PigStatusBean> callback) {
        mainApi.create(GameApi.class).getPigStatus(getUserToken()).enqueue(callback);
    }

    public void fetchDogBonusInfo(ApiCallback<DogBonusInfoBean> callback) {
        mainApi.create(GameApi.class).getBonusDogInfo(getUserToken()).enqueue(callback);
    }

    /**
     * Unlike most methods here, the callback comes first in the parameter list, followed by the
     * value.
     */
    public void reportAdRevenue(ApiCallback<ReportAdRevenueBean> callback, float adRevenue) {
        JSONObject rootObj = new JSONObject();
        try {
            // JSONObject has no float overload, so adRevenue is widened to double. A value of 0.5f
            // is sent as 0.5, while 0.1f is sent as 0.10000000149011612. A NaN or infinite value
            // makes put throw, the exception is only printed, and the body "{}" is still sent.
            rootObj.put("ad_revenue", adRevenue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).reportAdRevenue(getUserToken(), requestBody).enqueue(callback);
    }

    public void fetchLotteryInfo(ApiCallback<LotteryInfoBean> callback) {
        mainApi.create(GameApi.class).getLotteryInfo(getUserToken()).enqueue(callback);
    }

    /**
     * The caller's eventType is sent as-is under event_type, and nothing here checks its range.
     */
    public void reportAdShowBonusDog(int eventType, ApiCallback<ReportAdShowBonusDogBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("event_type", eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).reportBonusDogEvent(getUserToken(), requestBody).enqueue(callback);
    }

    /**
     * Sends no config id. fetchConfig is the variant that posts a chosen config_id.
     */
    public void fetchDefaultConfig(ApiCallback<ConfigBean> callback) {
        mainApi.create(GameApi.class).getConfig(getUserToken()).enqueue(callback);
    }

    /**
     * configId is sent even when it equals defaultConfigId. Only wechatLogin drops the key for
     * that value.
     */
    public void fetchConfig(ApiCallback<ConfigBean> callback, int configId) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("config_id", configId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).updateConfig(getUserToken(), requestBody).enqueue(callback);
    }

    /**
     * Uses the push client and the push base URL, with no body and no token. Any token it yields
     * reaches later calls only if a caller passes it to saveUserToken.
     */
    public void anonymousLogin(ApiCallback<AnonymousLoginBean> callback) {
        String url = getPushBaseUrl() + "user/login";
        String pushAppId = getNewsAppIdHeader();

        pushApi.create(GameApi.class).loginAnonymously(url, pushAppId).enqueue(callback);
    }

    /**
     * The request is built and sent only inside the lambda passed to HSApplication.requestDeviceId, using the
     * deviceId it supplies. Nothing is sent from this method's own body.
     */
    public void wechatLogin(String wechatCodeStr, int configId, ApiCallback<LoginUserBean> callback) {

        HSApplication.requestDeviceId(deviceId -> {
            JSONObject rootObj = new JSONObject();
            try {
                // login_type is fixed at 1, which is the only login type this class builds.
                rootObj.put("login_type", 1);
                JSONObject loginInfoObj = new JSONObject();
                loginInfoObj.put("wechat_code", wechatCodeStr);
                // The same device id fills both device_id and customer_user_id. If wechatCodeStr
                // is null, Android's JSONObject.put removes the wechat_code key rather than
                // sending null.
                loginInfoObj.put("device_id", deviceId);
                loginInfoObj.put("customer_user_id", deviceId);
                // Passing defaultConfigId (-1) leaves config_id out, while any other value, such
                // as 7, adds "config_id":7 inside login_info.
                if (configId != defaultConfigId) {
                    loginInfoObj.put("config_id", configId);
                }
                rootObj.put("login_info", loginInfoObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String body = rootObj.toString();
            if (TextUtils.isEmpty(body)) {
                return;
            }
            RequestBody requestBody = RequestBodies.createEncryptedBody(body);

            if (requestBody == null) {
                return;
            }

            // This is the only mainApi call without a user token. The response is not stored here,
            // so the caller must pass the returned values to saveUserToken and saveUserId.
            mainApi.create(GameApi.class).loginUser(requestBody).enqueue(callback);
        });

    }
    /**
     * Reads the same AppConfig key as getNewsAppIdHeader. Both return whatever the config holds,
     * which may be null if the key is missing.
     */
    public final String getNewsAppId() {
        return AppConfig.getString("Application", "X-APP-NEWS-ID");
    }
    /**
     * The caller supplies the full body text. Unlike push calls, it goes through
     * createEncryptedBody and is sent with newsApi to the HttpNewsUrl base plus "news".
     */
    public void fetchNews(String body, ApiCallback<NewsFeedBean> callback) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }

        String url = getNewsBaseUrl() + "news";
        String newsAppId = getNewsAppId();
        newsApi.create(GameApi.class).sendNewsFeedRequest(url, newsAppId, requestBody).enqueue(callback);
    }

    /**
     * dogLevel is sent under dog_level, and the purchase is posted to the buyPigByCoin endpoint
     * with the token.
     */
    public void buyPigByCoin(int dogLevel, ApiCallback<BuyPigByCoinBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("dog_level", dogLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).buyPigByCoin(getUserToken(), requestBody).enqueue(callback);
    }

    /**
     * workId goes as a call argument, not in a body, so no RequestBody step applies.
     */
    public void fetchWork(int workId, ApiCallback<WorkBean> callback) {
        mainApi.create(GameApi.class).getWork(getUserToken(), workId).enqueue(callback);
    }

    /**
     * Builds the same two-field body as claimProp but posts it to claimPropReward, whereas
     * claimProp posts to claimBoxReward. Choosing between them picks the endpoint, not the
     * payload.
     */
    public void useProp(int rewardType, double rewardValue, ApiCallback<PropRewardBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("reward_type", rewardType);
            // If rewardValue is NaN or infinite, put throws after reward_type is already set. The
            // request then still goes out with only {"reward_type":…}.
            rootObj.put("reward_value", rewardValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).claimPropReward(getUserToken(), requestBody).enqueue(callback);
    }

    public void claimProp(int rewardType, double rewardValue, ApiCallback<PropRewardBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("reward_type", rewardType);
            rootObj.put("reward_value", rewardValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).claimBoxReward(getUserToken(), requestBody).enqueue(callback);
    }

    public void fetchSurpriseList(ApiCallback<SurpriseListBean> callback) {
        mainApi.create(GameApi.class).getSurpriseList(getUserToken()).enqueue(callback);
    }

    /**
     * The client computes the price itself. accelerate_value is looked up from ConfigManager for
     * the same accelerateType, so a stale local config sends a stale price.
     */
    public void accelerate(int accelerateType, ApiCallback<AccelerateBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("accelerate_type", accelerateType);
            // If the looked-up price is NaN or infinite, put throws and the request carries only
            // accelerate_type.
            rootObj.put("accelerate_value", ConfigManager.getInstance().getAccelerateCoinPrice(accelerateType));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).accelerate(getUserToken(), requestBody).enqueue(callback);
    }

    /**
     * The invite code is sent under from_invite_code and posted to claimInviteReward. A null code
     * removes the key, so the body is "{}".
     */
    public void bindInviteCode(String inviteCode, ApiCallback<InviteRewardBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("from_invite_code", inviteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).claimInviteReward(getUserToken(), requestBody).enqueue(callback);
    }

    public void fetchWithdrawHistory(ApiCallback<WithdrawHistoryBean> callback) {
        mainApi.create(GameApi.class).getWithdrawHistory(getUserToken()).enqueue(callback);
    }

    public void fetchWalletHistory(ApiCallback<WalletHistoryBean> callback) {
        mainApi.create(GameApi.class).getWalletHistory(getUserToken()).enqueue(callback);
    }

    public void fetchWallet(ApiCallback<WalletBean> callback) {
        mainApi.create(GameApi.class).getWallet(getUserToken()).enqueue(callback);
    }

    /**
     * cash is sent as a double under cash_num. A NaN amount makes put throw, and the empty body
     * "{}" is still sent.
     */
    public void withdraw(double cash, ApiCallback<WithdrawBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("cash_num", cash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).withdrawCash(getUserToken(), requestBody).enqueue(callback);
    }

    public void fetchTaskList(ApiCallback<TaskListBean> callback) {
        mainApi.create(GameApi.class).getTaskList(getUserToken()).enqueue(callback);
    }

    /**
     * Sends taskId to claimTaskReward. claimTaskBonus sends the same id to claimGameTaskReward
     * instead.
     */
    public void claimTaskReward(int taskId, ApiCallback<TaskRewardBean> callback) {
        mainApi.create(GameApi.class).claimTaskReward(getUserToken(), taskId).enqueue(callback);
    }

    /**
     * Builds a nested body with three parts: top-level platform, version and timestamp, an appdata
     * object describing the device, and a feedback object holding email and content.
     */
    public void submitFeedback(String email, String content, ApiCallback<FeedbackBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("platform", "android");
            rootObj.put("version", "1.0.2");
            // toSeconds truncates, so 5,250 ms becomes 5 s.
            rootObj.put("timestamp", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

            JSONObject appDataObj = new JSONObject();
            // Name and code are joined as name(code), so a version name of 2.1 with code 21 gives
            // "2.1(21)".
            String versionInfo = AppUtils.getVersionName(HSApplication.getContext()) + "(" + AppUtils.getVersionCode(HSApplication.getContext()) + ")";
            appDataObj.put("version_name", versionInfo);
            appDataObj.put("os_version", android.os.Build.VERSION.RELEASE);
            // Build.MODEL is guarded so the key is always present. A null model is sent as an
            // empty string rather than being dropped.
            appDataObj.put("device_model", Build.MODEL == null ? "" : Build.MODEL);
            // Country and language come from the default Locale at call time. The country can be
            // an empty string for locales that have no region.
            appDataObj.put("country", Locale.getDefault().getCountry());
            appDataObj.put("language", Locale.getDefault().getLanguage());
            rootObj.put("appdata", appDataObj);

            JSONObject feedbackObj = new JSONObject();
            // A null email or content removes that key from feedbackObj, and the request is still
            // sent.
            feedbackObj.put("email", email);
            feedbackObj.put("content", content);
            rootObj.put("feedback", feedbackObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).submitFeedback(getUserToken(), requestBody).enqueue(callback);
    }

    public void claimInviteInfoReward(ApiCallback<InviteInfoRewardBean> callback) {
        mainApi.create(GameApi.class).claimInviteInfoReward(getUserToken()).enqueue(callback);
    }

    /**
     * The push base URL and the news base URL are read fresh from AppConfig on every call, so a
     * config change applies to the next request.
     */
    public final String getPushBaseUrl() {
        return AppConfig.getString("Application", "HttpPushUrl");
    }

    public final String getNewsBaseUrl() {
        return AppConfig.getString("Application", "HttpNewsUrl");
    }

    /**
     * Push and anonymous-login calls pass this value, which comes from the same key that fetchNews
     * uses.
     */
    public final String getNewsAppIdHeader() {
        return AppConfig.getString("Application", "X-APP-NEWS-ID");
    }

    /**
     * Sends five fields describing the reward to double and the event it came from. eventId is a
     * string, while the other identifiers are ints.
     */
    public void doubleReward(String eventId, int rewardType, double rewardValue,
                             int rewardEventType, int rewardEventId, ApiCallback<RewardDoubleBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("reward_type", rewardType);
            rootObj.put("reward_value", rewardValue);
            // Order matters on failure. A NaN rewardValue throws on the line above, so event_id,
            // reward_event_type and reward_event_id are never added, but the request is still
            // sent.
            rootObj.put("event_id", eventId);
            rootObj.put("reward_event_type", rewardEventType);
            rootObj.put("reward_event_id", rewardEventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).doubleReward(getUserToken(), requestBody).enqueue(callback);
    }

    public void fetchLimitTimes(ApiCallback<LimitTimesBean> callback) {
        mainApi.create(GameApi.class).getLimitTimes(getUserToken()).enqueue(callback);
    }

    public void fetchAdRevenue(ApiCallback<AdRevenueBean> callback) {
        mainApi.create(GameApi.class).getAdRevenue(getUserToken()).enqueue(callback);
    }

    /**
     * Sends the caller's current highest level under current_highest_level. The server's reply,
     * not this method, decides the new level.
     */
    public void upgradeHighestPig(int currentHighestLevel, ApiCallback<UpgradeHighestPigBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("current_highest_level", currentHighestLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).upgradeHighestPig(getUserToken(), requestBody).enqueue(callback);

    }

    public void fetchUserProfile(ApiCallback<UserProfileBean> callback) {
        mainApi.create(GameApi.class).getUserProfile(getUserToken()).enqueue(callback);
    }

    public void fetchUserShare(ApiCallback<UserShareBean> callback) {
        mainApi.create(GameApi.class).shareUser(getUserToken()).enqueue(callback);
    }

    public void fetchWorkInfoList(ApiCallback<WorkInfoListBean> callback) {
        mainApi.create(GameApi.class).getWorkInfoList(getUserToken()).enqueue(callback);
    }

    public void claimWorkReward(int workId, ApiCallback<WorkRewardBean> callback) {
        mainApi.create(GameApi.class).claimWorkReward(getUserToken(), workId).enqueue(callback);
    }

    /**
     * Same reward_type and reward_value body as useProp, but it targets claimNewsListReward.
     */
    public void claimNewsListReward(int rewardType, double rewardValue, ApiCallback<NewsListRewardBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("reward_type", rewardType);
            rootObj.put("reward_value", rewardValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).claimNewsListReward(getUserToken(), requestBody).enqueue(callback);

    }

    /**
     * pageNum is passed straight through, so whether counting starts at 0 or 1 is up to the caller
     * and the endpoint.
     */
    public void fetchBonusDogWinnerPage(int pageNum, ApiCallback<BonusDogWinnerPageBean> callback) {
        mainApi.create(GameApi.class).getBonusDogWinners(getUserToken(), pageNum).enqueue(callback);
    }

    public void fetchCheckInStatus(ApiCallback<CheckInStatusAndRewardBean> callback) {
        mainApi.create(GameApi.class).getCheckInStatusAndReward(getUserToken()).enqueue(callback);
    }

    /**
     * Despite the fetch name, this calls the claimLotteryReward endpoint.
     */
    public void fetchLotteryResult(ApiCallback<LotteryResultBean> callback) {
        mainApi.create(GameApi.class).claimLotteryReward(getUserToken()).enqueue(callback);
    }

    /**
     * Calls claimRedPacketPropReward. fetchRedPacketPropShow is the call that reads the display
     * state.
     */
    public void fetchRedPacketRainProp(ApiCallback<RedPacketPropRewardBean> callback) {
        mainApi.create(GameApi.class).claimRedPacketPropReward(getUserToken()).enqueue(callback);
    }

    /**
     * times is sent as user_click_times, the number of clicks the caller counted.
     */
    public void reportRedPacketRain(int times, ApiCallback<RedPacketRainRewardBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("user_click_times", times);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).claimRedPacketRainReward(getUserToken(), requestBody).enqueue(callback);
    }

    /**
     * The surprise id is a string argument, and no body is built.
     */
    public void claimSurpriseReward(String id, ApiCallback<SurpriseRewardBean> callback) {
        mainApi.create(GameApi.class).claimSurpriseReward(getUserToken(), id).enqueue(callback);
    }

    public void fetchRedPacketPropShow(ApiCallback<RedPacketPropShowBean> callback) {
        mainApi.create(GameApi.class).getRedPacketPropShow(getUserToken()).enqueue(callback);
    }

    /**
     * coinNum is sent under reward_count.
     */
    public void claimPigPeriodReward(int coinNum, ApiCallback<PigPeriodRewardBean> callback) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("reward_count", coinNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).claimPigPeriodReward(getUserToken(), requestBody).enqueue(callback);

    }

    /**
     * Same taskId argument as claimTaskReward but a different endpoint, claimGameTaskReward.
     */
    public void claimTaskBonus(int taskId, ApiCallback<TaskRewardBean> callback) {
        mainApi.create(GameApi.class).claimGameTaskReward(getUserToken(), taskId).enqueue(callback);
    }

    /**
     * Only the token is sent. The stored token and id are left untouched here, so clearing them is
     * up to the caller.
     */
    public void cancelUser(ApiCallback<UserCancelBean> callback) {
        mainApi.create(GameApi.class).cancelUser(getUserToken()).enqueue(callback);
    }

    /**
     * rewardType is sent under "reward_type" and rewardValue under "reward_value", the same keys the
     * other reward claims use.
     */
    public void claimNewsTimerReward(int rewardType, double rewardValue, ApiCallback<NewsTimerRewardBean> callback) {
        // A NaN rewardValue throws after reward_type is set, and the request is still sent with
        // that single field.
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("reward_type", rewardType);
            rootObj.put("reward_value", rewardValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = rootObj.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        RequestBody requestBody = RequestBodies.createEncryptedBody(body);

        if (requestBody == null) {
            return;
        }
        mainApi.create(GameApi.class).claimNewsTimerReward(getUserToken(), requestBody).enqueue(callback);

    }

    /**
     * Returns "" when nothing has been saved, and that empty string is then sent as the token.
     */
    public String getUserToken() {
        return prefs.getString("pref_user_token", "");
    }

    /**
     * Returns "" when no id has been saved.
     */
    public String getUserId() {
        return prefs.getString("pref_user_id", "");
    }

    /**
     * Overwrites the previous token. Calls enqueued before this keep the token they were given.
     */
    public void saveUserToken(String userToken) {
        prefs.putString("pref_user_token", userToken);
    }

    /**
     * Stores the id and passes it to Analytics in the same call, so the two stay in step only
     * while ids go through this method.
     */
    public void saveUserId(String userId) {
        prefs.putString("pref_user_id", userId);
        Analytics.setUserId(userId);
    }
}
