/*
 * Stand-in for the Alibaba trade SDK's BizPatternDO: a kind of URL (login, logout) and its pattern.
 */
package com.alibaba.alibcprotocol.route.model;

public class BizPatternDO {

    private final String bizCode;
    private final String pattern;

    public BizPatternDO(String bizCode, String pattern) {
        this.bizCode = bizCode;
        this.pattern = pattern;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getPattern() {
        return pattern;
    }
}
