/*
 * Connects a hybrid app's JavaScript layer to an ad SDK. Each jsmethod_ method reads its arguments
 * from a UZModuleContext and drives one kind of ad object: native express, rewarded video, splash,
 * banner or interstitial. Events come back as JSON objects whose "status" field names the event.
 * Native express ads live in parallel lists indexed by a running counter, so an ad can be shown or
 * closed by number only after its load has reported that id. Native and interstitial events go to
 * the context saved by the latest load or show call, while rewarded and banner listeners answer
 * the call that created them.
 */
package com.dorrobex.tencentads;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the native express load and media listeners itself, so the overridden callbacks below
 * serve every native batch from every loadNative call.
 */
public class TencentAds extends UZModule implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener {
    /**
     * Default placement IDs are looked up through getFeatureValue under the "tencentAds" feature
     * when the module is constructed. The banner and splash methods fall back to them whenever the
     * caller passes an empty ID, and the banner and interstitial methods may overwrite the
     * non-final ones for the rest of the module's life.
     */
    String BannerPosID = getFeatureValue("tencentAds", "BannerPosID");
    String InterteristalPosID = getFeatureValue("tencentAds", "InterteristalPosID");
    final String SplashPosID = getFeatureValue("tencentAds", "SplashPosID");
    /**
     * Gate for the banner's "onADShow" event. "1" lets the next received banner report once and
     * flips to "2", so later receives stay silent until closeBanner sets it back to "1".
     */
    String bannerShowState = "1";
    static final int ACTIVITY_REQUEST_CODE_A = 100;

    /**
     * Static, so code outside this instance can reach the context of the latest showSplashActivity
     * call; this class only writes it.
     */
    public static UZModuleContext mJsCallback;

    private UZModuleContext loadNativeCallback;  //原生广告
    private UZModuleContext rewardCallback;  //激励视频
    private UZModuleContext mJsuninsCallback;  //插屏回调
    private UZModuleContext mJsBannerCallback;  //Banner回调
    private RewardVideoAD rewardVideoAD;
    /**
     * An ad's position in this list is the id handed to JavaScript, and rlps holds the layout
     * params for the same positions. Event callbacks find an id with indexOf, which gives -1 for a
     * view not in the list.
     */
    private final List<NativeExpressADView> mAdViewList = new ArrayList<>(); //用来存放原生广告View的list
    private final List<RelativeLayout.LayoutParams> rlps = new ArrayList<>();
    /**
     * Ids already passed to showNative. showNative refuses any id listed here, so each loaded ad
     * is inserted at most once.
     */
    private final List<Integer> ids = new ArrayList<>();
    private String newInterstitialId;
    /**
     * count is the next id to assign and id_load holds every id assigned so far. Both grow across
     * loads and are not reset here, so ids from earlier batches keep their numbers.
     */
    int count = 0;
    List<Integer> id_load = new ArrayList<>();
    /**
     * Size template from the latest loadNative call. onADLoaded copies it for each ad, so a batch
     * takes whatever size was requested most recently when it arrives.
     */
    RelativeLayout.LayoutParams rlp;


    public TencentAds(UZWebView webView) {
        super(webView);
    }

