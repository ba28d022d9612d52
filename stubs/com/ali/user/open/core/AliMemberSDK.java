/*
 * Stand-in for the Alibaba member SDK's AliMemberSDK (Taobao's accounts can't be had here): once initialised
 * with a context it gives its services (UccService, TbAuthService, StorageService).
 */
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.service.StorageService;
import com.ali.user.open.tbauth.TbAuthService;
import com.ali.user.open.ucc.UccService;

import java.util.HashMap;
import java.util.Map;

public class AliMemberSDK {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static void init(Context context, String localSite, InitResultCallback callback) {
        if (context == null) {
            callback.onFailure(10001, "context is null");
            return;
        }
        SERVICES.put(UccService.class, new UccService());
        SERVICES.put(TbAuthService.class, new TbAuthService());
        SERVICES.put(StorageService.class, new StorageService(context));
        callback.onSuccess();
    }

    /** The service of that class, or null before init. */
    public static <T> T getService(Class<T> service) {
        return service.cast(SERVICES.get(service));
    }
}
