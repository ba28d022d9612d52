/*
 * Robolectric tests drive TbkUnion's jsmethod_ entry points through a Page, which builds each call
 * from a method name and a JSON-like argument string and records the answers. page.last() gives
 * the latest answer, and page.openStarted() gives the activity a call launched. A @Before step
 * resets static SDK state before each test: the UCC login singleton, the trade SDK's context, the
 * session and TbkUnion.hookPrefix. Without it, these statics would carry over from earlier tests.
 * Most tests call initSdk first, and those that check the uninitialised path make their calls
 * before it.
 */
package com.tools.tbkunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.alibcucclogin.AlibcUccLogin;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.alibaba.triver.container.TriverMainActivity;
import com.ali.user.open.service.impl.SessionManager;
import com.peldevia.app.Page;
import com.uzmap.pkg.uzapp.UZApplication;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TbkUnionTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Page and a
     * TbkUnion bound to that page's web view.
     */
    private final Page page = new Page();
    private final TbkUnion tbk = new TbkUnion(page.webView);

    @Before
    public void newProcess() throws Exception {
        startAnew();
    }

    /** The SDKs' state starts anew with each app, as in a new process. */
    public static void startAnew() throws Exception {
        // The field is looked up by reflection and made accessible so it can be written whatever
        // its access. set(null, null) targets the static field, since there is no instance, and
        // clears the singleton so the next test cannot see an earlier test's initialisation.
        Field instance = AlibcUccLogin.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AlibcTradeCommon.context = null;
        SessionManager.INSTANCE.setInternalSession(null);
        // hookPrefix is static too, so a prefix set by hookUrl in one test is reset here.
        TbkUnion.hookPrefix = "";
    }

    private JSONObject ret() throws Exception {
        // Reads the ret object of the latest recorded answer, so each assertion sees only the call
        // just made; where the answer comes later, tests run page.idle(1) before reading.
        return page.last().getJSONObject("ret");
    }

    private void initSdk() throws Exception {
        // debug: true is the only option passed. Any test that needs the SDK calls this first, and
        // it fails at once unless initSdk answers onSuccess.
        tbk.jsmethod_initSdk(page.call("initSdk", "{debug: true}"));
        assertEquals("onSuccess", ret().getString("type"));
    }

    @Test
    public void initSdkInitialisesTheTradeSdkAndTheUccLogin() throws Exception {
        initSdk();

        assertEquals(UZApplication.instance, AlibcTradeCommon.context);
        assertTrue(AlibcUccLogin.getInstance().isUccSDKAvailable());
    }

    @Test
    public void signsInAndOutOnlyOnceInitialised() throws Exception {
        // Before initSdk, showLogin answers with status false and logout with code -3.
        tbk.jsmethod_showLogin(page.call("showLogin", "{}"));
        assertFalse(ret().getBoolean("status"));
        tbk.jsmethod_logout(page.call("logout", "{}"));
        assertEquals(-3, ret().getInt("code"));

        initSdk();
        tbk.jsmethod_showLogin(page.call("showLogin", "{}"));
        // showLogin launches an activity; the test brings it up with openStarted and only then
        // reads the nick from the sign-in answer.
        page.openStarted();
        String nick = ret().getJSONObject("result").getString("nick");
        tbk.jsmethod_isLogin(page.call("isLogin", "{}"));
        assertTrue(ret().getJSONObject("result").getBoolean("isLogin"));
        tbk.jsmethod_getUserInfo(page.call("getUserInfo", "{}"));
        // getUserInfo must report the same nick the sign-in returned.
        assertEquals(nick, ret().getJSONObject("result").getString("nick"));

        tbk.jsmethod_logout(page.call("logout", "{}"));
        assertTrue(ret().getBoolean("status"));
        tbk.jsmethod_isLogin(page.call("isLogin", "{}"));
        assertFalse(ret().getJSONObject("result").getBoolean("isLogin"));
    }

    @Test
    public void hookedUrlsReachTheHookUrlCallerAndOthersOpen() throws Exception {
        initSdk();
        // Before hookUrl, a URL that will later match the prefix still opens the trade page.
        tbk.jsmethod_openByUrl(page.call("openByUrl", "{url: 'https://hook.me/a'}"));
        assertEquals(TriverMainActivity.class, page.openStarted().getClass());

        tbk.jsmethod_hookUrl(page.call("hookUrl", "{prefix: 'https://hook.me/'}"));
        tbk.jsmethod_openByUrl(page.call("openByUrl", "{url: 'https://hook.me/b'}"));
        // The hooked URL is checked only after page.idle(1) runs pending work, and no activity may
        // have been started for it.
        page.idle(1);

        assertNull(page.openStarted());
        JSONObject hooked = page.last();
        assertEquals("hookUrl", hooked.getString("call"));
        assertEquals("https://hook.me/b", hooked.getJSONObject("ret").getJSONObject("result").getString("url"));
        // keep being true marks the hookUrl callback as one that stays for later events, and the
        // last broadcast must be limited to the app's own package.
        assertTrue(hooked.getBoolean("keep"));
        List<Intent> broadcasts = shadowOf(UZApplication.instance).getBroadcastIntents();
        assertEquals("com.peldevia.app", broadcasts.get(broadcasts.size() - 1).getPackage());

        // Destroying the page must leave no receiver registered for EVENTRECEIVED_ACTION.
        page.controller.destroy();
        assertTrue(shadowOf(UZApplication.instance).getReceiversForIntent(new Intent(TbkUnion.EVENTRECEIVED_ACTION)).isEmpty());
    }

    @Test
    public void opensTradePagesWithTheParamsTurnedIntoTheSdks() throws Exception {
        initSdk();
        tbk.jsmethod_setChannel(page.call("setChannel", "{type: '0', name: 'app'}"));
        tbk.jsmethod_setIsvVersion(page.call("setIsvVersion", "{version: '2.0'}"));
        // bizParams, taokeParams and trackParams become query parameters of the opened URL, with
        // each extParams map flattened into plain keys (ext, sellerId). showParams, the channel
        // and the ISV version become intent extras.
        tbk.jsmethod_openByCode(page.call("openByCode", "{code: 'detail',"
                + " bizParams: {id: '61', shopId: '7', extParams: {ext: 'x'}},"
                + " showParams: {degradeType: 'DOWNLOAD', openType: 'Native', title: 'Deal', newWindow: true},"
                + " taokeParams: {pid: 'mm_1', subPid: 's', relationId: 'r', extParams: {sellerId: '9'}},"
                + " trackParams: {t: '1'}}"));

        Activity trade = page.openStarted();
        Intent intent = trade.getIntent();
        Uri url = intent.getData();
        assertEquals("detail", url.getQueryParameter("code"));
        assertEquals("61", url.getQueryParameter("id"));
        assertEquals("7", url.getQueryParameter("shopId"));
        assertEquals("x", url.getQueryParameter("ext"));
        assertEquals("mm_1", url.getQueryParameter("pid"));
        assertEquals("s", url.getQueryParameter("subPid"));
        assertEquals("r", url.getQueryParameter("relationId"));
        assertEquals("9", url.getQueryParameter("sellerId"));
        assertEquals("1", url.getQueryParameter("t"));
        // No backUrl is passed in showParams, so this expected value does not come from the call;
        // degradeType 'DOWNLOAD' is expected back as 'Download'.
        assertEquals("tbopen000000000", intent.getStringExtra("backUrl"));
        assertEquals("Download", intent.getStringExtra("degradeType"));
        assertEquals("Native", intent.getStringExtra("openType"));
        assertEquals("Deal", intent.getStringExtra("title"));
        assertTrue(intent.getBooleanExtra("newWindow", false));
        assertEquals("app", intent.getStringExtra("channelName"));
        assertEquals("2.0", intent.getStringExtra("isvVersion"));

        // closeByCode takes no arguments and must finish the trade page opened above.
        tbk.jsmethod_closeByCode(page.call("closeByCode", "{}"));
        assertTrue(trade.isFinishing());
    }

    @Test
    public void tradePagesNeedTheSdkAndACode() throws Exception {
        tbk.jsmethod_openByUrl(page.call("openByUrl", "{url: 'https://s.click.taobao.com/a'}"));
        // Without initSdk, opening fails with code 1002; after it, a call with no code is refused
        // with the message 'code is empty'.
        assertEquals(1002, ret().getInt("code"));

        initSdk();
        tbk.jsmethod_openByCode(page.call("openByCode", "{}"));
        assertEquals("code is empty", ret().getString("msg"));
    }

    @Test
    public void showAuthGrantsATokenForTheAppKeyElseTheFeatures() throws Exception {
        // No initSdk here: showAuth is expected to answer with an accessToken even before the SDK
        // is set up. Only the key's presence is checked, not its value.
        tbk.jsmethod_showAuth(page.call("showAuth", "{}"));
        page.idle(1);
        assertTrue(ret().getJSONObject("result").has("accessToken"));

        // Once the tbkUnionUltimate feature's android_appKey is overwritten, showAuth must answer
        // onFailure with code 10001.
        UZApplication.instance.getAppInfo().setFeatureValue("tbkUnionUltimate", "android_appKey", "");
        tbk.jsmethod_showAuth(page.call("showAuth", "{}"));
        page.idle(1);
        assertEquals(10001, ret().getInt("code"));
        assertEquals("onFailure", ret().getString("type"));
    }
}
