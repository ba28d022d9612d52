/*
 * Stand-in for the MSA SDK's MdidSdkHelper, the device's OAID service. It acts as a device that supports OAID:
 * a random id is issued once per install and kept in the app's preferences. A test may set it to a device
 * without support.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {

    public static boolean supported = true;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (!supported) {
            listener.OnSupport(false, () -> "");
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences("msa", Context.MODE_PRIVATE);
        if (!prefs.contains("oaid")) {
            prefs.edit().putString("oaid", UUID.randomUUID().toString()).apply();
        }
        String oaid = prefs.getString("oaid", "");
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
