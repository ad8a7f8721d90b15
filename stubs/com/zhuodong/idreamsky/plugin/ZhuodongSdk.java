// Stand-in for the channel's SDK (a sign-in and billing service that can't be had here): the members
// ApiZhuoDong looks up, each answering through the PluginResultHandler.
package com.zhuodong.idreamsky.plugin;

import android.app.Activity;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONArray;

import java.util.UUID;

public class ZhuodongSdk {
    /** Pay answers unpaid unless a test sets this. */
    public static boolean paid;
    private static int account = 1;

    public static void init(Activity activity, PluginResultHandler handler) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
    }

    /** Signs the current account in: its uid and a new session token. */
    public static void login(Activity activity, PluginResultHandler handler) {
        String json = "{\"uid\":\"" + account + "\",\"sessionToken\":\"" + UUID.randomUUID() + "\"}";
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, json));
    }

    public static void changeAccount(Activity activity, PluginResultHandler handler) {
        account++;
        login(activity, handler);
    }

    /** Answers with the order as the channel got it: OK when paid, else ERROR. */
    public static void pay(Activity activity, String orderId, float money, String productName, String productDesc,
            String serverId, String serverName, Integer vipLevel, String roleName, PluginResultHandler handler) {
        JSONArray order = new JSONArray().put(orderId).put(String.valueOf(money)).put(productName).put(productDesc)
                .put(serverId).put(serverName).put(vipLevel).put(roleName);
        handler.onHandlePluginResult(new PluginResult(paid ? PluginResult.Status.OK : PluginResult.Status.ERROR,
                order.toString()));
    }

    public static void logout(PluginResultHandler handler) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
    }

    public static void exit(Activity activity, PluginResultHandler handler) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
    }
}
