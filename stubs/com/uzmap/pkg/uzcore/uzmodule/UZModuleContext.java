/*
 * Stand-in for the APICloud engine's UZModuleContext: one call of a page to a module, with its JSON params;
 * success and error hand the results back to the page.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    private final String call;
    private final JSONObject params;
    private final UZWebView webView;

    public UZModuleContext(String call, JSONObject params, UZWebView webView) {
        this.call = call;
        this.params = params;
        this.webView = webView;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String defaultValue) {
        return params.optString(name, defaultValue);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public int optInt(String name, int defaultValue) {
        return params.optInt(name, defaultValue);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        return params.optBoolean(name, defaultValue);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    /**
     * In this stub, success only appends the result to the page's callbacks list, unlike the
     * APICloud engine, which hands it to the page's JavaScript callback.
     */
    public void success(JSONObject ret, boolean keep) {
        webView.sendCallback(call, ret, null, keep);
    }

    public void error(JSONObject ret, JSONObject err, boolean keep) {
        webView.sendCallback(call, ret, err, keep);
    }

    public String makeRealPath(String path) {
        return UZModule.realPath(webView.getContext(), path);
    }

    public Context getContext() {
        return webView.getContext();
    }
}
