/*
 * Stand-in for the Alibaba trade SDK's AlibcTradeCommon: the application the SDK was initialised with, its
 * debug switches and the ISV version that goes with each trade page.
 */
package com.alibaba.baichuan.trade.common;

import android.app.Application;

public class AlibcTradeCommon {

    public static Application context;
    public static String isvVersion;
    public static boolean debug;
    public static boolean errorLog;

    public static void turnOnDebug() {
        debug = true;
    }

    public static void openErrorLog() {
        errorLog = true;
    }

    public static void setIsvVersion(String version) {
        isvVersion = version;
    }
}