    // 请求广告
    public void jsmethod_loadNative(final UZModuleContext moduleContext) {
        loadNativeCallback = moduleContext;

        int w = moduleContext.optInt("w");
        String NativeId = moduleContext.optString("NativeId");

        // A missing or zero width becomes MATCH_PARENT (-1), which is passed both to the layout
        // params and to ADSize.
        if (w == 0) {
            w = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Height defaults to 100 when absent, and an explicit 0 becomes WRAP_CONTENT (-2).
        // Example: {w:0,h:0} gives ADSize(-1,-2).
        int h = moduleContext.optInt("h", 100);
        if (h == 0) {
            h = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.height = h;

        NativeExpressAD mNativeExpressAD = new NativeExpressAD(context(), new ADSize(w, h), NativeId, this);
        mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(moduleContext.optBoolean("videoMuted", true))
                .setDetailPageMuted(moduleContext.optBoolean("detailPageVideoMuted", false))
                .build());

        // Asks the SDK for "limit" ads, 3 by default, in one request.
        mNativeExpressAD.loadAD(moduleContext.optInt("limit", 3));
    }

    // 展示
    public void jsmethod_showNative(final UZModuleContext moduleContext) {
        // id must be one reported by onADLoaded; x and y become the ad's left and top margins.
        int id = moduleContext.optInt("id", 0);
        int x = moduleContext.optInt("x", 0);
        int y = moduleContext.optInt("y", 0);
        String fixedOn;
        boolean fixed;

        // Ignores, without any reply, an id that is already shown or outside the loaded list. The
        // id is recorded before rendering, so a repeated call returns early even if rendering
        // never completes.
        if (ids.contains(id) || id < 0 || id >= mAdViewList.size()) {
            return;
        }
        ids.add(id);

        NativeExpressADView nativeExpressADView = mAdViewList.get(id);

        fixedOn = moduleContext.optString("fixedOn");
        fixed = moduleContext.optBoolean("fixed", true);

        // The stored per-ad params are changed in place, so the margins stay on that object.
        RelativeLayout.LayoutParams the_rlp = rlps.get(id);
        the_rlp.leftMargin = x;
        the_rlp.topMargin = y;

        // The view is inserted into the window first and then rendered, and onRenderSuccess
        // reports "onADShow" when rendering completes. fixedOn and fixed pass through unchanged,
        // with fixed defaulting to true.
        insertViewToCurWindow(nativeExpressADView, the_rlp, fixedOn, fixed, true);
        nativeExpressADView.render();
    }

    //    关闭
    public void jsmethod_closeNative(UZModuleContext moduleContext) {
        // With a non-empty "id" array, only those ads are destroyed and removed, and out-of-range
        // ids are skipped. Otherwise every ad ever loaded is destroyed and removed.
        List<Integer> removeList = removeOverlayIds(moduleContext);
        if (removeList != null) {
            for (int i = 0; i < removeList.size(); i++) {
                int id = removeList.get(i);
                if (id < 0 || id >= mAdViewList.size()) {
                    continue;
                }
                NativeExpressADView nativeExpressADView = mAdViewList.get(id);
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                    removeViewFromCurWindow(nativeExpressADView);
                }
            }

        } else {//close all
            // Walks id_load, which holds every assigned id, including ads already closed by
            // earlier calls.
            for (int i = 0; i < id_load.size(); i++) {
                NativeExpressADView nativeExpressADView = mAdViewList.get(id_load.get(i));
                nativeExpressADView.destroy();
                removeViewFromCurWindow(nativeExpressADView);
            }
        }

    }


