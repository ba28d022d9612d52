/*
 * Stand-in for the APICloud engine's UZAppActivity: the app's activity, holding the page (UZWebView) in a
 * window that modules insert their views into. It tells the modules' ApplicationDelegates of its life, and
 * the page's modules when it closes.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzapp.UZApplication;

public class UZAppActivity extends Activity {

    private RelativeLayout window;
    private UZWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = new RelativeLayout(this);
        webView = new UZWebView(this);
        window.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(window);
    }

    public UZWebView getWebView() {
        return webView;
    }

    public RelativeLayout getWindowLayout() {
        return window;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UZApplication.instance.activityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UZApplication.instance.activityPaused(this);
    }

    @Override
    protected void onDestroy() {
        for (Runnable cleaning : webView.cleanings) {
            cleaning.run();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        UZApplication.instance.activityFinished(this);
        super.finish();
    }
}
