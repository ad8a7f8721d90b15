/*
 * Robolectric tests of the rules Skynet puts around the plug-in. Before each test, a fresh
 * Activity is built and the static login listener is replaced with one that records every result
 * in a queue. Results that come from the request thread are awaited with poll; synchronous ones
 * are read at once.
 */
package com.dornero.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.SdkCore;
import com.s1.server.SdkServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The rules Skynet adds between the extension and the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class SkynetTest {
    /**
     * A blocking queue, because sign-in results arrive on the plug-in's request thread.
     */
    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
    private Activity activity;

    @Before
    public void listen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Skynet.setLoginListener(new Skynet.LoginListener() {
            @Override
            public void onUserLoggedIn(Bundle bundle) {
                // 0 marks a successful login, apart from the failure code 1 and the logout code 3.
                codes.add(0);
            }

            @Override
            public void onCallBack(int loginCode) {
                codes.add(loginCode);
            }
        });
    }

    @Test
    public void initializeErrorReachesListenerAsOne() {
        // With this manifest meta-data key removed, initialization is expected to fail. start
        // turns that into code 1, and since the queue is read at once, this path must be
        // synchronous.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("JODO_PAYSDK_GAMEID");
        Skynet.showLoginView(activity, "");
        assertEquals(List.of(1), new ArrayList<Integer>(codes));
    }

    @Test
    public void refusedRequestReachesListenerAsOne() throws Exception {
        HttpServer server = SdkServer.start(0);
        // An unserved path on a running server makes the sign-in request fail, so the channel
        // login succeeds but onFail sends code 1.
        SdkConfig.SERVER_URL = SdkServer.url(server) + "elsewhere/";
        try {
            Skynet.showLoginView(activity, "");
            assertEquals(Integer.valueOf(1), codes.poll(5, TimeUnit.SECONDS));
            // Initialization succeeded here, so the Activity stays kept; only a failed initialize
            // clears it.
            assertSame(activity, SdkCore.getInstance().getContext());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eachPayGetsANewOrderId() {
        List<String> orderIds = new ArrayList<String>();
        Skynet.ChargeCallback callback = new Skynet.ChargeCallback() {
            @Override
            public void onChargePageFinished() {
            }

            @Override
            public void onOrderCreated(String extraInfo, String serverId, String orderId) {
                orderIds.add(orderId);
            }
        };
        // No login or server is needed: the order id is made locally, and the two identical calls
        // must still get different ids.
        Skynet.showChargePage("{}", "2", 1f, "gems", callback);
        Skynet.showChargePage("{}", "2", 1f, "gems", callback);
        assertEquals(2, orderIds.size());
        assertNotEquals(orderIds.get(0), orderIds.get(1));
    }
}
