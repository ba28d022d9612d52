/*
 * Stand-in for the Alibaba trade SDK's StringUtils.
 */
package com.alibaba.baichuan.trade.common.utils;

public class StringUtils {

    public static String obj2String(Object value) {
        return value == null ? "" : value.toString();
    }
}
