package com.s1.lib.plugin;

/** Gets a plug-in's answer. */
public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult result);
}
