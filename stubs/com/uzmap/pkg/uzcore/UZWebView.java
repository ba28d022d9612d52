/*
 * Stand-in for the APICloud engine's UZWebView, the page a module belongs to. It keeps every callback the
 * page is given, in the order they come: {"call": "module.method", "ret": {...}, "err": {...}, "keep": bool}.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UZWebView extends WebView {

    public final List<JSONObject> callbacks = new ArrayList<>();
    /** The onClean of each module of the page, run when the page closes. */
    public final List<Runnable> cleanings = new ArrayList<>();

    public UZWebView(Context context) {
        super(context);
    }

    public void sendCallback(String call, JSONObject ret, JSONObject err, boolean keep) {
        JSONObject callback = new JSONObject();
        try {
            callback.put("call", call).put("ret", ret).put("err", err).put("keep", keep);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callbacks.add(callback);
    }
}
