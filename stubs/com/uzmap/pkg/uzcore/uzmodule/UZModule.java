/*
 * Stand-in for the APICloud engine's UZModule: the base of a native module that a page calls
 * (jsmethod_<name>). It gives the module the page's activity, the app's settings and its window.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzapp.UZApplication;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    protected Activity mContext;

    public UZModule(UZWebView webView) {
        this.mContext = (Activity) webView.getContext();
        webView.cleanings.add(this::onClean);
    }

    /** Called when the module's page closes. */
    protected void onClean() {
    }

    public Activity getContext() {
        return mContext;
    }

    public Activity context() {
        return mContext;
    }

    public Activity activity() {
        return mContext;
    }

    public String getFeatureValue(String feature, String param) {
        return UZApplication.instance.getAppInfo().getFeatureValue(feature, param);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        ((UZAppActivity) mContext).getWindowLayout().addView(view, params);
    }

    /** This window is the only frame, so fixedOn and fixed place the view in it too. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed, boolean useWebView) {
        insertViewToCurWindow(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    public String makeRealPath(String path) {
        return realPath(mContext, path);
    }

    /** widget:// names the app's web files (assets/widget), fs:// the app's own files; other paths stay. */
    static String realPath(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("widget://")) {
            return "file:///android_asset/widget/" + path.substring("widget://".length());
        }
        if (path.startsWith("fs://")) {
            return context.getFilesDir() + "/" + path.substring("fs://".length());
        }
        return path;
    }
}
