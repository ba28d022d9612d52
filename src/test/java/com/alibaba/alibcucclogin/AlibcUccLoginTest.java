/*
 * Checks AlibcUccLogin through the TbkUnion module on a test page. A missing context fails init,
 * opening login or logout URLs signs in or out, and trustTB hands Taobao a token only after
 * sign-in. Each test starts from TbkUnionTest.startAnew, so singleton state from earlier tests
 * does not carry over.
 */
package com.alibaba.alibcucclogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.ali.user.open.service.impl.SessionManager;
import com.ali.user.open.ucc.UccDataProvider;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.peldevia.app.Page;
import com.tools.tbkunion.TbkUnion;
import com.tools.tbkunion.TbkUnionTest;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlibcUccLoginTest {

    private final Page page = new Page();
    private final TbkUnion tbk = new TbkUnion(page.webView);
    /**
     * Every callback appends a word followed by a space, so the assertions read the whole ordered
     * record of answers as one string.
     */
    private final StringBuilder answers = new StringBuilder();
    private final AlibcLoginCallback callback = new AlibcLoginCallback() {
        @Override
        public void onSuccess(String service, String result) {
            answers.append("success ");
        }

        @Override
        public void onFailure(int code, String msg) {
            answers.append(code).append(' ').append(msg).append(' ');
        }
    };

    @Before
    public void newProcess() throws Exception {
        TbkUnionTest.startAnew();
    }

    private void openByUrl(String url) throws Exception {
        // The URL goes inside a single-quoted JSON value, which the org.json parser accepts.
        tbk.jsmethod_openByUrl(page.call("openByUrl", "{url: '" + url + "'}"));
    }

    @Test
    public void initFailsWithoutTheTradeSdksContext() {
        // Nothing has run initSdk here, so init has no context and fails with code -1.
        AlibcUccLogin.getInstance().init(new HashMap<String, Object>(), callback);

        assertEquals("-1 context对象为空导致失败 ", answers.toString());
    }

    @Test
    public void interceptorSignsInAtLoginUrlsAndOutAtLogoutUrls() throws Exception {
        tbk.jsmethod_initSdk(page.call("initSdk", "{}"));

        openByUrl("https://login.m.taobao.com/login.htm?redirect=x");
        // Opening a login URL starts no activity but leaves the user signed in.
        assertNull(page.openStarted());
        assertTrue(AlibcUccLogin.getInstance().isLogin());

        openByUrl("https://s.click.taobao.com/a");
        // The affiliate link does start an activity. Starting it here drains the queue so it does
        // not affect later checks, and sign-in survives it.
        page.openStarted();
        assertTrue(AlibcUccLogin.getInstance().isLogin());

        openByUrl("https://login.m.taobao.com/logout.htm");
        assertEquals(false, AlibcUccLogin.getInstance().isLogin());
    }

    @Test
    public void trustTBOpensTaobaoWithATokenOnlyWhileSignedIn() throws Exception {
        tbk.jsmethod_initSdk(page.call("initSdk", "{}"));
        AlibcUccLogin login = AlibcUccLogin.getInstance();
        login.trustTB(page.activity, Collections.singletonMap("source", "app"), callback);
        // Before any sign-in, trustTB fails with -4 and starts nothing.
        assertEquals("-4 applyToken: map is null ", answers.toString());

        // The provider is called with the site, and "taobao" gives "own-taobao", as the session
        // check further down expects.
        login.applyUserToken(new UccDataProvider() {
            @Override
            public String getUserToken(String site) {
                return "own-" + site;
            }
        });
        openByUrl("https://login.m.taobao.com/login.htm");
        login.trustTB(page.activity, Collections.singletonMap("source", "app"), callback);

        // The Taobao intent is started on the page's activity, so its shadow is read rather than
        // the application's.
        Uri taobao = shadowOf(page.activity).getNextStartedActivity().getData();
        assertEquals("tbopen", taobao.getScheme());
        assertEquals("app", taobao.getQueryParameter("source"));
        assertEquals("your-baichuan-app-key", taobao.getQueryParameter("appkey"));
        assertTrue(!taobao.getQueryParameter("loginToken").isEmpty());
        assertEquals("own-taobao", SessionManager.INSTANCE.getInternalSession().userToken);
        assertTrue(answers.toString().endsWith("success "));
    }
}
