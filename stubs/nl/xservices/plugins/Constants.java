/*
 * Stand-in for the constants of a Cordova payment plugin (nl.xservices.plugins, not served): a
 * plain holder of the WeChat pay code and whether the pay result goes back to the plugin.
 */
package nl.xservices.plugins;

public class Constants {

    private static int wxGoBack;
    private static int wxPayCode;

    public static int getWxGoBack() {
        return wxGoBack;
    }

    public static void setWxPayCode(int payCode) {
        wxPayCode = payCode;
    }
}
