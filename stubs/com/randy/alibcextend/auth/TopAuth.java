/*
 * Stand-in for the Alibaba authorisation extension's TopAuth (Taobao's authorisation can't be had here): it
 * grants a token, valid for 30 days, for a non-empty app key, and otherwise reports an error with a numeric
 * code.
 */
package com.randy.alibcextend.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class TopAuth {

    static final long VALID_MILLIS = 30L * 24 * 60 * 60 * 1000;

    public static void showAuthDialog(Activity activity, String appLogo, String appName, final String appKey, final AuthCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    callback.onError("10001", "appKey is empty");
                    return;
                }
                callback.onSuccess(UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis() + VALID_MILLIS));
            }
        });
    }
}
