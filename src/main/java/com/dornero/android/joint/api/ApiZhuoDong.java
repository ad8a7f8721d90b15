/*
 * Connects the plugin base API to a plugin class named by pluginClassName. Each operation asks
 * getDeclaredMethod for a method of a given name and parameter types, then passes its arguments
 * and the caller's handler to invoke. initialize reads the game and channel ids from manifest
 * meta-data into static fields, and requestIdsOauth later sends them to the sns/jodoLogin request.
 * setExtraBundle stores the server and role details in static fields that showChargePage checks,
 * so it must be called before a charge or the charge reports ERROR. setSnsLoginInfo records the
 * login uid in a map that getSnsLoginInfo returns.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.SdkCore;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.util.DeviceIdUtil;
import com.s1.lib.util.DeviceUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiZhuoDong extends PluginApiBase implements ProguardMethod {
    /**
     * Fully qualified name returned by getClassName.
     */
    private final String pluginClassName = "com.zhuodong.idreamsky.plugin.ZhuodongSdk";
    
    /**
     * Static, so ids read by any instance's initialize are shared by every instance and are still
     * null if initialize has not run.
     */
    private static String jodoGameId = null;
    private static String jodoChannelId = null;
    private HashMap<String, String> snsLoginInfo;
    
    /**
     * Set only by setExtraBundle. showChargePage needs all four to be non-empty and vipLevel to
     * parse as an integer.
     */
    private static String serverId = null;
    private static String serverName = null;
    private static String vipLevel = null;
    private static String roleName = null;
    
    public ApiZhuoDong() {
        super();
        snsLoginInfo = new HashMap<String, String>();
    }
        
    @Override
    Class<?> getSonClass() {
        return getClass();
    }

    @Override
    String getClassName() {
        return pluginClassName;
    }

    @Override
    public int getPaymentMethod() {
        return 139;
    }

    @Override
    public void initialize(Context context, Map<String, Object> params, PluginResultHandler handler) {
        //请自行在Android Manifest中配置插件所需要的参数值。
        if (handler == null) throw new NullPointerException("initialize error, for  PluginResultHandler is null");
        
        try {
            // getMetaValue returns null for a missing key, and the emptiness check below catches
            // that.
            jodoGameId = getMetaValue(context, "JODO_PAYSDK_GAMEID");// 卓动游戏ID
            jodoChannelId = getMetaValue(context, "JODO_PAYSDK_CHANNEL"); // 卓动渠道ID
            if (SdkConfig.DEBUG) {
                Log.d(tag, "jodo_game_id=" + jodoGameId + " jodo_channel_id=" + jodoChannelId);
            }
            // If either id is missing, the handler gets ERROR and the method returns before the
            // plugin init method is looked up.
            if (TextUtils.isEmpty(jodoGameId) || TextUtils.isEmpty(jodoChannelId)) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                Log.e(tag, "初始化失败，请检查渠道appid或appkey的设置!");
                makeToast(context, "初始化失败，请检查渠道appid或appkey的设置!");
                return;
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
        
        Method method = getDeclaredMethod("init", Activity.class, PluginResultHandler.class);
        invoke(method, context, handler);
    }

    @Override
    public void showLoginView(Context context, Map<String, Object> params, PluginResultHandler handler) {
        Method method = getDeclaredMethod("login", Activity.class, PluginResultHandler.class);
        // The cast means callers must pass an Activity here, because any other Context throws
        // ClassCastException.
        invoke(method, (Activity) context, handler);
    }

    @Override
    public void changeAccount(Context context, PluginResultHandler handler) {
        Method method = getDeclaredMethod("changeAccount", Activity.class, PluginResultHandler.class);
        invoke(method, (Activity) context, handler);
    }

    @Override
    public void showChargePage(Activity context, Map<String, Object> params, PluginResultHandler handler) {
        String orderId = (String) params.get("orderId"); // 订单号
        String productName = (String) params.get("productName"); // 商品名称
        // The pay description argument is filled from the "gameId" entry, not from a description
        // entry.
        String productDesc = (String) params.get("gameId");
        if (productName == null) productName = ""; 
        // Unboxing requires a Float under "wapMoney". A negative amount is clamped, so -1.5
        // becomes 0.
        float wapMoney = (Float) params.get("wapMoney"); // 金额
        if (wapMoney <= 0) wapMoney = 0;
        Integer vipLev = 0;
        try {
//            serverId|serverName|vipLevel|roleName
            if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(serverName) || TextUtils.isEmpty(vipLevel) || TextUtils.isEmpty(roleName)) {
                Log.e(tag, "serverId/serverName/vipLevel/roleName-》有空的参数，请检查传参是否正确。");
                if (handler != null) handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                return;
            }
            // For example, "3" gives 3, while "vip3" throws NumberFormatException, which the catch
            // below turns into ERROR.
            vipLev = Integer.valueOf(vipLevel);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
            if (handler != null) handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }
        // The types must match the plugin's pay signature exactly: a primitive float for the
        // amount and a boxed Integer for the VIP level.
        Method method = getDeclaredMethod("pay", Activity.class, String.class, float.class, String.class, String.class,String.class, String.class, Integer.class , String.class,PluginResultHandler.class);
        invoke(method, context, orderId, wapMoney, productName, productDesc, serverId, serverName, vipLev, roleName, handler);
    }

    @Override
    public void logout(Context context, PluginResultHandler prh) {
        // The logout lookup takes only the handler, so the context is not forwarded.
        Method method = getDeclaredMethod("logout", PluginResultHandler.class);
        invoke(method, prh);
    }

    @Override
    public void exit(Context context, PluginResultHandler handler) {
        Method method = getDeclaredMethod("exit", Activity.class, PluginResultHandler.class);
        invoke(method, context, handler);
    }
    
    @Override
    public void setExtraBundle(Bundle extra) {
//        serverId|serverName|vipLevel|roleName
        if (SdkConfig.DEBUG) {
            Log.d(tag, "setExtraBundle");
        }
        // Bundle.getString returns null for an absent key, and that null later makes
        // showChargePage fail its check. Because the fields are static, each call replaces the
        // values for all instances.
        serverId = extra.getString("serverId");
        serverName = extra.getString("serverName");
        vipLevel = extra.getString("vipLevel");
        roleName = extra.getString("roleName");
        if (SdkConfig.DEBUG) {
            Log.d(tag, "setExtraBundle->serverId/serverName/vipLevel/roleName:" + serverId +"/" + serverName +"/" + vipLevel +"/" + roleName);
        }
    }
    
    @Override
    public void requestIdsOauth(String accessTokenData, RequestCallback cb) {
        String uid = "";
        String token = "";
        try {
            // If parsing fails, token and uid stay "" and the request is still sent with those
            // empty values.
            JSONObject json = new JSONObject(accessTokenData);
            token = json.getString("sessionToken");
            uid = json.getString("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = SdkCore.getInstance().getContext();
        HashMap<String, String> params = new HashMap<String, String>();
        // The device identifiers come from the SdkCore context, not from any caller-supplied
        // context.
        String udid = DeviceUtil.getUdid(context);
        String nudid = DeviceIdUtil.getNudid(context);
        String channelId = SdkCore.getInstance().getChannelId();
        String imei = DeviceUtil.getImei(context);
        params.put("udid", udid);
        params.put("nudid", nudid);
        params.put("channel_id", channelId);
        params.put("imei", imei);
        params.put("token", token);
        params.put("uid", uid);
        params.put("jodo_game_id", jodoGameId);
        params.put("jodo_channel_id", jodoChannelId);
        // OauthResultHandler receives this plugin and cb, so the server's reply reaches cb through
        // it.
        this.requestOauth("GET", "sns/jodoLogin", params, new OauthResultHandler(this, cb));
    }
    
    /**
     * 插件SNS登录后保存用户的id
     * @param data 插件登录成功后返回给游戏的数据（json，解析出uid字段）
     */
    @Override
    public void setSnsLoginInfo(String data) {
        String uid = "";
        try {
            JSONObject ud = new JSONObject(data);
            // Bad JSON or a missing uid leaves "" to be stored under "id".
            uid = ud.getString("uid");
        } catch (Exception e) {
            Log.d(tag, "Json exception at setSnsLoginInfo:"+e);
        }
        // Only the "id" key is written, and each call overwrites the previous value.
        snsLoginInfo.put("id", uid);
    }
    
    @Override
    public HashMap<String, String> getSnsLoginInfo() {
        // Returns the map itself, so later setSnsLoginInfo calls show up in a map a caller already
        // holds.
        return snsLoginInfo;
    }
    
    /**
     * Reads a string meta-data value from this package's manifest and trims it, so " abc " yields
     * "abc". It returns null when the context or key is null, when there is no meta-data bundle,
     * when the key is absent, or when the lookup throws.
     */
    private String getMetaValue(Context context,String metaKey) {
        String mvalue = null;
        if (context != null && metaKey != null) {
            
            try {
                
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle bundle = null;
                // Without meta-data the bundle stays null and the method returns null with no
                // warning.
                if (appInfo != null) {
                      bundle = appInfo.metaData;
                }
                if (bundle != null) {
                    mvalue = bundle.getString(metaKey);
                    if(mvalue != null) {
                        mvalue = mvalue.trim();
                    } else {
                        // The early return here is the only missing-key path that logs a warning.
                        Log.w(tag, metaKey+"-->AndroidManifest is null！");
                        return null;
                    }
                }
            } catch (Exception e) {
                Log.e(tag, e.getMessage());

            }
            
        } else {
            Log.e(tag, "metaKey is null");
        }
        return mvalue;
    }
    
}
