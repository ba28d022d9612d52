/*
 * Stand-in for the Alibaba trade SDK's AlibcTradeBiz.
 */
package com.baichuan.nb_trade.core;

public class AlibcTradeBiz {

    public static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }
}
