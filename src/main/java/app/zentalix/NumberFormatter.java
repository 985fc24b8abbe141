/*
 * Shortens large numbers to two decimals plus a unit suffix, and converts coin counts to a display
 * value using a ratio read from config.
 */
package app.zentalix;

import app.config2.ConfigManager;

/**
 * 数值格式化（如：1.5k/1.5m）
 */
public class NumberFormatter {

    /**
     * Each entry is 1000 times the one before it and lines up by index with unitSuffixes, so the
     * two arrays must stay the same length.
     */
    public static final double[] unitValues = {1.0, 1000.0, 1E06, 1E09, 1E12, 1E15, 1E18, 1E21, 1E24, 1E27, 1E30,
            1.0000000000000001E33, 1E36, 1.0000000000000001E39, 1E42, 1.0000000000000001E45, 1E48, 1E51, 1E54, 1E57,
            1.0000000000000001E60, 1E63, 1.0000000000000001E66, 1E69, 1.0000000000000001E72, 1.0000000000000001E75,
            1.0000000000000002E78, 1.0000000000000001E81, 1E84, 1E87, 1E90};

    public static final String[] unitSuffixes = {"", "k", "m", "b", "t", "aa", "ab", "ac", "ad", "ae", "af", "ag", "ah", "ai", "aj",
            "ak", "al", "am", "an", "ao", "ap", "aq", "ar", "as", "at", "au", "av", "aw", "ax", "ay", "az"};

    /**
     * 将数字格式化为缩短形式，如：1.5k/1.5m
     * @param amount 要格式化的数值
     * @return 格式化后的数字
     */
    public static String formatCompact(double amount) {

        double unitValue = 1;
        String unitSuffix = "";

        // Searches from the largest unit down and takes the first one not above amount; 1,500,000
        // picks 1E06 and "m", giving "1.50m". Amounts under 1, negatives included, keep the
        // default unit of 1.
        for (int index = unitValues.length - 1; index >= 0; index--) {
            if (amount >= unitValues[index]) {
                unitValue = unitValues[index];
                unitSuffix = unitSuffixes[index];
                break;
            }
        }

        // Below 1000, the int cast truncates toward zero, so 999.9 gives "999".
        if (unitValue >= 1e3) {
            return DecimalUtils.formatTwoDecimals(amount / unitValue) + unitSuffix;
        }
        else {
            // 小于千的无单位显示整数
            return String.valueOf((int) amount);
        }

    }

    /**
     * 获取换算后的金币
     * @param coin 金币数
     */
    public static String formatScaledCoins(final int coin) {
        // Multiplies coins by the configured reciprocal and prints two decimals; 250 coins with a
        // reciprocal of 0.01 would give "2.50".
        return DecimalUtils.formatTwoDecimals(coin * ConfigManager.getInstance().getCashRatioReciprocal());
    }

}
