// Stand-in for the game, news and push servers the app talks to (one local HTTP server for all three).
package server;

import android.text.TextUtils;

import app.http.crypto.RequestEncryptor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

/**
 * Listens on 127.0.0.1:18080. The game server is at /main/, the news server at /news/ and the push
 * server at /push/ (the three base URLs of config_local.la). Request bodies arrive encrypted with
 * the app's RequestEncryptor and every reply, {"code":0,"message":"","data":{...}}, goes back
 * encrypted with it. It keeps one player's state in memory: coins, pig value, red packets, the
 * highest dog level, pigs bought, bonus dog progress, the day's limits, tasks and works.
 */
public final class GameServer extends Dispatcher {
    public static final int PORT = 18080;
    public static MockWebServer server;
    /** For tests only: seconds the treasure works have dug beyond the real time since their start. */
    public static int workSecondsAhead;

    /** limits: box, coin buy, prop, free update, news list, news timer. */
    static final int[] DAILY_LIMITS = {20, 50, 30, 5, 10, 20};
    static final int BOX = 0, COIN_BUY = 1, PROP = 2, NEWS_LIST = 4, NEWS_TIMER = 5;
    static final int LOTTERY_TIMES = 6;
    static final byte[] COVER_PNG = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAGklEQVR42mOomnPsPyWYYdSAUQNGDRguBgAAVoTbH3unzsYAAAAASUVORK5CYII=", 0);

    final Gson gson = new Gson();
    final Random random = new Random();
    /** Tokens of cancelled users; any other token is taken as a session, also one from before a restart. */
    final Set<String> cancelledTokens = new HashSet<>();
    final Map<Integer, Integer> pigsBought = new HashMap<>();
    /** Granted rewards by event id: type, value, and 1 once doubled. */
    final Map<String, double[]> rewards = new HashMap<>();
    final Set<Integer> claimedTasks = new HashSet<>();
    final Map<Integer, Integer> taskTimes = new HashMap<>();
    final long[] workStart = new long[6];
    final int[] workRuns = new int[6];
    final List<Object> history = new ArrayList<>();
    final List<Object> withdrawals = new ArrayList<>();
    final int[] limits = new int[6];
    int users, events, redPacketShows, lotteryRuns, checkInDays, feedbacks;
    int configId = 1;
    int coins = 1000;
    int highestLevel = 1;
    double pigValue, redPackets, adRevenue;
    float bonusDogProgress;
    boolean invited;
    LocalDate today, checkInDay;

    static final Logger QUIET_LOGGER = Logger.getLogger(MockWebServer.class.getName());

