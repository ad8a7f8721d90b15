/*
 * Two static id lookups that catch any exception and return null. getUdid reads ANDROID_ID from
 * secure settings. getImei asks TelephonyManager, where a missing permission or an absent service
 * ends in the catch.
 */
package com.s1.lib.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device ids; null where the device has none or refuses to tell. */
public class DeviceUtil {
    public static String getUdid(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }
}
