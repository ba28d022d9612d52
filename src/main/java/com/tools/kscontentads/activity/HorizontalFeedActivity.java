/*
 * Activity that shows a horizontal feed content page on its own screen. It takes the title and
 * position id from the intent, loads the page through the inherited adRequestManager and attaches
 * logging listeners. It then swaps the page's fragment into the container and sets the title. As
 * in the vertical feed screen, the page must be loaded before it is shown.
 */
package com.tools.kscontentads.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsScene;
import com.tools.kscontentads.R;

/**
 * 顾名思义是作为独立的activity单独展示横滑流广告时启动的activity
 */
public class HorizontalFeedActivity extends ContentFragmentActivity { //广告流广告展示界面
    private static final String TAG = "HorizontalFeed";

    private KsHorizontalFeedPage mKsHorizontalFeedPage; //广告流广告对象管理类
    /**
     * This is read from the intent and used once to build the scene.
     */
    private long posId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_ksads_common_title_fragment_page);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // It defaults to 0 when the extra is absent; the value is logged in initContentPage, which
        // helps spot that case.
        posId = intent.getLongExtra("posId", 0);
        initContentPage();
        showContentPage(); //展示当前广告界面
        initTitle(title);
    }

    private void initContentPage() { //获取横滑流广告管理类
        Log.d(TAG, "posId:" + posId);
        KsScene scene = new KsScene.Builder(posId).build();
        mKsHorizontalFeedPage = adRequestManager.loadHorizontalFeedPage(scene);
        initListener();

    }

    /**
     * This dereferences mKsHorizontalFeedPage, so it depends on initContentPage having run first.
     */
    private void showContentPage() { // 将当前fragment跳转成广告界面

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ksads_fragment_container, mKsHorizontalFeedPage.getFragment())
                .commitAllowingStateLoss();
    }

    private void initListener() {

        // fragment对象广告资源监听
        mKsHorizontalFeedPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayStart item=" + contentItem);

            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                Log.d(TAG, "onVideoPlayError item=" + contentItem);

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayCompleted item=" + contentItem);

            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayPaused item=" + contentItem);

            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayResume item=" + contentItem);

            }
        });

        // The external view callbacks only log, so the ViewGroup passed in is neither added to nor
        // removed from any layout here.
        mKsHorizontalFeedPage.setExternalViewControlListener(new KsContentPage.ExternalViewControlListener() {
            @Override
            public void addView(ViewGroup view) {
                Log.d(TAG, "addView");
            }

            @Override
            public void removeView(ViewGroup view) {
                Log.d(TAG, "removeView");
            }
        });

    }
}
