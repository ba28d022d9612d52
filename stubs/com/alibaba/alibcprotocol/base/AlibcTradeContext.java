/*
 * Stand-in for the Alibaba trade SDK's AlibcTradeContext: the activity the app shows now.
 */
package com.alibaba.alibcprotocol.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AlibcTradeContext {

    private static final AlibcTradeContext INSTANCE = new AlibcTradeContext();

    public WeakReference<Activity> mActivity;

    public static AlibcTradeContext getInstance() {
        return INSTANCE;
    }
}
