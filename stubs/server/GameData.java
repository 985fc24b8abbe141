// Stand-in for the game server's data: the game config, the level tasks, the treasure works and the news.
package server;

import static server.GameServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The data the app reads from the servers. Prices grow by a fixed factor per dog level, so all 50
 * levels come from a formula.
 */
final class GameData {
    static final int MAX_LEVEL = 50;
    /** Each pig bought of a grade raises that grade's store price by this ratio. */
    static final double INCREASE_RATIO = 0.07;
    static final int AD_WAY_TIME = 120;
    static final int COIN_WAY_TIME = 60;
    static final int COIN_WAY_PRICE = 200;
    static final String[] BREEDS = {"柴犬", "柯基", "泰迪", "哈士奇", "金毛", "萨摩耶", "博美", "比熊", "阿拉斯加", "边牧"};
    /** The level task ids are 1 to 10, one task per five levels. */
    static final int TASK_COUNT = 10;
    static final String[] WORK_NAMES = {"财运", "健康", "事业", "运气", "爱情"};
    static final int WORK_RUNS_PER_DAY = 3;

    /** The coin reward of a dog level: 50 at level 1, times 1.35 per level. */
    static int coinPrice(int level) {
        return (int) Math.round(50 * Math.pow(1.35, level - 1));
    }

    /** The store price of a pig of this level before any was bought. */
    static double initDogPrice(int level) {
        return coinPrice(level) * 2.0;
    }

    static Map<String, Object> dogLevel(int level) {
        return map("level", level, "name", BREEDS[(level - 1) % 10] + "·" + ((level - 1) / 10 + 1) + "星",
                "coin_price", coinPrice(level), "init_dog_price", initDogPrice(level),
                "increase_ratio", INCREASE_RATIO, "recycle_price", initDogPrice(level) / 2,
                "generate_speed", Math.round(Math.pow(1.32, level - 1) * 100) / 100.0,
                "reward_coin_value", coinPrice(level) / 10);
    }

    /** The game config of ConfigBean.DataBean. */
    static Map<String, Object> config(int configId) {
        List<Object> levels = new ArrayList<>();
        for (int level = 1; level <= MAX_LEVEL; level++) {
            levels.add(dogLevel(level));
        }
        return map("config_id", configId, "invite_share_msg", "一起来养狗赚金币吧！", "cash_ratio", 10000,
                "banner_ad_show", true, "new_banner_switch", true, "reward_alert_count_down_enable", true,
                "prop_rules", map("min_coin", 20, "max_coin", 200, "num_of_same_time", 3, "interval_time", 30,
                        "coin_probability", 0.6),
                "box_rules", map("min_coin", 50, "max_coin", 500, "reward_value_level", 3, "time_interval", 60,
                        "coin_probability", 0.5, "time_switch", true),
                "ad_config", map("ad_click_times", 3),
                "dog_level_list", levels,
                "news_feed", map(
                        "news_timer", map("timer_switch", true, "coin", map("maxCoin", 100, "minCoin", 20),
                                "coin_rate", 0.5, "text_time", 30, "reward_value_level", 2),
                        "news_award", map("ad_count", 3, "daily_times", 10, "feed_switch", true,
                                "coin", map("maxCoin", 200, "minCoin", 50), "coin_rate", 0.5, "reward_value_level", 2)),
                "accelerate", map("ad_way_time", AD_WAY_TIME, "coin_way", map("time", COIN_WAY_TIME, "price", COIN_WAY_PRICE)),
                "coin_double_limits", map("task", 5, "lottery", 5, "treasure_search", 5),
                "lottery_rules", map("need_to_watch_ad_video_times", Arrays.asList(0, 1, 1, 2, 2, 3)));
    }

    /** Level task id (1 to 10) for reaching level id * 5; status 1 not reached, 2 reached, 3 claimed. */
    static Map<String, Object> task(int id, int status) {
        return map("id", id, "name", "Lv" + id * 5, "status", status, "reward_type", 1,
                "reward_value", (double) coinPrice(id * 5));
    }

    /** Treasure work id 1 to 5: work 1 takes a minute, each next one a minute more. */
    static Map<String, Object> work(int id, int status, int remainTimes, int lastTime) {
        return map("id", id, "name", WORK_NAMES[id - 1], "need_work_time", 60 * id, "status", status,
                "remain_times", remainTimes, "reward_value", workReward(id), "reward_type", workRewardType(id),
                "last_time", lastTime);
    }

    /** Odd works give coins (1), even works pig value (2). */
    static int workRewardType(int id) {
        return id % 2 == 1 ? 1 : 2;
    }

    static double workReward(int id) {
        return workRewardType(id) == 1 ? 300.0 * id : 0.5 * id;
    }

    /**
     * Page 1, 2, ... of ten articles of a channel, news types 2 (one cover image) and 3 (three) in
     * turn; the first article of page 1 is pinned. base is the news server's URL, which serves the covers
     * and the articles.
     */
    static List<Object> news(String base, String channel, int page) {
        List<Object> items = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 10; i++) {
            int n = Math.max(0, page - 1) * 10 + i + 1;
            int type = i % 3 == 2 ? 3 : 2;
            List<String> covers = new ArrayList<>();
            for (int c = 0; c < (type == 3 ? 3 : 1); c++) {
                covers.add(base + "cover/" + n + "_" + c + ".png");
            }
            items.add(map("newsType", type, "stick", page <= 1 && i == 0, "title", "频道" + channel + "新闻第" + n + "条：今日养狗小知识",
                    "source", "本地新闻", "commentCount", (n * 37) % 500, "publishTime", now - n * 600L,
                    "coverImageList", covers, "articleUrl", base + "article/" + n));
        }
        return items;
    }
}