    @Override //广告加载失败的回调
    public void onNoAD(AdError adError) {
        // Reports a failed native load with the SDK's message under "NSLocalizedDescription". The
        // last argument is true here, while every per-ad event passes false.
        JSONObject Jobj = new JSONObject();
        JSONObject error = new JSONObject();
        try {
            Jobj.put("status", "onNoAD");
            error.put("NSLocalizedDescription", adError.getErrorMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.error(Jobj, error, true);
    }

    @Override //广告被点击的回调
    public void onADClicked(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onADClick");
            // The id sent back is the ad's index in mAdViewList, the same number that showNative
            // and closeNative take.
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override //广告被关闭的回调
    public void onADClosed(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onADClose");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override //广告成功展示的回调
    public void onADExposure(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onADExposure");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override //拉取到AD的回调
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Appends the batch and gives each ad the next counter value as its id, plus its own copy
        // of rlp. Example: a first batch of 3 gets ids 0, 1 and 2, and a second batch of 2 gets 3
        // and 4.
        mAdViewList.addAll(adList); // 保存广告
        for (NativeExpressADView nativeExpressADView : adList) {
            rlps.add(new RelativeLayout.LayoutParams(rlp));
            id_load.add(count);
            count++;
        }
        JSONObject Jobj = new JSONObject();
        // The reply lists id_load, so it holds every id assigned so far rather than just this
        // batch; after the second batch above it is [0,1,2,3,4].
        JSONArray ids = new JSONArray(id_load);
        try {
            Jobj.put("id", ids);
            Jobj.put("status", "onADLoad");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);

    }

    @Override //广告被渲染出来的回调
    public void onRenderSuccess(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            // For native ads, "onADShow" means rendering finished, which follows the render() call
            // in showNative.
            Jobj.put("status", "onADShow");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override //广告渲染失败的回调
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onVideoInit(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onVideoInit");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override
    public void onVideoLoading(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onVideoLoading");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override
    public void onVideoReady(NativeExpressADView adView, long l) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onVideoReady");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override
    public void onVideoStart(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onVideoStart");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override
    public void onVideoPause(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onVideoPause");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override
    public void onVideoComplete(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onVideoComplete");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    /**
     * Unlike the other video events, no id is attached, and true is passed as the last argument,
     * as in onNoAD.
     */
    @Override
    public void onVideoError(NativeExpressADView adView, AdError adError) {
        JSONObject Jobj = new JSONObject();
        JSONObject error = new JSONObject();
        try {
            Jobj.put("status", "onVideoError");
            error.put("NSLocalizedDescription", adError.getErrorMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.error(Jobj, error, true);
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onVideoPageOpen");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override
    public void onVideoPageClose(NativeExpressADView adView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onVideoPageClose");
            Jobj.put("id", mAdViewList.indexOf(adView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("status", "onVideoCache");
            Jobj.put("id", mAdViewList.indexOf(nativeExpressADView));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadNativeCallback.success(Jobj, false);
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    //获取要关闭的广告id
    public List<Integer> removeOverlayIds(UZModuleContext moduleContext) {
        // Returns null both when "id" is absent and when it is an empty array, which closeNative
        // treats as close all. Example: {id:[0,2]} gives [0,2], while {id:[]} gives null.
        List<Integer> idlist = null;
        JSONArray cbIds = moduleContext.optJSONArray("id");
        if (cbIds != null && cbIds.length() > 0) {
            idlist = new ArrayList<Integer>();
            for (int i = 0; i < cbIds.length(); i++) {
                // optInt turns a non-numeric entry into 0, so such an entry targets ad 0.
                idlist.add(cbIds.optInt(i));
            }
        }
        return idlist;
    }


    /**
     * 激励视频
     */


    public void jsmethod_loadRewardVideoAD(final UZModuleContext moduleContext) {

        // Stored so that showRewardVideoAD can answer the loading call when no valid ad is ready.
        // The listener below reports to this call's moduleContext directly.
        rewardCallback = moduleContext;
        boolean volumeOn = moduleContext.optBoolean("volumeOn", false);
        String rewardVideoID = moduleContext.optString("rewardVideoID");


        // Each event reports only its name in "status"; onReward does not forward the reward map.
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {


            @Override
            public void onADExpose() {

                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("status", "onADExpose");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(Jobj, false);

            }

            @Override
            public void onVideoCached() {
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("status", "onVideoCached");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(Jobj, false);

            }

            @Override
            public void onVideoComplete() {
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("status", "onVideoComplete");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(Jobj, false);

            }

            @Override
            public void onADLoad() {
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("status", "onADLoad");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(Jobj, false);

            }

            @Override
            public void onReward(Map<String, Object> map) {
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("status", "onReward");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(Jobj, false);
            }

            @Override
            public void onError(AdError adError) {
                JSONObject Jobj = new JSONObject();
                JSONObject error = new JSONObject();
                try {
                    Jobj.put("status", "onNoAD");
                    error.put("NSLocalizedDescription", adError.getErrorMsg());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Load or playback errors use the same "onNoAD" status as a failed native load,
                // along with the SDK message.
                moduleContext.error(Jobj, error, true);

            }

            @Override
            public void onADShow() {
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("status", "onADShow");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(Jobj, false);

            }

            @Override
            public void onADClick() {
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("status", "onADClick");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(Jobj, false);
            }

            @Override
            public void onADClose() {
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("status", "onADClose");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(Jobj, false);

            }
        };

        // A new RewardVideoAD replaces any earlier one, so showRewardVideoAD plays the most recent
        // load. volumeOn defaults to false.
        rewardVideoAD = new RewardVideoAD(context(), rewardVideoID, rewardVideoADListener, volumeOn);
        rewardVideoAD.loadAD();

    }

    public void jsmethod_showRewardVideoAD(final UZModuleContext moduleContext) {

        // Plays only when an ad exists and at least one second remains before its expiry
        // timestamp, compared against elapsedRealtime. Example: with expiry 50000 ms and now 49200
        // ms, 49200 < 49000 is false, so "overdue" is sent.
        if (rewardVideoAD != null && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
            rewardVideoAD.showAD();
        } else {
            // "overdue" goes to the loading call's context when one exists, otherwise to this
            // call; it also covers a show request made before any load.
            JSONObject Jobj = new JSONObject();
            try {
                Jobj.put("status", "overdue");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            (rewardCallback != null ? rewardCallback : moduleContext).success(Jobj, false);
        }
    }

    //开屏广告
    public void jsmethod_showSplash(final UZModuleContext moduleContext) {
        // An empty "SplashPosID" argument falls back to the configured default.
        String pos = moduleContext.optString("SplashPosID").isEmpty() ? SplashPosID : moduleContext.optString("SplashPosID");

        // The splash object is only constructed here, and this method sends no reply of its own.
        new TencentSplash(TencentAds.this, moduleContext, (UZAppActivity) this.activity(), pos);
    }


    //开屏广告挂件
    public void jsmethod_showSplashActivity(UZModuleContext moduleContext) {

        // Saved statically before the activity starts, since the intent passes no context to
        // SplashActivity.
        mJsCallback = moduleContext;

        //开屏广告挂件UI
        int in = UZResourcesIDFinder.getResIdID("mo_tencent_anim_zoomin");
        // Resource ids for the zoom-in and zoom-out animations, used as the enter and exit
        // transition after startActivity.
        int out = UZResourcesIDFinder.getResIdID("mo_tencent_anim_zoomout");
        // Both image arguments are resolved to real paths with makeRealPath before they go into
        // the intent.
        String splashholderimg = moduleContext.makeRealPath(moduleContext.optString("splashholderimg"));
        String logo = moduleContext.optString("splashlogo");
        String logopath = moduleContext.makeRealPath(logo);

        Intent intent = new Intent(this.context(), SplashActivity.class);
        // The intent carries the placement ID, with the same empty-argument fallback as
        // showSplash.
        intent.putExtra("SplashPosID", moduleContext.optString("SplashPosID").isEmpty() ? SplashPosID : moduleContext.optString("SplashPosID"));

        // logo comes from optString, and the extra is added only when it is non-null.
        if (logo != null) {
            intent.putExtra("logo", logopath);
        }
        intent.putExtra("splashholder", splashholderimg);
        startActivity(intent);
        // overridePendingTransition comes right after startActivity so it applies to that
        // transition.
        activity().overridePendingTransition(in, out);

    }

    //   banner广告
    UnifiedBannerView UnifiedBv;

    /**
     * Creates and inserts the banner only when none exists. A later call while one is live changes
     * only mJsBannerCallback and BannerPosID, and the live banner's listener keeps answering the
     * first call's context.
     */
    public void jsmethod_showBanner(final UZModuleContext moduleContext) {
        mJsBannerCallback = moduleContext;

        int x = moduleContext.optInt("x", 0);
        int y = moduleContext.optInt("y", 0);
        int w = moduleContext.optInt("w");
        int h = moduleContext.optInt("h");
        int refresh = moduleContext.optInt("refresh", 30);

        // Unlike loadNative, a zero height here also becomes MATCH_PARENT.
        if (w == 0) {
            w = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (h == 0) {
            h = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.leftMargin = x;
        rlp.topMargin = y;
        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed", true);

        // A non-empty argument replaces BannerPosID for later calls as well, so the last ID given
        // stays the default.
        BannerPosID = moduleContext.optString("BannerPosID").isEmpty() ? BannerPosID : moduleContext.optString("BannerPosID");

        if (UnifiedBv == null) {

            UnifiedBv = new UnifiedBannerView(this.activity(), BannerPosID, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {

                    JSONObject Jobj = new JSONObject();
                    JSONObject error = new JSONObject();
                    try {
                        Jobj.put("status", "onNoAD");
                        error.put("NSLocalizedDescription", adError.getErrorMsg());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.error(Jobj, error, true);

                }

                @Override
                public void onADReceive() {
                    // onADReceive can fire again for the same banner, but the state gate limits
                    // "onADShow" to once per banner.
                    if (bannerShowState.equals("1")) {
                        JSONObject Jobj = new JSONObject();
                        try {
                            Jobj.put("status", "onADShow");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        moduleContext.success(Jobj, false);
                        bannerShowState = "2";
                    }

                }

                @Override
                public void onADExposure() {
                    JSONObject Jobj = new JSONObject();
                    try {
                        Jobj.put("status", "onADExposure");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(Jobj, false);
                }

                @Override
                public void onADClosed() {

                    JSONObject Jobj = new JSONObject();
                    try {
                        Jobj.put("status", "onADClose");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(Jobj, false);
                }

                @Override
                public void onADClicked() {
                    JSONObject Jobj = new JSONObject();
                    try {
                        Jobj.put("status", "onADClick");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(Jobj, false);
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            });

            // refresh defaults to 30 and is set before the first load.
            UnifiedBv.setRefresh(refresh);
            UnifiedBv.loadAD();

            // The view is inserted right after loadAD is called, before any ad has been received.
            insertViewToCurWindow(UnifiedBv, rlp, fixedOn, fixed, true);

        }
    }

    //刷新Banner
    public void jsmethod_refreshBanner(UZModuleContext moduleContext) {
        // Has no effect when no banner is live, and sends no reply either way.
        if (UnifiedBv != null) {
            UnifiedBv.loadAD();
        }
    }

    //关闭Banner
    public void jsmethod_closeBanner(UZModuleContext moduleContext) {
        // Destroys, removes and forgets the banner. It then sends a final "onADClose" with true to
        // the last showBanner context and rearms the onADShow gate for the next banner.
        if (UnifiedBv != null) {
            UnifiedBv.destroy();
            removeViewFromCurWindow(UnifiedBv);
            UnifiedBv = null;

            JSONObject Jobj = new JSONObject();
            try {
                Jobj.put("status", "onADClose");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            mJsBannerCallback.success(Jobj, true);
            bannerShowState = "1";
        }
    }

    //  插屏广告
    UnifiedInterstitialAD Unifiediad;

    /**
     * Closes and destroys any previous interstitial before building a new one, so at most one
     * exists. The listener shows the ad as soon as it is received, either as a popup or full
     * screen.
     */
    private UnifiedInterstitialAD getUnifiedIAD(final boolean popupWindow) {
        if (Unifiediad != null) {
            Unifiediad.close();
            Unifiediad.destroy();
            Unifiediad = null;
        }
        // newInterstitialId must already be set, which showInterstitialAD does. An ID of two
        // characters or fewer, such as the default "0", leaves InterteristalPosID unchanged, while
        // a longer one replaces it for later calls.
        if (newInterstitialId.length() > 2) {
            InterteristalPosID = newInterstitialId;
        }
        Unifiediad = new UnifiedInterstitialAD(activity(), InterteristalPosID,
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // popupWindow is captured from the call that built this listener.
                        if (popupWindow) {
                            Unifiediad.showAsPopupWindow();
                        } else {
                            Unifiediad.show();
                        }

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        JSONObject Jobj = new JSONObject();
                        JSONObject error = new JSONObject();

                        try {
                            // The names are swapped compared with the other handlers: error holds
                            // the status and Jobj holds the message. They are passed in that
                            // order, so JavaScript receives the same shape as elsewhere.
                            error.put("status", "onNoAD");
                            Jobj.put("NSLocalizedDescription", adError.getErrorMsg());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Events go to mJsuninsCallback, the context of the latest
                        // showInterstitialAD call.
                        mJsuninsCallback.error(error, Jobj, true);
                    }

                    @Override
                    public void onADOpened() {
                        JSONObject Jobj = new JSONObject();
                        try {
                            Jobj.put("status", "onADShow");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mJsuninsCallback.success(Jobj, false);
                    }

                    @Override
                    public void onADExposure() {
                        JSONObject Jobj = new JSONObject();
                        try {
                            Jobj.put("status", "onADExposure");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mJsuninsCallback.success(Jobj, false);
                    }

                    @Override
                    public void onADClicked() {
                        JSONObject Jobj = new JSONObject();
                        try {
                            Jobj.put("status", "onADClick");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mJsuninsCallback.success(Jobj, false);
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADClosed() {
                        JSONObject Jobj = new JSONObject();
                        try {
                            Jobj.put("status", "onADClose");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mJsuninsCallback.success(Jobj, false);
                    }

                    @Override
                    public void onVideoCached() {
                        JSONObject Jobj = new JSONObject();
                        try {
                            Jobj.put("status", "onVideoCached");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mJsuninsCallback.success(Jobj, false);
                    }
                });
        return Unifiediad;
    }

    public void jsmethod_showInterstitialAD(final UZModuleContext moduleContext) {
        mJsuninsCallback = moduleContext;

        // PopupWindow defaults to true, which picks showAsPopupWindow over show.
        boolean popupWindow = moduleContext.optBoolean("PopupWindow", true);
        newInterstitialId = moduleContext.optString("InterstitialID", "0");

        // loadAD only starts the request; the ad is displayed from onADReceive, not here.
        getUnifiedIAD(popupWindow).loadAD();

    }

    //关闭
    public void jsmethod_closeInterstitialAD(UZModuleContext moduleContext) {
        // Without a live interstitial this does nothing and sends no reply; otherwise it closes,
        // destroys and clears the interstitial.
        if (Unifiediad != null) {
            Unifiediad.close();
            Unifiediad.destroy();
            Unifiediad = null;

        }
    }
}
