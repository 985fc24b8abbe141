/*
 * Parses the game config reply into plain public fields with matching getters. DataBean carries
 * flags, a share message, a ratio and nested rule objects, each a flat holder of numbers, booleans
 * or lists. Nothing here validates or computes anything; a key absent from the JSON leaves its
 * field at the Java default, so nested objects and lists can be null and numbers 0. The nested
 * types are static, so each can be created without an enclosing instance.
 */
package com.lorvetix.cn.common.http.api.bean;

import java.util.List;

/**
 * The game config: prices and rules of the dog levels, props, boxes, news rewards and ads.
 * BackupConfig stores it as JSON, so the field names are the JSON keys both ways.
 */
public class ConfigBean extends BaseBean<ConfigBean.DataBean> {
    /**
     * The payload under BaseBean's data; getters hand back the field objects themselves, so
     * changing a returned list or nested bean changes this config.
     */
    public static class DataBean {
        public int config_id;
        public String invite_share_msg;
        /**
         * A float, unlike the double prices in DogLevelListBean, so a decimal such as 0.1 keeps
         * only about seven significant digits.
         */
        public float cash_ratio;
        /**
         * banner_ad_show and new_banner_switch are separate flags, and each stays false when its
         * key is absent.
         */
        public boolean banner_ad_show;
        public boolean new_banner_switch;
        public boolean reward_alert_count_down_enable;
        public PropRulesBean prop_rules;
        public BoxRulesBean box_rules;
        public AdConfigBean ad_config;
        /** Must hold every level from 1 to 50. */
        public List<DogLevelListBean> dog_level_list;
        public NewsFeedBean news_feed;
        /**
         * This simple name resolves to the nested DataBean.AccelerateBean, which shadows the
         * same-named reply bean in this package; the two share only the name.
         */
        public AccelerateBean accelerate;
        public CoinDoubleLimitsBean coin_double_limits;
        public LotteryRulesBean lottery_rules;

        public int getConfig_id() {
            return config_id;
        }

        public String getInvite_share_msg() {
            return invite_share_msg;
        }

        public float getCash_ratio() {
            return cash_ratio;
        }

        public boolean isBanner_ad_show() {
            return banner_ad_show;
        }

        public boolean isNew_banner_switch() {
            return new_banner_switch;
        }

        public boolean isReward_alert_count_down_enable() {
            return reward_alert_count_down_enable;
        }

        public PropRulesBean getProp_rules() {
            return prop_rules;
        }

        public BoxRulesBean getBox_rules() {
            return box_rules;
        }

        public AdConfigBean getAd_config() {
            return ad_config;
        }

        public List<DogLevelListBean> getDog_level_list() {
            return dog_level_list;
        }

        public NewsFeedBean getNews_feed() {
            return news_feed;
        }

        public AccelerateBean getAccelerate() {
            return accelerate;
        }

        public CoinDoubleLimitsBean getCoin_double_limits() {
            return coin_double_limits;
        }

        public LotteryRulesBean getLottery_rules() {
            return lottery_rules;
        }

        public static class PropRulesBean {
            public int min_coin;
            public int max_coin;
            public int num_of_same_time;
            /** Seconds. */
            public int interval_time;
            /**
             * A float like cash_ratio; nothing here limits it to any range.
             */
            public float coin_probability;

            public int getMin_coin() {
                return min_coin;
            }

            public int getMax_coin() {
                return max_coin;
            }

            public int getNum_of_same_time() {
                return num_of_same_time;
            }

            public int getInterval_time() {
                return interval_time;
            }

            public float getCoin_probability() {
                return coin_probability;
            }
        }

        /**
         * Shares min_coin, max_coin and coin_probability with PropRulesBean but is its own type,
         * and its interval key is time_interval where PropRulesBean uses interval_time.
         */
        public static class BoxRulesBean {
            public int min_coin;
            public int max_coin;
            /**
             * The same key also appears in NewsTimerBean and NewsAwardBean; each copy is read on
             * its own.
             */
            public int reward_value_level;
            /** Seconds. */
            public int time_interval;
            public float coin_probability;
            public boolean time_switch;

            public int getMin_coin() {
                return min_coin;
            }

            public int getMax_coin() {
                return max_coin;
            }

            public int getReward_value_level() {
                return reward_value_level;
            }

            public int getTime_interval() {
                return time_interval;
            }

            public float getCoin_probability() {
                return coin_probability;
            }

            public boolean isTime_switch() {
                return time_switch;
            }
        }