    /** Starts the server once; later calls do nothing. If the port is taken, a running stand-in is assumed there. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        // Without this it logs every request it answers; the field keeps the setting alive.
        QUIET_LOGGER.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new GameServer());
        try {
            server.start(InetAddress.getByName("127.0.0.1"), PORT);
        } catch (BindException e) {
            // Another stand-in (another test class loader or process) already answers on the port.
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    MockResponse reply(Map<String, Object> json) {
        return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody(RequestEncryptor.encrypt(gson.toJson(json)));
    }

    MockResponse ok(Object data) {
        return reply(map("code", 0, "message", "", "data", data));
    }

    MockResponse error(int code, String message) {
        return reply(map("code", code, "message", message, "data", map()));
    }

    static int num(JsonObject body, String key, int def) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static double dbl(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        int slash = path.indexOf('/');
        String host = slash < 0 ? path : path.substring(0, slash);
        String route = slash < 0 ? "" : path.substring(slash + 1);
        String base = "http://127.0.0.1:" + PORT + "/" + host + "/";
        if (route.startsWith("cover/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(COVER_PNG));
        }
        if (route.startsWith("article/")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h1>新闻 " + route.substring(8) + "</h1><p>今日养狗小知识。</p></body></html>");
        }
        JsonObject body = new JsonObject();
        String text = request.getBody().readUtf8();
        if (!text.isEmpty()) {
            JsonElement json = JsonParser.parseString(RequestEncryptor.decrypt(text));
            if (json.isJsonNull()) {
                return new MockResponse().setResponseCode(400).setBody("body not encrypted with the app's key");
            }
            if (json.isJsonObject()) {
                body = json.getAsJsonObject();
            }
        }
        // Numbers in the path become "#", the number goes to id.
        int id = 0;
        StringBuilder key = new StringBuilder(request.getMethod()).append(' ').append(host);
        for (String part : route.split("/")) {
            if (part.matches("\\d+")) {
                id = Integer.parseInt(part);
                part = "#";
            }
            key.append('/').append(part);
        }
        if (!host.equals("main")) {
            if (TextUtils.isEmpty(request.getHeader("X-APP-ID"))) {
                return error(1003, "缺少 X-APP-ID");
            }
        } else if (!route.equals("user/login")) {
            String token = request.getHeader("X-Dog-Token");
            if (TextUtils.isEmpty(token) || cancelledTokens.contains(token)) {
                return error(1001, "请先登录");
            }
        }
        if (today == null || !today.equals(LocalDate.now())) {
            today = LocalDate.now();
            System.arraycopy(DAILY_LIMITS, 0, limits, 0, limits.length);
            lotteryRuns = 0;
            Arrays.fill(workRuns, 0);
        }
        switch (key.toString()) {
            case "POST push/user/login":
                return ok(login());
            case "POST main/user/login": {
                JsonObject info = body.has("login_info") ? body.getAsJsonObject("login_info") : new JsonObject();
                if (num(body, "login_type", 0) != 1 || str(info, "device_id").isEmpty()) {
                    return error(1002, "登录信息不完整");
                }
                configId = num(info, "config_id", configId);
                return ok(login());
            }
            case "GET main/config":
                return ok(GameData.config(configId));
            case "POST main/user_status/config":
                configId = num(body, "config_id", configId);
                return ok(GameData.config(configId));
            case "GET main/user_status/limit_times":
                return ok(map("last_box_times", limits[BOX], "last_coin_buy_times", limits[COIN_BUY],
                        "last_prop_times", limits[PROP], "last_free_update_times", limits[3],
                        "last_news_list_times", limits[NEWS_LIST], "last_news_timer_times", limits[NEWS_TIMER]));
            case "GET main/user_status":
                return ok(status());
            case "POST main/user_status":
                return ok(map());
            case "POST main/user_status/ad_revenue":
                adRevenue = dbl(body, "ad_revenue");
                return ok(map("ad_revenue", adRevenue));
            case "GET main/user_status/ad_revenue":
                return ok(map("ad_revenue", adRevenue));
            case "POST main/user_status/highest_level": {
                int level = num(body, "current_highest_level", 0);
                if (level <= highestLevel || level > GameData.MAX_LEVEL) {
                    return error(1008, "不是新的最高等级");
                }
                highestLevel = level;
                bonusDogProgress = Math.min(1f, bonusDogProgress + 0.02f);
                Map<String, Object> data = grant(1, GameData.coinPrice(level) / 10, "highest_level");
                data.put("highest_level", level);
                data.put("bonus_dog_progress", bonusDogProgress);
                return ok(data);
            }
            case "POST main/user_status/accelerate": {
                int type = num(body, "accelerate_type", 0);
                int price = type == 2 ? 0 : num(body, "accelerate_value", GameData.COIN_WAY_PRICE);
                if (coins < price) {
                    return error(1005, "金币不足");
                }
                coins -= price;
                return ok(map("accelerate_type", type, "accelerate_time", type == 2 ? GameData.AD_WAY_TIME : GameData.COIN_WAY_TIME,
                        "total_coin_value", coins));
            }
            case "GET main/tasks": {
                List<Object> tasks = new ArrayList<>();
                for (int task = 1; task <= GameData.TASK_COUNT; task++) {
                    tasks.add(GameData.task(task, taskStatus(task)));
                }
                return ok(map("game_tasks", tasks));
            }
            case "POST main/game_tasks/#/reward":
                if (id < 1 || id > GameData.TASK_COUNT || taskStatus(id) != 2) {
                    return error(1011, id >= 1 && taskStatus(id) == 3 ? "奖励已领取" : "任务未完成");
                }
                claimedTasks.add(id);
                return ok(grant(1, GameData.coinPrice(id * 5), "game_task"));
            case "POST main/tasks/#/process":
                taskTimes.put(id, taskTimes.getOrDefault(id, 0) + num(body, "add_times", 1));
                return ok(map("task_id", id, "times", taskTimes.get(id)));
            case "POST main/tasks/#/reward":
                if (taskTimes.getOrDefault(id, 0) < 1) {
                    return error(1011, "任务未完成");
                }
                taskTimes.put(id, 0);
                return ok(grant(1, 100, "task"));
            case "GET main/works": {
                List<Object> works = new ArrayList<>();
                for (int work = 1; work <= 5; work++) {
                    works.add(work(work));
                }
                return ok(map("work_list", works));
            }
            case "POST main/works/#":
                if (id < 1 || id > 5 || workStart[id] != 0 || workRuns[id] >= GameData.WORK_RUNS_PER_DAY) {
                    return error(1012, "宝藏不能开始挖掘");
                }
                workStart[id] = System.currentTimeMillis();
                workRuns[id]++;
                return ok(work(id));
            case "POST main/works/#/reward":
                if (id < 1 || id > 5 || (int) work(id).get("status") != 3) {
                    return error(1012, "宝藏还未挖到");
                }
                workStart[id] = 0;
                return ok(grant(GameData.workRewardType(id), GameData.workReward(id), "work"));
            case "GET main/works/surprise":
                return ok(map("surprise_list", new ArrayList<>()));
            case "POST main/bonus_dog/event":
                bonusDogProgress = Math.min(1f, bonusDogProgress + 0.05f);
                return ok(map("event_type", num(body, "event_type", 0), "bonus_dog_progress", bonusDogProgress));
            case "GET main/bonus_dog/info":
                return ok(map("bonus_dog_progress", bonusDogProgress));
            case "GET main/bonus_dog/winners": {
                String page = request.getRequestUrl().queryParameter("page");
                return ok(map("page", page != null && page.matches("\\d+") ? Integer.parseInt(page) : 1, "winners", new ArrayList<>()));
            }
            case "POST main/reward/double": {
                double[] reward = rewards.get(str(body, "event_id"));
                if (reward == null || reward[2] != 0) {
                    return error(1006, reward == null ? "奖励不存在" : "奖励已翻倍");
                }
                reward[2] = 1;
                return ok(grant((int) reward[0], reward[1], "double"));
            }
            case "POST main/news_list/reward":
                return limitedReward(body, NEWS_LIST, "news_list");
            case "POST main/news_timer/reward":
                return limitedReward(body, NEWS_TIMER, "news_timer");
            case "POST main/box/reward":
                return limitedReward(body, BOX, "box");
            case "POST main/prop/reward":
                return limitedReward(body, PROP, "prop");
            case "POST main/red_packet_rain/reward":
                return ok(grant(1, 10 * Math.max(0, num(body, "user_click_times", 0)), "red_packet_rain"));
            case "GET main/red_envelope/show":
                return ok(map("show_times", ++redPacketShows));
            case "POST main/red_envelope/reward": {
                double value = 0.3;
                redPackets += value;
                return ok(map("reward_value", value, "total_value", redPackets, "target_value", 20.0,
                        "end_time", System.currentTimeMillis() / 1000 + 7 * 86400));
            }
            case "POST main/dog/period_reward":
                coins += Math.max(0, num(body, "reward_count", 0));
                return ok(map("total_coin_value", coins));
            case "POST main/shop/item": {
                int level = num(body, "dog_level", 0);
                if (level < 1 || level > GameData.MAX_LEVEL) {
                    return error(1002, "没有这个等级");
                }
                int price = (int) gradePrice(level);
                if (limits[COIN_BUY] <= 0) {
                    return error(1004, "今日次数已用完");
                }
                if (coins < price) {
                    return error(1005, "金币不足");
                }
                coins -= price;
                limits[COIN_BUY]--;
                pigsBought.put(level, pigsBought.getOrDefault(level, 0) + 1);
                return ok(map("dog_level", level, "price", price, "next_price", gradePrice(level), "total_coin_value", coins));
            }
            case "GET main/prizewheel":
                return ok(map("remain_times", LOTTERY_TIMES - lotteryRuns));
            case "POST main/prizewheel/reward":
                if (lotteryRuns >= LOTTERY_TIMES) {
                    return error(1004, "今日次数已用完");
                }
                lotteryRuns++;
                return ok(grant(1, 100 * (1 + random.nextInt(10)), "lottery"));
            case "POST main/check_in/status_and_reward": {
                if (today.equals(checkInDay)) {
                    return ok(map("check_in_days", checkInDays, "checked_in_today", true, "reward_value", 0));
                }
                checkInDay = today;
                checkInDays++;
                Map<String, Object> data = grant(1, 100 * Math.min(checkInDays, 7), "check_in");
                data.put("check_in_days", checkInDays);
                return ok(data);
            }
            case "POST main/invite/reward":
                if (invited || str(body, "from_invite_code").isEmpty()) {
                    return error(1010, "邀请码无效");
                }
                invited = true;
                return ok(grant(1, 500, "invite"));
            case "POST main/invite/info/reward":
                return ok(map("invite_count", 0, "reward_value", 0));
            case "GET main/wallet":
                return ok(map("coin_value", coins, "pig_value", pigValue, "red_packet_value", redPackets));
            case "GET main/wallet/history":
                return ok(map("list", history));
            case "GET main/wallet/cash/history":
                return ok(map("list", withdrawals));
            case "POST main/wallet/cash": {
                double cash = dbl(body, "cash_num");
                if (cash <= 0 || cash > redPackets) {
                    return error(1009, "余额不足");
                }
                redPackets -= cash;
                withdrawals.add(map("cash_num", cash, "time", System.currentTimeMillis() / 1000));
                return ok(map("cash_num", cash, "red_packet_value", redPackets));
            }
            case "GET main/user/profile":
                return ok(map("user_id", "u" + users, "nick_name", "游客", "invite_code", "I" + users, "coin_value", coins));
            case "POST main/user/share":
                return ok(map("share_msg", "一起来养狗赚金币吧！", "share_url", base + "share"));
            case "POST main/user/cancel":
                cancelledTokens.add(request.getHeader("X-Dog-Token"));
                return ok(map());
            case "POST main/user/feedback":
                feedbacks++;
                return ok(map("feedback_count", feedbacks));
            case "POST news/news":
                return reply(map("code", 0, "message", "", "items",
                        GameData.news(base, str(body, "channel_id"), num(body, "page", 1))));
            case "POST push/push/engagement/android":
            case "POST push/push/setting":
            case "POST push/push/open":
                return reply(map("code", 0, "message", "ok"));
            default:
                if (key.toString().startsWith("POST main/works/surprise/")) {
                    return error(1012, "没有这个惊喜");
                }
                return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + key);
        }
    }

    /** A new guest or signed-in user gets a new token; the game state stays the one player's. */
    Map<String, Object> login() {
        users++;
        return map("token", "t" + Long.toHexString(random.nextLong()), "user_id", "u" + users);
    }

