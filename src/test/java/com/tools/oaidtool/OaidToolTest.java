/*
 * Checks OaidTool.getOAID on a test page. A supported device answers onSuccess with the same
 * non-empty OAID on each call. When MdidSdkHelper.supported is false, it answers onFailure with
 * status false.
 */
package com.tools.oaidtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.peldevia.app.Page;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaidToolTest {

    private final Page page = new Page();
    private final OaidTool oaidTool = new OaidTool(page.webView);

    /**
     * The supported flag is static, so it is set back to true after each test to keep later tests
     * from inheriting false.
     */
    @After
    public void supportedAgain() {
        MdidSdkHelper.supported = true;
    }

    @Test
    public void getOAIDGivesTheDevicesIdEachTime() throws Exception {
        oaidTool.jsmethod_getOAID(page.call("getOAID", "{}"));
        String oaid = page.last().getJSONObject("ret").getJSONObject("result").getString("oaid");
        oaidTool.jsmethod_getOAID(page.call("getOAID", "{}"));
        JSONObject ret = page.last().getJSONObject("ret");

        assertFalse(oaid.isEmpty());
        // A second call gives back the same id as the first.
        assertEquals(oaid, ret.getJSONObject("result").getString("oaid"));
        assertEquals("onSuccess", ret.getString("type"));
    }

    @Test
    public void getOAIDOnADeviceWithoutSupport() throws Exception {
        MdidSdkHelper.supported = false;

        oaidTool.jsmethod_getOAID(page.call("getOAID", "{}"));

        JSONObject ret = page.last().getJSONObject("ret");
        assertFalse(ret.getBoolean("status"));
        assertEquals("not support", ret.getString("msg"));
        assertEquals("onFailure", ret.getString("type"));
    }
}
