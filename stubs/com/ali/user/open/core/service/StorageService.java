/*
 * Stand-in for the Alibaba member SDK's StorageService: the app key of the app's security store, which the
 * app's owner puts in the manifest's meta-data "com.alibaba.app.appkey".
 */
package com.ali.user.open.core.service;

import android.content.Context;
import android.content.pm.PackageManager;

public class StorageService {

    private final Context context;

    public StorageService(Context context) {
        this.context = context;
    }

    public String getAppKey() {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null ? meta.getString("com.alibaba.app.appkey", "") : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
