/*
 * Stand-in for the Alibaba trade SDK's AlibcLoginCallback.
 */
package com.alibaba.alibcprotocol.callback;

public interface AlibcLoginCallback {
    void onSuccess(String service, String result);

    void onFailure(int code, String msg);
}
