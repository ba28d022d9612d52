/*
 * Initializes the ad SDK manager at application startup, using the app ID from the module's
 * feature config.
 */
package com.dorrobex.tencentads;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class TencentApp extends ApplicationDelegate {
    /**
     * Reads the APPID value under the tencentAds feature and passes it to initWith unchanged.
     */
    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {

        //广告集成初始化
        GDTADManager.getInstance().initWith(context, appInfo.getFeatureValue("tencentAds", "APPID"));
    }
}
