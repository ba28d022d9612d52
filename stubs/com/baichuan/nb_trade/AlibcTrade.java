/*
 * Stand-in for the Alibaba trade SDK's AlibcTrade (Taobao's trade service can't be had here). A URL it opens
 * goes first to the interceptors (the UCC login's), then to the app's navigate handler (true: handled), else
 * the trade page (TriverMainActivity) opens with it; the params, channel and ISV version go with the page.
 */
package com.baichuan.nb_trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.alibcprotocol.base.AlibcTradeContext;
import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.manager.AlibcInterceptCenter;
import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.route.RouteRequest;
import com.alibaba.alibctriver.AlibcNavigateCenter;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.alibaba.triver.container.TriverMainActivity;
import com.baichuan.nb_trade.core.AlibcTradeSDK;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AlibcTrade {

    static final String CODE_PAGE = "https://trade.m.taobao.com/open";

    public static void openByCode(Activity activity, String code, AlibcBizParams bizParams, AlibcShowParams showParams,
                                  AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (TextUtils.isEmpty(code)) {
            callback.onFailure(1001, "code is empty");
            return;
        }
        Uri.Builder page = Uri.parse(CODE_PAGE).buildUpon().appendQueryParameter("code", code);
        bizParams.addTo(page);
        open(activity, page, showParams, taokeParams, trackParams, callback);
    }

    public static void openByUrl(Context context, String url, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(1001, "url is empty");
            return;
        }
        open(context, Uri.parse(url).buildUpon(), showParams, taokeParams, trackParams, callback);
    }

    private static void open(Context context, Uri.Builder page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                             Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (AlibcTradeCommon.context == null) {
            callback.onFailure(1002, "AlibcTradeSDK is not initialised");
            return;
        }
        if (context instanceof Activity) {
            AlibcTradeContext.getInstance().mActivity = new WeakReference<>((Activity) context);
        }
        taokeParams.addTo(page);
        for (Map.Entry<String, String> value : trackParams.entrySet()) {
            page.appendQueryParameter(value.getKey(), value.getValue());
        }
        String url = page.build().toString();
        if (AlibcInterceptCenter.intercept(new RouteRequest(url)) || AlibcNavigateCenter.navigate(context, url)) {
            callback.onSuccess(0, url);
            return;
        }
        Intent trade = new Intent(context, TriverMainActivity.class).setData(Uri.parse(url));
        showParams.addTo(trade);
        trade.putExtra("channelType", AlibcTradeSDK.channelType).putExtra("channelName", AlibcTradeSDK.channelName)
                .putExtra("isvVersion", AlibcTradeCommon.isvVersion);
        context.startActivity(trade);
        callback.onSuccess(0, url);
    }
}
