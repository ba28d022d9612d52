/*
 * Shows a horizontal news-feed content page inside a fragment container. onCreate reads the title
 * and posId extras, builds a KsScene from posId, gets the page from the inherited
 * adRequestManager, attaches listeners, puts the page's fragment into the layout, then sets the
 * title. The order matters because initListener and showContentPage both use
 * mKsHorizontalFeedPage, and only initContentPage assigns it.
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

public class HorizontalNewsFeedActivity extends ContentFragmentActivity {
    private String TAG = "HorizontalNewsFeed";

    private long posId;
    private KsHorizontalFeedPage mKsHorizontalFeedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_ksads_common_title_fragment_page);

        //获取参数
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // posId falls back to 0 when the extra is missing, and that 0 is passed to the scene
        // builder without a check.
        posId = intent.getLongExtra("posId", 0);

        //初始化
        initContentPage();
        // Must run after initContentPage, because it reads the page that call stores.
        showContentPage();
        initTitle(title);
    }

    private void initContentPage() {
        Log.d(TAG, "posId:" + posId);
        KsScene scene = new KsScene.Builder(posId).build();
        // The returned page is used without a null check by initListener here and later by
        // showContentPage.
        mKsHorizontalFeedPage = adRequestManager.loadHorizontalNewsFeedPage(scene);
        initListener();
    }

    private void showContentPage() {
        // replace removes whatever fragment the container holds. commitAllowingStateLoss lets the
        // commit go through even after state has been saved, at the risk of the transaction being
        // lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksads_fragment_container, mKsHorizontalFeedPage.getFragment()).commitAllowingStateLoss();
    }

    private void initListener() {
        // Each playback callback only logs the item, and no playback state is kept.
        mKsHorizontalFeedPage.setVideoListener(new KsContentPage.VideoListener() {
            //开始播放
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayStart item=" + contentItem);
            }

            //暂停播放
            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayPaused item=" + contentItem);
            }

            //恢复播放
            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayResume item=" + contentItem);
            }

            //播放结束
            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayCompleted item=" + contentItem);
            }

            //播放错误
            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                Log.d(TAG, "onVideoPlayError item=" + contentItem);
            }
        });

        // Both callbacks only log and leave the passed ViewGroup untouched.
        mKsHorizontalFeedPage.setExternalViewControlListener(new KsContentPage.ExternalViewControlListener() {
            @Override
            public void addView(ViewGroup viewGroup) {
                Log.d(TAG, "addView");
            }

            @Override
            public void removeView(ViewGroup viewGroup) {
                Log.d(TAG, "removeView");
            }
        });
    }
}
