/*
 * Base of a channel plug-in: subclasses name the channel SDK class through getClassName and reach
 * its static methods by reflection. getDeclaredMethod and invoke turn a missing class, a missing
 * method or a thrown exception into a log line, never an error for the caller. requestOauth builds
 * a query URL on SdkConfig.SERVER_URL and runs it on a new thread. It hands the body or the
 * exception to an OauthResultHandler, so those callbacks run on that worker thread, not the
 * caller's.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.plugin.PluginResultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** The base of a channel plug-in: it calls the channel SDK class that getClassName() names. */
public abstract class PluginApiBase {
    /**
     * Set during construction through the abstract getSonClass, so an override runs before the
     * subclass's own fields are assigned and must not read them.
     */
    protected final String tag = getSonClass().getSimpleName();

    abstract Class<?> getSonClass();

    abstract String getClassName();

    public abstract int getPaymentMethod();

    public abstract void initialize(Context context, Map<String, Object> params, PluginResultHandler handler);

    public abstract void showLoginView(Context context, Map<String, Object> params, PluginResultHandler handler);

    public abstract void changeAccount(Context context, PluginResultHandler handler);

    public abstract void showChargePage(Activity context, Map<String, Object> params, PluginResultHandler handler);

    public abstract void logout(Context context, PluginResultHandler handler);

    public abstract void exit(Context context, PluginResultHandler handler);

    public abstract void setExtraBundle(Bundle extra);

    public abstract void requestIdsOauth(String accessTokenData, RequestCallback cb);

    public abstract void setSnsLoginInfo(String data);

    public abstract HashMap<String, String> getSnsLoginInfo();

    /** The channel class's method, or null when the class or the method is missing. */
    Method getDeclaredMethod(String name, Class<?>... types) {
        try {
            // Only methods declared on that class itself are found, not inherited ones, and the
            // parameter types must match exactly.
            return Class.forName(getClassName()).getDeclaredMethod(name, types);
        } catch (Exception e) {
            Log.e(tag, "no channel method " + name + ": " + e);
            return null;
        }
    }

    /** Calls a static channel method; a missing method or its failure is logged. */
    void invoke(Method method, Object... args) {
        // A null method makes the call a no-op, so the caller gets no sign that the channel was
        // not reached.
        if (method == null) return;
        try {
            // The null receiver works only for static methods; an instance method throws
            // NullPointerException, which is caught and logged like any other failure.
            method.invoke(null, args);
        } catch (Exception e) {
            Log.e(tag, "channel call " + method.getName() + " failed", e);
        }
    }

    void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Sends the request to the SDK's server off the main thread; the handler gets the answer. */
    void requestOauth(final String method, final String path, final HashMap<String, String> params,
            final OauthResultHandler handler) {
        // Each request starts its own thread, with no pool and no limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder query = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // The first pair is prefixed by "?" and the rest by "&", with keys and
                        // values URL-encoded and null values sent empty. For example, uid=7 and
                        // token "a b" give "?uid=7&token=a+b", in HashMap iteration order.
                        query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    // The path is appended to SERVER_URL with no separator added, then the query.
                    HttpURLConnection conn = (HttpURLConnection) new URL(SdkConfig.SERVER_URL + path + query).openConnection();
                    conn.setRequestMethod(method);
                    // Only 200 counts as success; any other code, other 2xx included, becomes an
                    // IOException for onError.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("server answered " + conn.getResponseCode());
                    }
                    try (InputStream in = conn.getInputStream()) {
                        // The "\A" delimiter makes next() return the whole body. An empty body
                        // makes next() throw NoSuchElementException, which also ends in onError.
                        handler.onResult(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                } catch (Exception e) {
                    handler.onError(e);
                }
            }
        }).start();
    }
}
