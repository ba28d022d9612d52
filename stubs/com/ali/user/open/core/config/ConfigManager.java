/*
 * Stand-in for the Alibaba member SDK's ConfigManager.
 */
package com.ali.user.open.core.config;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private boolean miniProgram;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setMiniProgram(boolean miniProgram) {
        this.miniProgram = miniProgram;
    }
}
