/*
 * Calls ApiZhuoDong directly, collecting every PluginResult in a list. onlyStatus checks that a
 * call answered exactly once, synchronously. Initialize, login, switch, pay, logout and exit
 * answer at once. requestIdsOauth answers on a worker thread, so that test polls a queue with a 5
 * second limit. The pay tests set role data through setExtraBundle before each charge.
 */
package com.dornero.android.joint.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.server.SdkServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The plug-in as the SDK calls it, down to the channel SDK and the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ApiZhuoDongTest {
    private final ApiZhuoDong plugin = new ApiZhuoDong();
    private final List<PluginResult> results = new ArrayList<PluginResult>();
    private final PluginResultHandler handler = results::add;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Asserting size 1 checks both that the call answered synchronously and that it answered only
     * once.
     */
    private Status onlyStatus() {
        assertEquals(1, results.size());
        return results.get(0).getStatus();
    }

    @Test
    public void initializeReadsManifestAndInitsChannel() {
        plugin.initialize(activity, null, handler);
        assertEquals(Status.OK, onlyStatus());
        assertEquals(139, plugin.getPaymentMethod());
    }

    @Test
    public void initializeWithoutMetaDataGivesErrorAndNoInit() {
        // Removing the channel meta-data key makes initialize answer ERROR and show the plug-in's
        // fixed failure toast.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("JODO_PAYSDK_CHANNEL");
        plugin.initialize(activity, null, handler);
        assertEquals(Status.ERROR, onlyStatus());
        assertEquals("初始化失败，请检查渠道appid或appkey的设置!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAndChangeAccountAnswerDifferentAccounts() throws Exception {
        plugin.showLoginView(activity, null, handler);
        // Called right after login without logout, the switch must give a different uid, while the
        // login must carry a non-empty sessionToken.
        plugin.changeAccount(activity, handler);
        assertEquals(2, results.size());
        JSONObject login = new JSONObject(results.get(0).getMessage());
        JSONObject other = new JSONObject(results.get(1).getMessage());
        assertFalse(login.getString("sessionToken").isEmpty());
        assertNotEquals(login.getString("uid"), other.getString("uid"));
    }

    /**
     * vipLevel is a parameter so one test can pass a number string and another a value that is not
     * one.
     */
    private void pay(String vipLevel) {
        Bundle role = new Bundle();
        role.putString("serverId", "s1");
        role.putString("serverName", "North");
        role.putString("vipLevel", vipLevel);
        role.putString("roleName", "hero");
        plugin.setExtraBundle(role);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", "o1");
        params.put("productName", "gems");
        params.put("gameId", "g1");
        params.put("wapMoney", 6f);
        plugin.showChargePage(activity, params, handler);
    }

    @Test
    public void payGetsRoleDataInOrderAndAnswersUnpaid() {
        pay("3");
        assertEquals(Status.ERROR, onlyStatus());
        // The message lists the order's values in a fixed order. The float 6f arrives as the
        // string "6.0", and vipLevel "3" becomes the number 3. The status is ERROR because the
        // charge answers as unpaid.
        assertEquals("[\"o1\",\"6.0\",\"gems\",\"g1\",\"s1\",\"North\",3,\"hero\"]", results.get(0).getMessage());
    }

    @Test
    public void payWithoutValidRoleDataGivesErrorAndNoPay() {
        plugin.setExtraBundle(new Bundle());
        // An empty role bundle with only wapMoney, and later a vipLevel of "v3", must each give
        // ERROR with a null message. results.clear keeps onlyStatus's count right for the second
        // call.
        plugin.showChargePage(activity, Map.of("wapMoney", 6f), handler);
        assertEquals(Status.ERROR, onlyStatus());
        assertNull(results.get(0).getMessage());
        results.clear();
        pay("v3");
        assertEquals(Status.ERROR, onlyStatus());
        assertNull(results.get(0).getMessage());
    }

    @Test
    public void logoutReachesChannel() {
        plugin.logout(activity, handler);
        assertEquals(Status.OK, onlyStatus());
    }

    @Test
    public void exitReachesChannel() {
        plugin.exit(activity, handler);
        assertEquals(Status.OK, onlyStatus());
    }

    @Test
    public void requestIdsOauthSendsTokenAndUid() throws Exception {
        HttpServer server = SdkServer.start(0);
        // SERVER_URL is static, so this points every plug-in request in the process at the test
        // server.
        SdkConfig.SERVER_URL = SdkServer.url(server);
        BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                answers.add(response);
            }

            @Override
            public void onFail(String error) {
                answers.add("failed");
            }
        };
        try {
            // Initialize runs first, as Skynet's start would before any sign-in.
            plugin.initialize(activity, null, handler);
            plugin.requestIdsOauth("{\"uid\":\"7\",\"sessionToken\":\"t\"}", callback);
            assertEquals("demo-game", new JSONObject(answers.poll(5, TimeUnit.SECONDS)).getString("game_id"));
            // Input that is not JSON must end in onFail, reported here as "failed".
            plugin.requestIdsOauth("not json", callback);
            assertEquals("failed", answers.poll(5, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void snsLoginInfoKeepsUidAsId() {
        plugin.setSnsLoginInfo("{\"uid\":\"42\"}");
        assertEquals("42", plugin.getSnsLoginInfo().get("id"));
        plugin.setSnsLoginInfo("not json");
        // Input that is not JSON leaves the id as an empty string, not null.
        assertEquals("", plugin.getSnsLoginInfo().get("id"));
    }
}
