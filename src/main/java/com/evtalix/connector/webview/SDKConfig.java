package com.evtalix.connector.webview;

public class SDKConfig {
    /** A login from the game waits to be carried out. */
    public static boolean isNeedLogin = false;
    /** XYSdk.init has been started. */
    public static boolean isInitSDK = false;
}
