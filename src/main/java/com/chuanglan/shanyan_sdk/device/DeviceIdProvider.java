/*
 * Reads a device identifier through a manufacturer-specific DeviceSource on a background thread
 * and saves it in shared preferences under SpHelper.DEVICE_ID_KEY. Each requestDeviceId call
 * re-runs init, which stores the application context and asks the source whether it is supported
 * and then whether it is enabled. The read happens only when both checks pass; otherwise null is
 * saved, and if an exception escapes, nothing is stored.
 */
package com.chuanglan.shanyan_sdk.device;

import android.content.Context;
import android.os.Build;

import com.chuanglan.shanyan_sdk.utils.SpHelper;

public class DeviceIdProvider {

	/**
	 * Chosen from the upper-cased Build.MANUFACTURER and may be null, which the methods below
	 * guard against, leaving the provider unsupported.
	 */
	private DeviceSource deviceSource = DeviceSourceFactory.create(Build.MANUFACTURER.toUpperCase());
	private Context context;
	private boolean supported = false;
	private boolean enabled = false;
	private static DeviceIdProvider instance;

	public static DeviceIdProvider getInstance() {
		if (instance == null) {
			instance = new DeviceIdProvider();
		}
		return instance;
	}

	private void init(Context context) {
		if (deviceSource != null && context != null) {
			this.context = context.getApplicationContext();
		}
		// Exceptions thrown by isSupported are swallowed and count as unsupported, but an
		// exception from isEnabled propagates up to the thread's catch.
		supported = isSupport();
		if (supported) {
			enabled = deviceSource.isEnabled(this.context);
		}
	}

	private boolean isSupport() {
		boolean isSupport = false;
		try {
			if (context != null && deviceSource != null) {
				isSupport = deviceSource.isSupported(context);
			}
		} catch (Throwable e) {
		}
		return isSupport;
	}

	private String getAaId() {
		String id = null;
		try {
			if (context != null && deviceSource != null && enabled) {
				id = deviceSource.readDeviceId(context);
			}
		} catch (Throwable e) {
		}
		return id;
	}

    private String getDeviceId(Context context) {
        // init runs on every call, so support and enabled state are rechecked each time rather
        // than cached.
        init(context);
        if (enabled) {
            return getAaId();
        }else {
            return null;
        }
    }

	public void requestDeviceId(final Context context){
		new Thread(new Runnable() {	
			@Override
			public void run() {
				try {
					String deviceId = DeviceIdProvider.this.getDeviceId(context);
					// A null identifier is stored as well, replacing any earlier value.
					SpHelper.putString(context,SpHelper.DEVICE_ID_KEY,deviceId);
				}catch (Exception e){
				}
			}
		}).start();
	}
}
