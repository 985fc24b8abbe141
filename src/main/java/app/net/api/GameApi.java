/*
 * Declares the HTTP endpoints the game client calls, as a Retrofit service interface whose methods
 * become requests once Retrofit builds an implementation from it. Most methods take the session
 * token as the X-Dog-Token header and address a path relative to the base URL set on the Retrofit
 * instance. The last five instead take a caller-supplied URL and an X-APP-ID header. Every method
 * returns ApiCall rather than Retrofit's Call, so the Retrofit instance needs a call adapter that
 * yields ApiCall and a converter that can read each bean type. Request bodies arrive as prebuilt
 * OkHttp RequestBody objects, so callers serialize what is sent.
 */
package app.net.api;

import app.net.call.wrapper.ApiCall;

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

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * No state is held here; each invocation builds an independent request, and nothing in the
 * interface orders calls beyond the token the caller passes in.
 */
public interface GameApi {
    @HTTP(method = "POST", path = "user/login", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<LoginUserBean> loginUser(@Body RequestBody body);

    @POST("works/{work_id}")
    ApiCall<WorkBean> getWork(@Header("X-Dog-Token") String token, @Path("work_id") int work_id);

    /**
     * If the token argument is null, Retrofit leaves the X-Dog-Token header out instead of
     * failing, so the request goes out with no token.
     */
    @POST("user/cancel")
    ApiCall<UserCancelBean> cancelUser(@Header("X-Dog-Token") String token);

    @POST("user/share")
    ApiCall<UserShareBean> shareUser(@Header("X-Dog-Token") String token);

    @GET("user/profile")
    ApiCall<UserProfileBean> getUserProfile(@Header("X-Dog-Token") String token);

    @POST("user/feedback")
    ApiCall<FeedbackBean> submitFeedback(@Header("X-Dog-Token") String token, @Body RequestBody body);

    /**
     * Shares its response type with updateConfig, which posts to user_status/config; this read
     * uses the separate path config.
     */
    @GET("config")
    ApiCall<ConfigBean> getConfig(@Header("X-Dog-Token") String token);

    @GET("wallet")
    ApiCall<WalletBean> getWallet(@Header("X-Dog-Token") String token);

    @GET("wallet/history")
    ApiCall<WalletHistoryBean> getWalletHistory(@Header("X-Dog-Token") String token);

    @GET("tasks")
    ApiCall<TaskListBean> getTaskList(@Header("X-Dog-Token") String token);

    @GET("wallet/cash/history")
    ApiCall<WithdrawHistoryBean> getWithdrawHistory(@Header("X-Dog-Token") String token);

    @GET("user_status/limit_times")
    ApiCall<LimitTimesBean> getLimitTimes(@Header("X-Dog-Token") String token);

    /**
     * Same path as reportPigStatus; only the HTTP method decides whether the status is read or
     * reported.
     */
    @GET("user_status")
    ApiCall<PigStatusBean> getPigStatus(@Header("X-Dog-Token") String token);

    @GET("prizewheel")
    ApiCall<LotteryInfoBean> getLotteryInfo(@Header("X-Dog-Token") String token);

    @GET("bonus_dog/info")
    ApiCall<DogBonusInfoBean> getBonusDogInfo(@Header("X-Dog-Token") String token);

    /**
     * page is a primitive, so the query parameter is always present; page 2 gives
     * bonus_dog/winners?page=2.
     */
    @GET("bonus_dog/winners")
    ApiCall<BonusDogWinnerPageBean> getBonusDogWinners(@Header("X-Dog-Token") String token, @Query("page") int page);

    @GET("red_envelope/show")
    ApiCall<RedPacketPropShowBean> getRedPacketPropShow(@Header("X-Dog-Token") String token);

    @GET("works")
    ApiCall<WorkInfoListBean> getWorkInfoList(@Header("X-Dog-Token") String token);

    @GET("user_status/ad_revenue")
    ApiCall<AdRevenueBean> getAdRevenue(@Header("X-Dog-Token") String token);

    @GET("works/surprise")
    ApiCall<SurpriseListBean> getSurpriseList(@Header("X-Dog-Token") String token);

    /**
     * Despite the get prefix, this is a POST with an empty body.
     */
    @POST("check_in/status_and_reward")
    ApiCall<CheckInStatusAndRewardBean> getCheckInStatusAndReward(@Header("X-Dog-Token") String token);

    @POST("user_status")
    ApiCall<ReportPigStatusBean> reportPigStatus(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "user_status/config", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<ConfigBean> updateConfig(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "user_status/ad_revenue", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<ReportAdRevenueBean> reportAdRevenue(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "user_status/highest_level", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<UpgradeHighestPigBean> upgradeHighestPig(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "user_status/accelerate", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<AccelerateBean> accelerate(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "invite/reward", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<InviteRewardBean> claimInviteReward(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @POST("invite/info/reward")
    ApiCall<InviteInfoRewardBean> claimInviteInfoReward(@Header("X-Dog-Token") String token);

    @POST("red_packet_rain/reward")
    ApiCall<RedPacketRainRewardBean> claimRedPacketRainReward(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "news_timer/reward", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<NewsTimerRewardBean> claimNewsTimerReward(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "news_list/reward", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<NewsListRewardBean> claimNewsListReward(@Header("X-Dog-Token") String token, @Body RequestBody body);

    /**
     * surprise_id is URL-encoded before substitution, so a value containing a slash becomes %2F
     * and stays one path segment; a null value makes Retrofit throw IllegalArgumentException.
     */
    @POST("works/surprise/{surprise_id}/reward")
    ApiCall<SurpriseRewardBean> claimSurpriseReward(@Header("X-Dog-Token") String token, @Path("surprise_id") String surprise_id);

    @POST("bonus_dog/event")
    ApiCall<ReportAdShowBonusDogBean> reportBonusDogEvent(@Header("X-Dog-Token") String token, @Body RequestBody body);

    /**
     * Shares PropRewardBean with claimPropReward; only the path, box/reward versus prop/reward,
     * tells the two claims apart.
     */
    @HTTP(method = "POST", path = "box/reward", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<PropRewardBean> claimBoxReward(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @POST("dog/period_reward")
    ApiCall<PigPeriodRewardBean> claimPigPeriodReward(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "wallet/cash", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<WithdrawBean> withdrawCash(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "shop/item", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<BuyPigByCoinBean> buyPigByCoin(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @POST("prizewheel/reward")
    ApiCall<LotteryResultBean> claimLotteryReward(@Header("X-Dog-Token") String token);

    @POST("red_envelope/reward")
    ApiCall<RedPacketPropRewardBean> claimRedPacketPropReward(@Header("X-Dog-Token") String token);

    /**
     * Uses the same works/{work_id} prefix as getWork with reward appended, so work_id 12 posts to
     * works/12/reward.
     */
    @POST("works/{work_id}/reward")
    ApiCall<WorkRewardBean> claimWorkReward(@Header("X-Dog-Token") String token, @Path("work_id") int work_id);

    @HTTP(method = "POST", path = "prop/reward", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<PropRewardBean> claimPropReward(@Header("X-Dog-Token") String token, @Body RequestBody body);

    @HTTP(method = "POST", path = "reward/double", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<RewardDoubleBean> doubleReward(@Header("X-Dog-Token") String token, @Body RequestBody body);

    /**
     * Differs from claimGameTaskReward only in the path prefix, tasks versus game_tasks; both
     * return TaskRewardBean, so passing an id to the wrong method addresses a different resource
     * without any type error.
     */
    @POST("tasks/{task_id}/reward")
    ApiCall<TaskRewardBean> claimTaskReward(@Header("X-Dog-Token") String token, @Path("task_id") int task_id);

    @POST("game_tasks/{task_id}/reward")
    ApiCall<TaskRewardBean> claimGameTaskReward(@Header("X-Dog-Token") String token, @Path("task_id") int task_id);

    /**
     * Combines a path id with a body; no Content-Type is fixed here, so the body keeps its own
     * media type.
     */
    @POST("tasks/{task_id}/process")
    ApiCall<TaskProcessBean> processTask(@Header("X-Dog-Token") String token, @Path("task_id") int task_id, @Body RequestBody body);

    @POST
    ApiCall<AnonymousLoginBean> loginAnonymously(@Url String url, @Header("X-APP-ID") String app_id);

    /**
     * NewsFeedBean comes from a separate news package, so the configured converter has to handle
     * that type as well.
     */
    @POST
    ApiCall<NewsFeedBean> sendNewsFeedRequest(@Url String url, @Header("X-APP-ID") String app_id, @Body RequestBody body);

    @POST
    ApiCall<PushCommonResponsesBean> sendPushCommonResponses(@Url String url, @Header("X-APP-ID") String app_id, @Body RequestBody body);

    /**
     * Has the same signature as sendPushCommonResponses and sendPushCommonResponsesAck; the three
     * differ only in name and the URL the caller passes, and each returns an ApiCall, so whether
     * execution blocks depends on how the caller runs that ApiCall.
     */
    @POST
    ApiCall<PushCommonResponsesBean> sendPushCommonResponsesSync(@Url String url, @Header("X-APP-ID") String app_id, @Body RequestBody body);

    @POST
    ApiCall<PushCommonResponsesBean> sendPushCommonResponsesAck(@Url String url, @Header("X-APP-ID") String app_id, @Body RequestBody body);

}