    /** Adds a reward to its balance (type 1 coins, 2 pig value) under a new event id that reward/double can double once. */
    Map<String, Object> grant(int type, double value, String source) {
        if (type == 2) {
            pigValue += value;
        } else {
            coins += (int) value;
        }
        String eventId = "e" + (++events);
        rewards.put(eventId, new double[]{type, value, 0});
        history.add(map("event_id", eventId, "source", source, "reward_type", type, "reward_value", value,
                "time", System.currentTimeMillis() / 1000));
        return map("event_id", eventId, "reward_type", type, "reward_value", value, "total_coin_value", coins,
                "current_coin_value", coins);
    }

    /** A reward the client priced (reward_type, reward_value) that counts against one daily limit. */
    MockResponse limitedReward(JsonObject body, int limit, String source) {
        int type = num(body, "reward_type", 0);
        double value = dbl(body, "reward_value");
        if ((type != 1 && type != 2) || value <= 0) {
            return error(1007, "奖励无效");
        }
        if (limits[limit] <= 0) {
            return error(1004, "今日次数已用完");
        }
        limits[limit]--;
        return ok(grant(type, value, source));
    }

    int taskStatus(int task) {
        return claimedTasks.contains(task) ? 3 : highestLevel >= task * 5 ? 2 : 1;
    }

    /** Status 1 can start, 2 digging, 3 found; last_time counts the seconds dug. */
    Map<String, Object> work(int id) {
        int need = 60 * id;
        int dug = workStart[id] == 0 ? 0 : (int) ((System.currentTimeMillis() - workStart[id]) / 1000) + workSecondsAhead;
        int status = workStart[id] == 0 ? 1 : dug >= need ? 3 : 2;
        return GameData.work(id, status, GameData.WORK_RUNS_PER_DAY - workRuns[id], Math.min(dug, need));
    }

    /** Grows by the ratio per pig bought, step by step as the app works it out; charged whole, as shown. */
    double gradePrice(int level) {
        double price = GameData.initDogPrice(level);
        for (int i = pigsBought.getOrDefault(level, 0); i > 0; i--) {
            price *= 1 + GameData.INCREASE_RATIO;
        }
        return price;
    }

    Map<String, Object> status() {
        List<Object> prices = new ArrayList<>();
        for (int level = 1; level <= GameData.MAX_LEVEL; level++) {
            prices.add(map("grade", level, "price", gradePrice(level)));
        }
        return map("coin_value", coins, "pig_value", pigValue, "red_packet_value", redPackets,
                "highest_level", highestLevel, "store_info_list", prices);
    }
}
