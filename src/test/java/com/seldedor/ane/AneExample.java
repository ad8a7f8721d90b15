/*
 * Example run with no assertions that drives the extension the way the AIR runtime would. It
 * starts the SDK server, points SERVER_URL at it, and gives the context an Activity before any
 * function is called. Login and switch are each followed by a wait of up to 5 seconds for their
 * status event, since that comes from the request thread. Pay and logout are not awaited, and
 * every event is printed by the context.
 */
package com.seldedor.ane;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.s1.lib.config.SdkConfig;
import com.s1.server.SdkServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The example: the AIR runtime's part, calling the extension's four functions; each status event is printed. */
@RunWith(RobolectricTestRunner.class)
public class AneExample {
    @Test
    public void run() throws Exception {
        HttpServer server = SdkServer.start(0);
        SdkConfig.SERVER_URL = SdkServer.url(server);
        FREExtension extension = new BaiduExtension();
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Map<String, FREFunction> functions = context.getFunctions();
        functions.get("login").call(context, new FREObject[] {FREObject.newObject("level-1")});
        // The polled event is ignored; the wait only keeps the switch from starting before the
        // login has answered.
        context.events.poll(5, TimeUnit.SECONDS);
        functions.get("changeAccount").call(context, new FREObject[0]);
        context.events.poll(5, TimeUnit.SECONDS);
        // The arguments are extra info, amount, item name and a role string; as BaiduExtensionTest
        // shows, the fourth argument returns as the order's extraInfo.
        functions.get("showChargePage").call(context, new FREObject[] {FREObject.newObject(""),
                FREObject.newObject(6.0), FREObject.newObject("60 gems"), FREObject.newObject("role hero")});
        functions.get("logout").call(context, new FREObject[0]);
        // The server is stopped only if every call above returned without throwing.
        server.stop(0);
        extension.dispose();
    }
}
