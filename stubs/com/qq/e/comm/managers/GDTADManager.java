/*
 * Stand-in for the Tencent ads SDK's GDTADManager (the ad service can't be had here): the SDK is initialised
 * once with the app's id, and no ad loads before that or for an empty position id.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return !TextUtils.isEmpty(appId);
    }

    public String getAppId() {
        return appId;
    }

    /** Why an ad for this position can't load, or null where it can. */
    public static AdError refuse(String posId) {
        if (TextUtils.isEmpty(INSTANCE.appId)) {
            return new AdError("SDK not initialised: no app id");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError("no ad for an empty position id");
        }
        return null;
    }
}
