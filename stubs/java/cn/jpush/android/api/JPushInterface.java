// Stand-in for the JPush push SDK: no push connection; the registration id comes from the
// System property "jpush.registration_id" ("" when unset, as before the device is registered).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Does nothing here, unlike JPush, which records usage statistics in it.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return System.getProperty("jpush.registration_id", "");
    }
}
