/*
 * Stand-in for the Alibaba trade SDK's AlibcTradeCallback: how opening a trade page went.
 */
package com.alibaba.alibcprotocol.callback;

public interface AlibcTradeCallback {
    void onSuccess(int code, Object result);

    void onFailure(int code, String msg);
}
