/*
 * Creates one native express ad slot for a script call. It reads position, size and placement
 * options from the call, inflates a layout with an empty container, inserts that layout into the
 * current window before any ad arrives, and requests a single ad. The ad SDK then drives the
 * object through its listener callbacks: a loaded ad view is placed into the container and
 * rendered, and each lifecycle or video event is reported back through the same module context as
 * a JSON object tagged with adCount. The layout is torn down by the SDK's close callback, by
 * close, or on load failure, where isFail stops close from removing it a second time.
 */
package com.dorrobex.tencentads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener {
    private final UZModuleContext nativeCallback;
    private final TencentAds tencentAds;
    /**
     * Set only by onNoAD; once true, close skips removing the layout and destroying the view,
     * because onNoAD has already removed the layout.
     */
    boolean isFail=false;
    int width;
    boolean fixed;
    String fixedOn;
    RelativeLayout.LayoutParams layoutParams;
    private final ViewGroup container;
    /**
     * The ad view currently shown; it is destroyed and replaced on each load and destroyed by
     * close.
     */
    private NativeExpressADView nativeExpressADView;
    private RelativeLayout layout;
    /**
     * Echoed as "id" in every event this object reports, so the receiver can match events to this
     * slot.
     */
    int adCount;

    public NativeAd(TencentAds tencentAds, UZModuleContext moduleContext, int count, UZAppActivity mContext) {
        nativeCallback=moduleContext;
        adCount=count;
        this.tencentAds=tencentAds;
        LayoutInflater lInflater = mContext.getLayoutInflater();
        layout = (RelativeLayout) lInflater.inflate(
                R.layout.mo_tencent_native, null);
        container =  layout.findViewById(R.id.container);
        int x = moduleContext.optInt("x", 0);
        int y = moduleContext.optInt("y", 0);
        width = moduleContext.optInt("w");
        String NativeId=moduleContext.optString("NativeId");
        // A w of 0 becomes MATCH_PARENT, and an h of 0 becomes WRAP_CONTENT, while a missing h
        // defaults to 100. For example, w=0 and h=0 give a full-width, content-high slot, and the
        // same constant values are passed on to ADSize.
        if (width == 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        int height = moduleContext.optInt("h", 100);
        if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        layoutParams.height = height;
        fixedOn = moduleContext.optString("fixedOn");
        // fixed defaults to true when absent; fixedOn and fixed are passed unchanged to
        // insertViewToCurWindow.
        fixed = moduleContext.optBoolean("fixed", true);
        ADSize adSize=new ADSize(width,height);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext,
                adSize, NativeId, this);
        // Video ads autoplay only on Wi-Fi. Muting defaults to on in the feed and off on the
        // detail page unless the call sets videoMuted or detailPageVideoMuted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(moduleContext.optBoolean("videoMuted", true))
                .setDetailPageMuted(
                        moduleContext.optBoolean("detailPageVideoMuted", false))
                .build());
        // Requests one ad; the result arrives later through onADLoaded or onNoAD, so the layout
        // inserted next stays empty until then.
        nativeExpressAD.loadAD(1);
        tencentAds.insertViewToCurWindow(layout, layoutParams, fixedOn, fixed, true);
    }
    /**
     * Removes the layout and destroys the ad view unless loading failed. If report is true, it
     * then sends an onADClose event to the script, even though the SDK itself did not close the
     * ad.
     */
    public  void close(boolean report){
        if(!isFail){
            tencentAds.removeViewFromCurWindow(layout);
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
        }
        if(report){
            final JSONObject object = new JSONObject();
            try {
                object.put("status", "onADClose");
                object.put("id",adCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nativeCallback.success(object,false);
        }
    }

    /**
     * Each click is forwarded as an onADClick event; like every other event here, it goes through
     * the same module context with false as the second argument.
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

        final JSONObject object = new JSONObject();
        try {
            object.put("status", "onADClick");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    /**
     * Handles a close that starts in the SDK. It empties and hides the container, so a later
     * onADLoaded must make it visible again, then detaches and destroys the view and drops the
     * layout reference before reporting onADClose.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        tencentAds.removeViewFromCurWindow(layout);
        nativeExpressADView.destroy();
        layout=null;
        final JSONObject object = new JSONObject();
        try {
            object.put("status", "onADClose");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = list.get(list.size() - 1);
        container.addView(nativeExpressADView);
        nativeExpressADView.render();
        final JSONObject object = new JSONObject();
        try {
            object.put("status", "onADLoad");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    /**
     * Render success and failure, overlay open and close, and leaving the application are not
     * reported to the script.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        final JSONObject object = new JSONObject();
        try {
            object.put("status", "onADExposure");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * On load failure, marks the slot failed and removes the still-empty layout. It then reports
     * onNoAD through error, with the SDK message under NSLocalizedDescription.
     */
    @Override
    public void onNoAD(AdError adError) {
        isFail=true;
        tencentAds.removeViewFromCurWindow(layout);
        final JSONObject object = new JSONObject();
        final JSONObject error = new JSONObject();
        try {
            object.put("status", "onNoAD");
            object.put("id",adCount);
            error.put("NSLocalizedDescription", adError.getErrorMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.error(object, error, false);
    }

    /**
     * Video playback events are reported under the key playstatus rather than status, each with
     * the slot id.
     */
    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        final JSONObject object = new JSONObject();
        try {
            object.put("playstatus", "onVideoComplete");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    /**
     * The AdError is not included; only playstatus and id are sent, through success.
     */
    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        final JSONObject object = new JSONObject();
        try {
            object.put("playstatus", "onVideoError");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
        final JSONObject object = new JSONObject();
        try {
            object.put("playstatus", "onVideoInit");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        final JSONObject object = new JSONObject();
        try {
            object.put("playstatus", "onVideoLoading");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        final JSONObject object = new JSONObject();
        try {
            object.put("playstatus", "onVideoPageClose");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        final JSONObject object = new JSONObject();
        try {
            object.put("playstatus", "onVideoPageOpen");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
        final JSONObject object = new JSONObject();
        try {
            object.put("playstatus", "onVideoPause");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        final JSONObject object = new JSONObject();
        try {
            object.put("playstatus", "onVideoReady");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
        final JSONObject object = new JSONObject();
        try {
            object.put("playstatus", "onVideoStart");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }

    /**
     * Unlike the other video events, caching is reported under status.
     */
    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
        final JSONObject object = new JSONObject();
        try {
            object.put("status", "onVideoCached");
            object.put("id",adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(object,false);
    }
}