        /**
         * Only ad_click_times is mapped; any other key inside ad_config is not kept in this bean.
         */
        public static class AdConfigBean {
            public int ad_click_times;

            public int getAd_click_times() {
                return ad_click_times;
            }
        }

        /**
         * One entry of dog_level_list; level comes from its own key, not from the entry's position
         * in the list.
         */
        public static class DogLevelListBean {
            public int level;
            /**
             * coin_price is an int, while the other prices and rates of a level are doubles with
             * fractional parts.
             */
            public int coin_price;
            public String name;
            public double init_dog_price;
            public double increase_ratio;
            public double recycle_price;
            public double generate_speed;
            public double reward_coin_value;

            public int getLevel() {
                return level;
            }

            public int getCoin_price() {
                return coin_price;
            }

            public String getName() {
                return name;
            }

            public double getInit_dog_price() {
                return init_dog_price;
            }

            public double getIncrease_ratio() {
                return increase_ratio;
            }

            public double getRecycle_price() {
                return recycle_price;
            }

            public double getGenerate_speed() {
                return generate_speed;
            }

            public double getReward_coin_value() {
                return reward_coin_value;
            }
        }

        public static class NewsFeedBean {
            /**
             * Groups the timer and award objects; each carries its own switch, CoinBean range,
             * rate and reward_value_level.
             */
            public NewsTimerBean news_timer;
            public NewsAwardBean news_award;

            public NewsTimerBean getNews_timer() {
                return news_timer;
            }

            public NewsAwardBean getNews_award() {
                return news_award;
            }
        }

        public static class NewsTimerBean {
            public boolean timer_switch;
            /**
             * The same CoinBean type serves news_award.coin, so renaming one of its fields changes
             * the key both objects are read by.
             */
            public CoinBean coin;
            public float coin_rate;
            public int text_time;
            public int reward_value_level;

            public boolean isTimer_switch() {
                return timer_switch;
            }

            public CoinBean getCoin() {
                return coin;
            }

            public float getCoin_rate() {
                return coin_rate;
            }

            public int getText_time() {
                return text_time;
            }

            public int getReward_value_level() {
                return reward_value_level;
            }
        }

        public static class NewsAwardBean {
            public int ad_count;
            public int daily_times;
            public boolean feed_switch;
            public CoinBean coin;
            public float coin_rate;
            public int reward_value_level;

            public int getAd_count() {
                return ad_count;
            }

            public int getDaily_times() {
                return daily_times;
            }

            public boolean isFeed_switch() {
                return feed_switch;
            }

            public CoinBean getCoin() {
                return coin;
            }

            public float getCoin_rate() {
                return coin_rate;
            }

            public int getReward_value_level() {
                return reward_value_level;
            }
        }

        /** The only camelCase keys of the config. */
        public static class CoinBean {
            /**
             * If renamed to snake_case, these fields would no longer match their keys and would
             * stay 0 when reading config JSON.
             */
            public int maxCoin;
            public int minCoin;

            public int getMaxCoin() {
                return maxCoin;
            }

            public int getMinCoin() {
                return minCoin;
            }
        }

        /**
         * Outside DataBean, refer to it as ConfigBean.DataBean.AccelerateBean to avoid the reply
         * bean of the same simple name.
         */
        public static class AccelerateBean {
            public int ad_way_time;
            public CoinWayBean coin_way;

            public int getAd_way_time() {
                return ad_way_time;
            }

            public CoinWayBean getCoin_way() {
                return coin_way;
            }
        }

        /**
         * time and price are plain ints; a missing coin_way leaves the whole object null rather
         * than zeros.
         */
        public static class CoinWayBean {
            public int time;
            public int price;

            public int getTime() {
                return time;
            }

            public int getPrice() {
                return price;
            }
        }

        /**
         * Each limit is an int that stays 0 when its key is missing.
         */
        public static class CoinDoubleLimitsBean {
            public int task;
            public int lottery;
            public int treasure_search;

            public int getTask() {
                return task;
            }

            public int getLottery() {
                return lottery;
            }

            public int getTreasure_search() {
                return treasure_search;
            }
        }

        public static class LotteryRulesBean {
            /**
             * These are boxed Integers: a null element in the JSON array stays null here, and
             * unboxing it throws NullPointerException.
             */
            public List<Integer> need_to_watch_ad_video_times;

            public List<Integer> getNeed_to_watch_ad_video_times() {
                return need_to_watch_ad_video_times;
            }
        }
    }
}
