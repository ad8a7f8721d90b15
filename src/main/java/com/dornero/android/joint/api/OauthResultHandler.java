package com.dornero.android.joint.api;

import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.RequestCallback;

/** Hands the answer of a plug-in's request to the SDK's server, or its failure, to the callback. */
class OauthResultHandler {
    private final PluginApiBase plugin;
    private final RequestCallback callback;

    OauthResultHandler(PluginApiBase plugin, RequestCallback callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    void onResult(String response) {
        if (SdkConfig.DEBUG) Log.d(plugin.tag, "oauth answer: " + response);
        callback.onSuccess(response);
    }

    void onError(Exception e) {
        Log.e(plugin.tag, "oauth failed: " + e);
        callback.onFail(String.valueOf(e));
    }
}
