/*
 * Stand-in for the JD Kepler SDK's KeplerApiManager (JD's sign-in and shopping pages can't be had here).
 * Initialising with a key and a secret succeeds; login signs in (there is no account to check) and cancelAuth
 * signs out. An H5 open opens the JD page (a view intent); an app open asks for the JD app's page and reports
 * through the OpenAppAction where nothing takes it. The attach and global parameters go with each open.
 * Nothing opens before the SDK is initialised.
 */
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeplerApiManager {

    static final String ORDER_LIST = "https://home.m.jd.com/myJd/newhome.action";
    static final String NAVIGATION = "https://m.jd.com/";
    static final String SEARCH = "https://so.m.jd.com/ware/search.action?keyword=";
    static final String CART = "https://p.m.jd.com/cart/cart.action";

    private static final KeplerApiManager SERVICE = new KeplerApiManager();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Application application;
    private String token;

    public static void asyncInitSdk(final Application application, final String appKey, final String appSecret, final AsyncInitListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                    listener.onFailure();
                    return;
                }
                SERVICE.application = application;
                listener.onSuccess();
            }
        });
    }

    public static KeplerApiManager getWebViewService() {
        return SERVICE;
    }

    public void checkLoginState(ActionCallBck callBack) {
        if (token != null) {
            callBack.onDateCall(0, token);
        } else {
            callBack.onErrCall(-1, "not login");
        }
    }

    public void login(Activity activity, LoginListener listener) {
        if (application != activity.getApplication()) {
            listener.authFailed(-3002);
            return;
        }
        token = "jd-" + System.currentTimeMillis();
        listener.authSuccess();
    }

    public void cancelAuth(Context context) {
        token = null;
    }

    public void openItemDetailsWebViewPage(String itemId, KeplerAttachParameter parameter) {
        openH5("https://item.m.jd.com/product/" + itemId + ".html", parameter);
    }

    public void openJDUrlWebViewPage(String url, KeplerAttachParameter parameter) {
        openH5(url, parameter);
    }

    public void openOrderListWebViewPage(KeplerAttachParameter parameter) {
        openH5(ORDER_LIST, parameter);
    }

    public void openNavigationWebViewPage(KeplerAttachParameter parameter) {
        openH5(NAVIGATION, parameter);
    }

    public void openSearchWebViewPage(String searchKey, KeplerAttachParameter parameter) {
        openH5(SEARCH + Uri.encode(searchKey), parameter);
    }

    public void openCartWebViewPage(KeplerAttachParameter parameter) {
        openH5(CART, parameter);
    }

    /**
     * In this stub every app open ignores the timeout argument, unlike the Kepler SDK, which uses
     * it to limit how long it waits for the JD app.
     */
    public KelperTask openItemDetailsPage(String itemId, KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) throws JSONException {
        return openApp("productDetail", "skuId", itemId, parameter, context, action);
    }

    public KelperTask openJDUrlPage(String url, KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) throws JSONException {
        return openApp("m", "url", url, parameter, context, action);
    }

    public KelperTask openOrderListPage(KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) throws JSONException {
        return openApp("orderlist", null, null, parameter, context, action);
    }

    public KelperTask openNavigationPage(KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) throws JSONException {
        return openApp("HomePage", null, null, parameter, context, action);
    }

    public KelperTask openSearchPage(String searchKey, KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) throws JSONException {
        return openApp("productList", "keyWord", searchKey, parameter, context, action);
    }

    public KelperTask openCartPage(KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) throws KeplerBufferOverflowException, JSONException {
        return openApp("cartB", null, null, parameter, context, action);
    }

    private void openH5(String url, KeplerAttachParameter parameter) {
        if (application == null) {
            return;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> value : parameter.all().entrySet()) {
            uri.appendQueryParameter(value.getKey(), value.getValue());
        }
        application.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private KelperTask openApp(String des, String key, String value, KeplerAttachParameter parameter, Context context, OpenAppAction action) throws JSONException {
        action.onStatus(OpenAppAction.OpenAppAction_start);
        JSONObject params = new JSONObject(parameter.all()).put("des", des);
        if (key != null) {
            params.put(key, value);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("openapp.jdmobile://virtual?params=" + Uri.encode(params.toString())));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP);
        } else {
            context.startActivity(intent);
            action.onStatus(OpenAppAction.OpenAppAction_result_APP);
        }
        return new KelperTask();
    }
}
