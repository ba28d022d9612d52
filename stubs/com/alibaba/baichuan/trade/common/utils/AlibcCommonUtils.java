/*
 * Stand-in for the Alibaba trade SDK's AlibcCommonUtils.
 */
package com.alibaba.baichuan.trade.common.utils;

public class AlibcCommonUtils {

    public static boolean openAnalysisTool;

    public static void setOpenAnalysisTool(boolean open) {
        openAnalysisTool = open;
    }
}
