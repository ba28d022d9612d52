/*
 * Stand-in for the Alibaba trade SDK's AlibcTradeSDK (Taobao's trade service can't be had here): it keeps the
 * application as AlibcTradeCommon.context, puts the UCC login's interceptor before the URLs it opens, and
 * initialises the UCC login.
 */
package com.baichuan.nb_trade.core;

import android.app.Application;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.alibcprotocol.manager.AlibcInterceptCenter;
import com.alibaba.alibcucclogin.AlibcUccLogin;
import com.alibaba.alibcucclogin.interceptor.AlibcUccLoginInterceptor;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;

import java.util.Map;

public class AlibcTradeSDK {

    public static String channelType;
    public static String channelName;

    public static void asyncInit(Application application, Map<String, Object> params, final AlibcTradeInitCallback callback) {
        AlibcTradeCommon.context = application;
        AlibcInterceptCenter.registerInterceptor(new AlibcUccLoginInterceptor());
        AlibcUccLogin.getInstance().init(params, new AlibcLoginCallback() {
            @Override
            public void onSuccess(String service, String result) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    public static void setChannel(String type, String name) {
        channelType = type;
        channelName = name;
    }
}
