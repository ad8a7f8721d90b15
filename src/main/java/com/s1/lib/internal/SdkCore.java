package com.s1.lib.internal;

import android.content.Context;

import com.dornero.android.joint.api.ApiZhuoDong;
import com.dornero.android.joint.api.PluginApiBase;

/** Holds the SDK's context and the channel plug-in of this build. */
public class SdkCore {
    private static final SdkCore instance = new SdkCore();

    private final PluginApiBase plugin = new ApiZhuoDong();
    private Context context;

    public static SdkCore getInstance() {
        return instance;
    }

    public PluginApiBase getPlugin() {
        return plugin;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** The channel of this build, named by its plug-in's payment method. */
    public String getChannelId() {
        return String.valueOf(plugin.getPaymentMethod());
    }
}
