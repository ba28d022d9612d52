/*
 * Stand-in for Alibaba's analytics: the account that events are counted for.
 */
package com.alibaba.analytics;

public class AnalyticsMgr {

    public static String userNick;

    public static void updateUserAccount(String nick, String userId, String openId) {
        userNick = nick;
    }
}
