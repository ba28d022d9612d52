/*
 * Checks the TencentAds module on a test page. Native ads, reward videos, splash screens, banners
 * and interstitials are each loaded and shown, and the test reads back the views added to the
 * activity's window layout and the "status" of each callback in order. Time is moved on with
 * Page.idle and the system clock shadow, so delays, refreshes and expiry happen inside the test.
 */
package com.dorrobex.tencentads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevia.app.Page;
import com.qq.e.comm.managers.GDTADManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TencentAdsTest {

    private final Page page = new Page();
    private final TencentAds ads = new TencentAds(page.webView);
    /**
     * Child 0 of this layout is there before any ad, so each ad added shows up at index 1 or
     * later.
     */
    private final RelativeLayout window = page.activity.getWindowLayout();

    @Test
    public void theAppsStartInitialisesTheAdsSdkWithTheAppId() {
        // The app id comes from the app's start, before any module call is made.
        assertEquals("1000000000", GDTADManager.getInstance().getAppId());
    }

    @Test
    public void loadsShowsAndClosesNativeAds() throws Exception {
        // Showing id 0 before anything is loaded gives no callback at all: the status record below
        // starts with onADLoad.
        ads.jsmethod_showNative(page.call("showNative", "{id: 0}"));
        ads.jsmethod_loadNative(page.call("loadNative", "{NativeId: '3000', w: 300, h: 200, limit: 2}"));
        page.idle(1);
        // With limit 2, the ads loaded get ids 0 and 1.
        assertEquals("[0,1]", page.last().getJSONObject("ret").getJSONArray("id").toString());

        ads.jsmethod_showNative(page.call("showNative", "{id: 1, x: 10, y: 20}"));
        ads.jsmethod_showNative(page.call("showNative", "{id: 0}"));
        // Index 1 holds ad 1, which was shown first, as its 10 px left margin confirms. Ad 0 sits
        // at index 2.
        View shown = window.getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shown.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        assertEquals(10, params.leftMargin);
        assertEquals("onADLoad onADShow onADExposure onADShow onADExposure", page.statuses());
        // The last callback is for id 0, the second ad shown.
        assertEquals(1, page.last().getJSONObject("ret").getInt("id") + 1);

        // Id 7 was never loaded, so only ad 1 is removed. Closing with no ids then removes the
        // remaining ad and leaves only child 0.
        ads.jsmethod_closeNative(page.call("closeNative", "{id: [1, 7]}"));
        assertEquals(2, window.getChildCount());
        ads.jsmethod_closeNative(page.call("closeNative", "{}"));
        assertEquals(1, window.getChildCount());
    }

    @Test
    public void aNativeAdWithoutPositionGetsNoAd() throws Exception {
        ads.jsmethod_loadNative(page.call("loadNative", "{}"));
        page.idle(1);

        JSONObject error = page.last();
        assertEquals("onNoAD", error.getJSONObject("ret").getString("status"));
        // Loading with no position id answers onNoAD, with the reason under "err".
        assertEquals("no ad for an empty position id", error.getJSONObject("err").getString("NSLocalizedDescription"));
    }

    @Test
    public void showsALoadedRewardVideo() throws Exception {
        ads.jsmethod_loadRewardVideoAD(page.call("loadRewardVideoAD", "{rewardVideoID: '4000'}"));
        page.idle(1);
        ads.jsmethod_showRewardVideoAD(page.call("showRewardVideoAD", "{}"));
        // Ten seconds let the video play through to reward, completion and close.
        page.idle(10);

        assertEquals("onADLoad onVideoCached onADShow onADExpose onReward onVideoComplete onADClose", page.statuses());
    }

    @Test
    public void anExpiredRewardVideoIsOverdue() throws Exception {
        ads.jsmethod_showRewardVideoAD(page.call("showRewardVideoAD", "{}"));
        ads.jsmethod_loadRewardVideoAD(page.call("loadRewardVideoAD", "{rewardVideoID: '4000'}"));
        page.idle(1);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));

        ads.jsmethod_showRewardVideoAD(page.call("showRewardVideoAD", "{}"));

        // The first "overdue" comes from showing before any load. The second comes because 31
        // minutes pass between load and show, so the cached video has expired.
        assertEquals("overdue onADLoad onVideoCached overdue", page.statuses());
    }

    @Test
    public void splashShowsOverThePageUntilSkipped() throws Exception {
        ads.jsmethod_showSplash(page.call("showSplash", "{y: 30}"));
        page.idle(2);
        View splash = window.getChildAt(1);
        TextView ad = (TextView) ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0);
        TextView skip = splash.findViewById(R.id.skip_view);
        assertEquals("splash 2000000000000003", ad.getText().toString());
        // The skip button shows a countdown that has run for two seconds.
        assertEquals("点击跳过 4", skip.getText().toString());

        skip.performClick();

        // Skipping removes the splash from the window and closes the ad.
        assertNull(splash.getParent());
        assertEquals("onADShow onADExposure onADClose", page.statuses());
    }

    @Test
    public void splashActivityClosesOnlyOnceResumedAfterTheAd() throws Exception {
        ads.jsmethod_showSplashActivity(page.call("showSplashActivity", "{SplashPosID: '5000', splashlogo: 'fs://logo.png'}"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("5000", intent.getStringExtra("SplashPosID"));
        assertTrue(intent.getStringExtra("logo").endsWith("/logo.png"));

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        page.idle(1);
        // While paused, even after the ad is over, the screen stays open. It finishes only on the
        // next resume, with the zoom-in enter animation.
        controller.pause();
        page.idle(10);
        assertTrue(!controller.get().isFinishing());

        controller.resume();

        assertTrue(controller.get().isFinishing());
        int enter = shadowOf(controller.get()).getPendingTransitionEnterAnimationResourceId();
        assertEquals("anim/mo_tencent_anim_zoomin", controller.get().getResources().getResourceName(enter).split(":")[1]);
        assertEquals("onADShow onADExposure onADClose", page.statuses());
    }

    @Test
    public void bannerShowsRefreshesAndCloses() throws Exception {
        ads.jsmethod_showBanner(page.call("showBanner", "{refresh: 30, y: 40}"));
        // With a 30-second refresh, idling 31 seconds loads a second ad, so "#2" is shown. The
        // initial exposure, this refresh and the manual refresh give three exposures but only one
        // onADShow.
        page.idle(31);
        View banner = window.getChildAt(1);
        assertEquals("banner 2000000000000001 #2", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText().toString());

        ads.jsmethod_refreshBanner(page.call("refreshBanner", "{}"));
        page.idle(1);
        ads.jsmethod_closeBanner(page.call("closeBanner", "{}"));

        assertNull(banner.getParent());
        assertEquals("onADShow onADExposure onADExposure onADExposure onADClose", page.statuses());
    }

    @Test
    public void interstitialShowsForItsPositionAndCloses() throws Exception {
        ads.jsmethod_showInterstitialAD(page.call("showInterstitialAD", "{InterstitialID: '6000'}"));
        page.idle(1);
        ads.jsmethod_closeInterstitialAD(page.call("closeInterstitialAD", "{}"));
        // The second show gives no position, yet it shows again: the module kept "6000" from the
        // first call in InterteristalPosID.
        ads.jsmethod_showInterstitialAD(page.call("showInterstitialAD", "{}"));
        page.idle(1);

        assertEquals("6000", ads.InterteristalPosID);
        assertEquals("onVideoCached onADShow onADExposure onADClose onVideoCached onADShow onADExposure", page.statuses());
    }
}
