/*
 * Stand-in for the Alibaba authorisation extension's AuthCallback.
 */
package com.randy.alibcextend.auth;

public interface AuthCallback {
    void onSuccess(String accessToken, String expireTime);

    void onError(String code, String msg);
}
