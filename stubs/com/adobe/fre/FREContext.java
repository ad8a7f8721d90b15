// Stand-in for the AIR runtime's Java API (host program, served by no registry).
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** An extension context: its functions by name, the host's Activity, and status events to the AIR app. */
public abstract class FREContext {
    /** Each event sent, as {code, level}, for the host side to read. */
    public final BlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();
    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /** The host's part: the Activity the AIR app runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        System.out.println("status event " + code + ": " + level);
        events.add(new String[] {code, level});
    }
}
