/*
 * Stand-in for the Tencent ads SDK's UnifiedInterstitialAD (the ad service can't be had here): loads an ad for
 * its position (receive, video cached), shows it (opened, exposure) and closes it (closed); once destroyed it
 * shows nothing more.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTADManager.refuse(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                loaded = true;
                listener.onVideoCached();
                listener.onADReceive();
            }
        });
    }

    /**
     * Only the listener hears of it in this stub; the Tencent SDK puts the ad on screen.
     */
    public void show() {
        if (loaded && !shown) {
            shown = true;
            listener.onADOpened();
            listener.onADExposure();
        }
    }

    public void showAsPopupWindow() {
        show();
    }

    public void close() {
        if (shown) {
            shown = false;
            listener.onADClosed();
        }
    }

    public void destroy() {
        loaded = false;
        shown = false;
    }
}
