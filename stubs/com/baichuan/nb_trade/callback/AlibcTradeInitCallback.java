/*
 * Stand-in for the Alibaba trade SDK's AlibcTradeInitCallback.
 */
package com.baichuan.nb_trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
