/*
 * Stand-in for the Alibaba member SDK's LogoutCallback.
 */
package com.ali.user.open.tbauth.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
