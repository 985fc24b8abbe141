/*
 * Reads the device's connection state, mobile network generation, SIM operator group and local IP
 * address as small codes or text. The connection checks share getActiveNetwork, which yields null
 * when the connectivity service or active network is absent.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 1 Wi-Fi, 2/3/4 for 2G/3G/4G mobile, 0 for none or unknown.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // No network, or one not yet connected, gives 0 before any type is checked.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi is decided by type alone, before any mobile subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // The subtype picks the generation: GPRS, EDGE, CDMA and 1xRTT are 2; LTE is 4.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                // Any other subtype on a mobile network counts as 3; a connected network that is
                // neither Wi-Fi nor mobile gives 0.
                return info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 0;
        }
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown (by the SIM operator code).
     */
    public static int getOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator gives 0.
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return 0;
        }
        // getSimOperator returns the MCC and MNC digits, which are matched against the code lists
        // of groups 1, 2 and 3.
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The first non-loopback address of this device, or "" when there is none.
     */
    public static String getIpAddress(boolean ipv4) {
        try {
            // Any exception while listing interfaces or addresses ends the search, and the method
            // returns the empty result.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // ipv4 true takes the first IPv4 address; false takes the first one that is
                    // not IPv4. Order follows the system's interface listing.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == ipv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
