package com.s1.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** An id made once for this install and kept, for devices that give no id. */
public class DeviceIdUtil {
    public static String getNudid(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("s1_device", Context.MODE_PRIVATE);
            String nudid = prefs.getString("nudid", null);
            if (nudid == null) {
                nudid = UUID.randomUUID().toString();
                prefs.edit().putString("nudid", nudid).apply();
            }
            return nudid;
        } catch (Exception e) {
            return null;
        }
    }
}
