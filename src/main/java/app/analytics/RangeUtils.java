/*
 * Converts between ranges and numbers: one method averages the two ends of a text such as "3-5",
 * the other maps an integer onto a step-wide bucket label from an IntervalRule list.
 */
package app.analytics;

import android.text.TextUtils;

import logging.Logger;

import java.util.List;

/**
 * 区间相关工具
 */
public class RangeUtils {


    /**
     * 获取范围数据中平均值
     *
     * 如 范围为:3-4 则返回 3.5
     *
     * @param name 范围字符串 如:3-5
     * @return 范围的平均值
     */
    public static double getAverageValue(String name) {
        return getAverageValue(name, "-");
    }

    /**
     * rangeSplit is a regular expression for String.split; empty input, a split count other than
     * two, or an unparsable number returns 0.001. "3-5" gives 4.0, while "-3-5" splits into three
     * parts and yields 0.001.
     */
    public static double getAverageValue(String name, String rangeSplit) {
        double averageValue = 0.001;

        if (TextUtils.isEmpty(name)) {
            Logger.logError("getAverageValue(): name is null!!!");
            return averageValue;
        }

        String[] coinNameArray = name.split(rangeSplit);
        if (coinNameArray.length != 2) {
            Logger.logError("getAverageValue(): coinNameArray.length is not 2!!!");
            return averageValue;
        }

        try {
            double low = Double.parseDouble(coinNameArray[0]);
            double high = Double.parseDouble(coinNameArray[1]);
            averageValue = ((low + high) / 2.0);
        } catch (Exception e) {
            Logger.logException(new RuntimeException(e));
            return 0.001;
        }

        return averageValue;

    }

    /**
     * Uses the first rule in list order whose range holds num and floors num onto that rule's step
     * grid: start 0, step 10 and num 37 give "30-40". Returns "" when no rule matches; a step of 0
     * throws ArithmeticException.
     */
    public static String getRangeLabel(List<IntervalRule> rules, int num) {
        for (IntervalRule rule : rules) {
            if (num >= rule.getStart() && (rule.getEnd() == -1 || num < rule.getEnd())) {
                int start = rule.getStart() + ((num - rule.getStart()) / rule.getStep()) * rule.getStep();
                return start + "-" + (start + rule.getStep());
            }
        }
        return "";
    }
}
