/*
 * Stand-in for the Tencent ads SDK's RewardVideoAD (the ad service can't be had here): a loaded video can be
 * shown until its expiry time (30 minutes after loading); it then plays for 5 seconds and reports show,
 * exposure, reward, completion and close.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {

    static final long VALID_MILLIS = 30 * 60 * 1000;
    static final long VIDEO_MILLIS = 5000;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTADManager.refuse(posId);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** Where no video has loaded, 0. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (expireTimestamp == 0 || SystemClock.elapsedRealtime() >= expireTimestamp) {
            listener.onError(new AdError("the video has expired or not loaded"));
            return;
        }
        expireTimestamp = 0;
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + "-" + SystemClock.elapsedRealtime());
                listener.onReward(reward);
                listener.onVideoComplete();
                listener.onADClose();
            }
        }, VIDEO_MILLIS);
    }
}
