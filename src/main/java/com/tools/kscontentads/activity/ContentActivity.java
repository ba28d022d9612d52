/*
 * Shows a KsAdSDK content feed page as a standalone screen. onCreate reads posId, promoteId and
 * backSchemeUrl from the launching intent and builds a KsScene from them. The page is loaded
 * through the adRequestManager inherited from the base activity; then listeners are attached and
 * the page's fragment is placed in the layout container. The share button opens MediaShareActivity
 * with the same posId.
 */
package com.tools.kscontentads.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.tools.kscontentads.R;

/**
 * 顾名思义是作为独立的activity单独展示联盟流时启动的activity
 */
public class ContentActivity extends ContentFragmentActivity {
    private static final String TAG = "Content";

    private long posId;
    private String promoteId;
    private String backSchemeUrl;
    public View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base onCreate sets adRequestManager, which initContentPage
        // uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_ksads_content_fragment_page);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        posId = intent.getLongExtra("posId", 0);
        promoteId = intent.getStringExtra("promoteId");
        backSchemeUrl = intent.getStringExtra("backSchemeUrl");
        initContentPage();
        initCurrTitle();
    }

    /**
     * Shows the title bar and wires the back button, but unlike the base initTitle it sets no
     * title text.
     */
    protected void initCurrTitle() {
        findViewById(R.id.ksad_main_title_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.ksad_main_left_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Assigned in initContentPage before the listeners are attached and the fragment is shown.
     */
    private KsContentPage mKsContentPage; //联盟瀑布流广告

    /**
     * Order matters: the page must be loaded before initListener and showContentPage use
     * mKsContentPage.
     */
    private void initContentPage() { //设置联盟流场景id
        KsScene scene = new KsScene.Builder(posId)
                .promoteId(promoteId)
                .setBackUrl(backSchemeUrl)
                .build();
        mKsContentPage = adRequestManager.loadContentPage(scene);
        initListener();
        showContentPage();
    }

    private void showContentPage() { //显示联盟流广告
        // commitAllowingStateLoss commits even after the activity state has been saved; the cost
        // is that the change may be lost if that state is later restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ksads_fragment_container, mKsContentPage.getFragment())
                .commitAllowingStateLoss();
    }

    private void initListener() {

            // The page and video handlers take no action; only the share event is handled.
            mKsContentPage.setPageListener(new KsContentPage.PageListener() { //页面事件回调
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {

            }
        });

        mKsContentPage.setVideoListener(new KsContentPage.VideoListener() { //视频事件回调
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {

            }
        });

        mKsContentPage.setShareListener(new KsContentPage.KsShareListener() { //分享事件回调
            @Override
            public void onClickShareButton(String shareData) {
                Log.d(TAG, "TestContentAllianceActivity onClickShareButton shareData: " + shareData);
                // Passes the raw share data, wrapped in KsShareData, to MediaShareActivity
                // together with this screen's posId.
                MediaShareActivity.launch(ContentActivity.this, posId, new KsShareData(shareData));
            }
        });
    }


}
