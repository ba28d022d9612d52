/*
 * Stand-in for Alibaba's UT analytics: the account that events are counted for.
 */
package com.ut.mini;

public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private String userNick;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void updateUserAccount(String nick, String userId, String openId) {
        userNick = nick;
    }
}
