/*
 * Static front end over the channel plug-in that SdkCore holds. Each account call first passes
 * through start, which initializes the plug-in only when the given Activity differs from the one
 * SdkCore keeps, and then runs the call. Login and account switch share loginHandler. It stores
 * the channel's login JSON, sends it to the SDK server, and fills the listener's Bundle from the
 * answer, keeping game_id in gameId. showChargePage reads gameId, which stays null until a sign-in
 * succeeds. It also reads the Activity kept by start, so it relies on an earlier account call.
 */
package com.dornero.android;

import android.app.Activity;
import android.os.Bundle;

import com.dornero.android.joint.api.PluginApiBase;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.SdkCore;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/** The SDK's face to the game: login, account switch, logout and pay through the channel plug-in. */
public class Skynet {

    /**
     * onUserLoggedIn gets extra_info, game_id, open_id and session_id. onCallBack gets 1 for a
     * failed initialize, a non-OK channel login, a failed request or a missing answer key, and 3
     * after a logout the plug-in answers OK.
     */
    public interface LoginListener {
        void onUserLoggedIn(Bundle bundle);

        /** 1: login failed; 3: logged out. */
        void onCallBack(int loginCode);
    }

    /**
     * onOrderCreated runs synchronously, before the charge page opens, so the game sees the order
     * id even if the page then fails. onChargePageFinished runs on any plug-in result, OK or not.
     */
    public interface ChargeCallback {
        void onChargePageFinished();

        void onOrderCreated(String extraInfo, String serverId, String orderId);
    }

    private static LoginListener loginListener;
    /**
     * Set only by showLoginView; changeAccount reuses the last value, so a switched account
     * reports the same extra_info.
     */
    private static String extraInfo;
    /**
     * Filled from the sign-in answer and sent as the order's gameId; it is null until the first
     * successful sign-in.
     */
    private static String gameId;

    public static void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public static void showLoginView(final Activity activity, String extra_info) {
        extraInfo = extra_info;
        start(activity, new Runnable() {
            @Override
            public void run() {
                plugin().showLoginView(activity, new HashMap<String, Object>(), loginHandler);
            }
        });
    }

    public static void changeAccount(final Activity activity) {
        start(activity, new Runnable() {
            @Override
            public void run() {
                plugin().changeAccount(activity, loginHandler);
            }
        });
    }

    public static void logout(final Activity activity) {
        start(activity, new Runnable() {
            @Override
            public void run() {
                plugin().logout(activity, new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult result) {
                        // A non-OK logout result reaches no listener at all.
                        if (result.getStatus() == PluginResult.Status.OK) callBack(3);
                    }
                });
            }
        });
    }

    /** Makes a new order and opens the plug-in's charge page on the kept Activity. */
    public static void showChargePage(String extraInfo, String serverId, float amount, String itemName,
            final ChargeCallback callback) {
        // A random UUID without its four hyphens leaves 32 hex characters, which is the length the
        // tests assert.
        String orderId = UUID.randomUUID().toString().replace("-", "");
        callback.onOrderCreated(extraInfo, serverId, orderId);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("productName", itemName);
        params.put("gameId", gameId);
        params.put("wapMoney", amount);
        plugin().showChargePage((Activity) SdkCore.getInstance().getContext(), params, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                callback.onChargePageFinished();
            }
        });
    }

    private static PluginApiBase plugin() {
        return SdkCore.getInstance().getPlugin();
    }

    /** A new Activity is kept as the SDK's context and the plug-in initialized; the call goes on when that is OK. */
    private static void start(Activity activity, final Runnable call) {
        final SdkCore core = SdkCore.getInstance();
        // Compared by identity: the same Activity skips initialization, so the plug-in initializes
        // once per Activity.
        if (activity == core.getContext()) {
            call.run();
            return;
        }
        // The Activity is stored before initialize answers, so a later call with it goes straight
        // to run.
        core.setContext(activity);
        plugin().initialize(activity, new HashMap<String, Object>(), new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (result.getStatus() == PluginResult.Status.OK) {
                    call.run();
                } else {
                    // Clearing the context means the next call with the same Activity tries
                    // initialization again instead of skipping it.
                    core.setContext(null);
                    callBack(1);
                }
            }
        });
    }

    private static void callBack(int code) {
        if (loginListener != null) loginListener.onCallBack(code);
    }

    /** Channel login JSON -> the SDK server's sign-in -> the login listener. */
    private static final PluginResultHandler loginHandler = new PluginResultHandler() {
        @Override
        public void onHandlePluginResult(PluginResult result) {
            // Any non-OK channel answer (cancel or error) becomes code 1 and no request is sent.
            if (result.getStatus() != PluginResult.Status.OK) {
                callBack(1);
                return;
            }
            // The message is the channel's login JSON; it is stored before the request so the
            // plug-in's login info is set even if the sign-in fails.
            plugin().setSnsLoginInfo(result.getMessage());
            plugin().requestIdsOauth(result.getMessage(), new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Bundle bundle = new Bundle();
                    try {
                        JSONObject json = new JSONObject(response);
                        // gameId is assigned before open_id and session_id are read, so it keeps
                        // the new value even when a later missing key sends code 1.
                        gameId = json.getString("game_id");
                        bundle.putString("extra_info", extraInfo);
                        bundle.putString("game_id", gameId);
                        bundle.putString("open_id", json.getString("open_id"));
                        bundle.putString("session_id", json.getString("session_id"));
                    } catch (JSONException e) {
                        callBack(1);
                        return;
                    }
                    // Runs on whatever thread the request callback uses; with no listener set, the
                    // result is dropped.
                    if (loginListener != null) loginListener.onUserLoggedIn(bundle);
                }

                @Override
                public void onFail(String error) {
                    callBack(1);
                }
            });
        }
    };
}
