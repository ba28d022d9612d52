/*
 * Stand-in for the Tencent ads SDK's UnifiedBannerView (the ad service can't be had here): a banner that
 * loads an ad for its position (receive, exposure), loads a new one every refresh seconds until destroyed,
 * and reports a click on it.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView ad;
    private int refreshSeconds;
    private int loads;

    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            AdError error = GDTADManager.refuse(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            ad.setText("banner " + posId + " #" + ++loads);
            listener.onADReceive();
            listener.onADExposure();
            if (refreshSeconds > 0) {
                handler.postDelayed(this, refreshSeconds * 1000L);
            }
        }
    };

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        ad = new TextView(activity);
        addView(ad);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UnifiedBannerView.this.listener.onADClicked();
            }
        });
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        handler.removeCallbacks(load);
        handler.post(load);
    }

    public void destroy() {
        handler.removeCallbacks(load);
        removeAllViews();
    }
}
