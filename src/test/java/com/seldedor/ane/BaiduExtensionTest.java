/*
 * Tests the extension through its function map, as the AIR runtime uses it. One SDK server is
 * shared by the whole class. Each test gets a new context with its own Activity, and answers are
 * read as status events whose level is JSON with errno and data. Login, switch and logout answer
 * from the request thread and are awaited for up to 5 seconds.
 */
package com.seldedor.ane;

import static org.junit.Assert.*;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.SdkCore;
import com.s1.server.SdkServer;
import com.seldedor.ane.func.Constants;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The extension as the AIR runtime drives it: functions looked up by name, answers as status events. */
@RunWith(RobolectricTestRunner.class)
public class BaiduExtensionTest {
    /**
     * Static, so one server and one SERVER_URL setting serve every test in the class.
     */
    private static HttpServer server;
    private FREContext context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start(0);
        SdkConfig.SERVER_URL = SdkServer.url(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void createContext() {
        context = new BaiduExtension().createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private FREObject call(String name, FREObject... args) {
        return context.getFunctions().get(name).call(context, args);
    }

    /**
     * Waits up to 5 seconds, checks the event code, and parses the level as JSON; a missing event
     * fails with "no event".
     */
    private JSONObject event(String code) throws Exception {
        String[] event = context.events.poll(5, TimeUnit.SECONDS);
        assertNotNull("no event", event);
        assertEquals(code, event[0]);
        return new JSONObject(event[1]);
    }

    private JSONObject login() throws Exception {
        // The function itself returns null; the login answer comes later as a "BaiduLogin" event.
        assertNull(call(Constants.SDK_ACCOUNT_LOGIN, FREObject.newObject("say \"hi\"")));
        JSONObject answer = event("BaiduLogin");
        assertEquals(0, answer.getInt("errno"));
        return answer.getJSONObject("data");
    }

    @Test
    public void loginSendsTheSignIn() throws Exception {
        JSONObject data = login();
        assertEquals("say \"hi\"", data.getString("extra_info"));
        assertEquals("demo-game", data.getString("game_id"));
        assertEquals(32, data.getString("open_id").length());
        assertEquals(32, data.getString("session_id").length());
    }

    @Test
    public void loginWithoutArgumentOpensNothing() {
        // With no argument, the login does nothing: the SDK keeps another context and no event is
        // sent.
        assertNull(call(Constants.SDK_ACCOUNT_LOGIN));
        assertNotSame(context.getActivity(), SdkCore.getInstance().getContext());
        assertTrue(context.events.isEmpty());
    }

    @Test
    public void switchSendsAnotherAccount() throws Exception {
        String first = login().getString("open_id");
        assertNull(call(Constants.SDK_ACCOUNT_SWITCH));
        JSONObject data = event("BaiduSwitchAccount").getJSONObject("data");
        // The switch reuses the extra_info passed to the earlier login, since only login stores
        // it.
        assertEquals("say \"hi\"", data.getString("extra_info"));
        assertNotEquals(first, data.getString("open_id"));
    }

    @Test
    public void logoutReachesTheLastLoginListener() throws Exception {
        login();
        assertNull(call(Constants.SDK_ACCOUNT_LOGOUT));
        // The logout answer arrives as a "BaiduLogin" event with errno 3, through the listener
        // that the last login set.
        assertEquals(3, event("BaiduLogin").getInt("errno"));
    }

    @Test
    public void paySendsTheNewOrder() throws Exception {
        call(Constants.SDK_SHOW_CHARGE_PAGE, FREObject.newObject("any"), FREObject.newObject(6.0),
                FREObject.newObject("gems"), FREObject.newObject("role 7"));
        JSONObject answer = event("BaiduPay");
        assertEquals(0, answer.getInt("errno"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("role 7", data.getString("extraInfo"));
        // The server id "2" is not among the arguments; it comes from the pay function, not the
        // caller.
        assertEquals("2", data.getString("serverId"));
        assertEquals(32, data.getString("orderId").length());
    }

    @Test
    public void payWithWrongArgumentSendsError() throws Exception {
        call(Constants.SDK_SHOW_CHARGE_PAGE, FREObject.newObject("any"), FREObject.newObject("six"),
                FREObject.newObject("gems"), FREObject.newObject("{}"));
        // A non-number amount gives one immediate error event whose level is plain text, not JSON,
        // and no order follows.
        assertArrayEquals(new String[] {"BaiduPay", "参数错误！"}, context.events.poll());
        assertTrue(context.events.isEmpty());
    }

    @Test
    public void finishedResultOnlyOnTheCallThread() throws Exception {
        // The default result reads "finish" on the test thread, while the same call on a second
        // thread returns null.
        assertEquals("finish", Constants.getFinishedDefaultResult().getAsString());
        FREObject[] offMain = {FREObject.newObject("unset")};
        Thread thread = new Thread(() -> offMain[0] = Constants.getFinishedDefaultResult());
        thread.start();
        thread.join();
        assertNull(offMain[0]);
    }
}
