/*
 * Activity that shows a feed content page on its own screen. It reads a title and a position id
 * from the launching intent and builds a scene from the id. The feed page is loaded through the
 * inherited adRequestManager, its listeners are attached, and its fragment is put into the
 * layout's container. The order in onCreate matters: the layout must be set before the fragment is
 * placed, and the page must be loaded before it is shown.
 */
package com.tools.kscontentads.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsScene;
import com.tools.kscontentads.R;

/**
 * 顾名思义是作为独立的activity单独展示个人信息流时启动的activity
 */
// 个人信息流
public class FeedActivity extends ContentFragmentActivity {
    private static final String TAG = "Feed";

    /**
     * This is null until initContentPage runs; showContentPage dereferences it, so it must be
     * called afterwards.
     */
    private KsFeedPage mKsFeedPage;
    private long posId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_ksads_common_title_fragment_page);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing posId extra falls back to 0, and that value is still used to build the scene.
        posId = intent.getLongExtra("posId", 0);
        // The container used by showContentPage exists only after the setContentView call above.
        initContentPage();
        showContentPage();
        initTitle(title);
    }

    private void initContentPage() {
        KsScene scene = new KsScene.Builder(posId).build();
        // The feed page object comes from the parent's request manager, and its fragment is what
        // gets displayed.
        mKsFeedPage = adRequestManager.loadFeedPage(scene); //获取信息流广告对象

        // Listeners are attached before the fragment is placed in the container.
        initListener();
    }

    /**
     * replace removes whatever fragment is already in the container, so calling this again swaps
     * the page rather than stacking it.
     */
    private void showContentPage() { //通过fragment显示信息流广告
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ksads_fragment_container, mKsFeedPage.getFragment()) //放置fragment对象
                .commitAllowingStateLoss();
    }

    private void initListener() {

        // Every callback below only logs the item and changes no state.
        mKsFeedPage.setVideoListener(new KsContentPage.VideoListener() { //视频状态监听

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayStart item=" + contentItem);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayPaused item=" + contentItem);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayResume item=" + contentItem);
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayCompleted item=" + contentItem);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                Log.d(TAG, "onVideoPlayError item=" + contentItem);
            }
        });
        mKsFeedPage.setPageListener(new KsContentPage.PageListener() { //页面状态监听
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPageEnter item=" + contentItem);
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPageResume item=" + contentItem);
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPagePause item=" + contentItem);
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPageLeave item=" + contentItem);
            }
        });

        // The share data is only logged, and no share action is started.
        mKsFeedPage.setShareListener(new KsContentPage.KsShareListener() { //分享按钮监听
            @Override
            public void onClickShareButton(String shareData) {
                Log.d(TAG, "ContentPage onClickShareButton shareData: " + shareData);
            }
        });
    }

}
