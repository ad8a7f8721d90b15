package com.s1.lib.config;

/** The SDK's settings. */
public class SdkConfig {
    public static boolean DEBUG = true;
    /** The SDK server's address, ending in '/'; the starter points it at its server. */
    public static String SERVER_URL = System.getProperty("sdk.server.url", "http://localhost:8080/");
}
