/*
 * Drives the mKepler module as the page would and reads each answer from the page's last callback.
 * It checks that initSDK runs once, rejects an empty app key, and that sign-in, the sign-in check
 * and sign-out answer by state. It also checks that each JD page opens with the options given, and
 * that the JD app is used only when it can be resolved. Tests share static state through
 * mKeplerDelegate.initKepler_success and the Kepler auth, which is reset before each test.
 */
package com.dorrobex.mKepler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.kepler.jd.login.KeplerApiManager;
import com.peldevia.app.Page;
import com.uzmap.pkg.uzapp.UZApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class mKeplerTest {

    private final Page page = new Page();
    private final mKepler kepler = new mKepler(page.webView);
    /**
     * Pages opened through H5 are started on the application, so its shadow collects those
     * intents.
     */
    private final ShadowApplication app = shadowOf(UZApplication.instance);

    @Before
    public void newApp() {
        // The static success flag and any auth left by an earlier test in this JVM are cleared, so
        // every test starts uninitialised and signed out.
        mKeplerDelegate.initKepler_success = 0;
        KeplerApiManager.getWebViewService().cancelAuth(page.activity);
    }

    private void init() throws Exception {
        kepler.jsmethod_initSDK(page.call("initSDK", "{}"));
        // Init answers asynchronously, so the looper runs for one second before the answer is
        // read.
        page.idle(1);
    }

    private JSONObject answer() throws Exception {
        JSONObject last = page.last();
        // A failure comes under "err" and a success under "ret", so this reads the answer wherever
        // it landed.
        return last.has("err") ? last.getJSONObject("err") : last.getJSONObject("ret");
    }

    @Test
    public void initSDKOnceThenAnswersAtOnce() throws Exception {
        init();
        kepler.jsmethod_initSDK(page.call("initSDK", "{}"));

        // Two callbacks mean the second initSDK was answered at once, with no idle, because init
        // had already succeeded.
        assertEquals(2, page.webView.callbacks.size());
        assertEquals("success", answer().getString("message"));
    }

    @Test
    public void initSDKWithAnEmptyAppKeyFails() throws Exception {
        // Setting the feature value to an empty string makes init fail its config check.
        UZApplication.instance.getAppInfo().setFeatureValue("mKepler", "appKey", "");

        init();

        assertEquals("请检查config.xml配置参数是否为空", answer().getString("message"));
        assertEquals(0, mKeplerDelegate.initKepler_success);
    }

    @Test
    public void signsInChecksAndSignsOut() throws Exception {
        kepler.jsmethod_showLogin(page.call("showLogin", "{}"));
        // Before init, showLogin fails with -3002.
        assertEquals("初始化没有完成", answer().getString("message"));
        assertEquals("-3002", answer().getString("code"));

        init();
        kepler.jsmethod_showLogin(page.call("showLogin", "{}"));
        assertEquals("1", answer().getString("code"));
        kepler.jsmethod_isLogin(page.call("isLogin", "{}"));
        assertEquals("success", answer().getString("message"));

        kepler.jsmethod_logout(page.call("logout", "{}"));
        assertEquals("取消授权成功", answer().getString("message"));
        kepler.jsmethod_isLogin(page.call("isLogin", "{}"));
        assertEquals("not login", answer().getString("message"));
        kepler.jsmethod_logout(page.call("logout", "{}"));
        // Signing out when nobody is signed in answers with code 90000.
        assertEquals("90000", answer().getString("code"));
    }

    @Test
    public void opensEachJdPageWithTheOptionsGiven() throws Exception {
        init();
        kepler.jsmethod_showItemById(page.call("showItemById", "{itemID: '42', position: '12', customParams: {a: 1}, backTagID: 'back1', actId: 'act9', ext: 'e', virtualAppkey: 'vk'}"));
        Uri item = app.getNextStartedActivity().getData();
        assertEquals("/product/42.html", item.getPath());
        assertEquals("12", item.getQueryParameter("positionId"));
        // The customParams object reaches the page URL as compact JSON text.
        assertEquals("{\"a\":1}", item.getQueryParameter("customerInfo"));
        assertEquals("back1", item.getQueryParameter("backTagID"));
        assertEquals("act9", item.getQueryParameter("actId"));
        assertEquals("e", item.getQueryParameter("ext"));
        assertEquals("vk", item.getQueryParameter("virtualAppkey"));

        kepler.jsmethod_showItemByUrl(page.call("showItemByUrl", "{url: 'https://item.jd.com/7.html'}"));
        assertEquals("/7.html", app.getNextStartedActivity().getData().getPath());
        kepler.jsmethod_openOrderList(page.call("openOrderList", "{}"));
        assertEquals("home.m.jd.com", app.getNextStartedActivity().getData().getHost());
        kepler.jsmethod_openNavigationPage(page.call("openNavigationPage", "{}"));
        assertEquals("m.jd.com", app.getNextStartedActivity().getData().getHost());
        kepler.jsmethod_openSearchResult(page.call("openSearchResult", "{searchKey: '手机'}"));
        assertEquals("手机", app.getNextStartedActivity().getData().getQueryParameter("keyword"));
        kepler.jsmethod_openShoppingCart(page.call("openShoppingCart", "{}"));
        assertEquals("p.m.jd.com", app.getNextStartedActivity().getData().getHost());

        // "top" is not a number, so parsing it fails and the exception text comes back as the
        // error. The order list still opens, as the next check shows.
        kepler.jsmethod_openOrderList(page.call("openOrderList", "{position: 'top'}"));
        assertEquals("java.lang.NumberFormatException: For input string: \"top\"", answer().getString("message"));
        assertEquals("home.m.jd.com", app.getNextStartedActivity().getData().getHost());
    }

    @Test
    public void opensTheJdAppOnlyWhereItIsInstalled() throws Exception {
        init();
        kepler.jsmethod_openSearchResult(page.call("openSearchResult", "{searchKey: 'ipad', isOpenByH5: false}"));
        // With isOpenByH5 false and no JD app installed, the page's activity starts nothing.
        assertNull(shadowOf(page.activity).getNextStartedActivity());

        // Registers a JD app activity that answers VIEW intents with the openapp.jdmobile scheme,
        // so the module now finds the app and opens it instead of a web page.
        ComponentName jdApp = new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.OpenAppActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("openapp.jdmobile");
        shadowOf(page.activity.getPackageManager()).addActivityIfNotPresent(jdApp);
        shadowOf(page.activity.getPackageManager()).addIntentFilterForActivity(jdApp, filter);
        kepler.jsmethod_showItemById(page.call("showItemById", "{itemID: '42', isOpenByH5: false}"));

        // The app link carries its target as JSON in the "params" query value.
        JSONObject params = new JSONObject(shadowOf(page.activity).getNextStartedActivity().getData().getQueryParameter("params"));
        assertEquals("productDetail", params.getString("des"));
        assertEquals("42", params.getString("skuId"));
    }
}
