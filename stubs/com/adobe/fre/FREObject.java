// Stand-in for the AIR runtime's Java API (host program, served by no registry).
package com.adobe.fre;

import android.os.Looper;

/** A value passed between the AIR app and the extension. The runtime's call thread is the main thread. */
public class FREObject {
    private final Object value;

    private FREObject(Object value) throws FREWrongThreadException {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new FREWrongThreadException();
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() {
        if (!(value instanceof String)) throw new IllegalStateException("not a String: " + value);
        return (String) value;
    }

    public double getAsDouble() {
        if (!(value instanceof Double)) throw new IllegalStateException("not a Number: " + value);
        return (Double) value;
    }
}
