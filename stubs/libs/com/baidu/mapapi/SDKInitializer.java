// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): the map stand-in needs no engine, so
// initialize only notes that it was called.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
