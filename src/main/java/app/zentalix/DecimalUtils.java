/*
 * Formats doubles to fixed two or five decimal places with a dot separator, and strips trailing
 * zeros from decimal strings.
 */
package app.zentalix;

import java.text.DecimalFormat;

public class DecimalUtils {
    /**
     * Each pattern keeps at least one integer digit and exactly the given number of fraction
     * digits, so 0.5 becomes "0.50" or "0.50000".
     */
    public static DecimalFormat twoDecimalFormat  = new DecimalFormat("0.00");
    public static DecimalFormat fiveDecimalFormat = new DecimalFormat("0.00000");

    public static String formatFiveDecimals(double number) {
        return formatWith(fiveDecimalFormat, number);
    }

    public static String formatWith(DecimalFormat format, double number) {

        String formatNumber = format.format(number);

        // 部分语言为 0,00/0,00000 格式
        return formatNumber.replace(",", ".");

    }

    public static String formatTwoDecimals(double number) {

       return  formatWith(twoDecimalFormat, number);

    }

    /**
     * 去掉小数点后面的 0，若还剩小数点则继续去掉小数点
     */
    public static String trimTrailingZeros(String decimalStr) {

        // Strings with no dot, or with the dot first, come back unchanged. "1.500" becomes "1.5",
        // and "2.0" becomes "2." and then "2".
        if (decimalStr.indexOf(".") > 0) {
            decimalStr = decimalStr.replaceAll("0+?$", "");//去掉多余的0
            decimalStr = decimalStr.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return decimalStr;

    }

    /**
     * For example, 3.0 gives "3" and 0.25 gives "0.25".
     */
    public static String formatTrimmed(double number) {
        return trimTrailingZeros(String.valueOf(number));
    }

}
