/*
 * Asks the MdidSdkHelper SDK for the device's OAID: getOAID starts InitSdk with this object as its
 * listener, and the SDK's OnSupport call passes the id and the support flag on to the
 * AppIdsUpdater given at construction.
 */
package com.tools.oaidtool.helpers;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 通过设备的 OAID 服务(MSA)获取 OAID，结果经 AppIdsUpdater 回调
 */
public class DevicesIDsHelper implements IIdentifierListener {

    private final AppIdsUpdater _listener;

    public DevicesIDsHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getOAID(Context cxt) {
        MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier yields an empty string rather than a NullPointerException, and with a
        // null listener the result is dropped.
        String oaid = _supplier != null ? _supplier.getOAID() : "";
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid, isSupport);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, boolean isSupport);
    }
}
