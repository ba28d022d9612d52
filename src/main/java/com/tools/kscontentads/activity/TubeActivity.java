/*
 * Shows an SDK tube content page as a fragment under a titled layout. onCreate reads the title,
 * position id and optional promote id and back URL from the launching intent. It then builds a
 * scene from them, loads the page through the inherited adRequestManager, attaches listeners and
 * swaps the page's fragment in before setting the title. The fields must be filled before
 * initContentPage runs, since the scene reads them.
 */
package com.tools.kscontentads.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;
import com.tools.kscontentads.R;

public class TubeActivity extends ContentFragmentActivity {
    private static final String TAG = "Tube";
    private long posId;
    private String promoteId;
    private String backSchemeUrl;
    private KsTubePage mKsTubePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so the fragment container exists when showContentPage
        // replaces into it.
        setContentView(R.layout.mo_ksads_common_title_fragment_page);

        Intent intent = getIntent();

        //必传参数
        String title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "快手短剧";
        }
        // A missing extra yields 0, which goes to the scene builder unchecked.
        posId = intent.getLongExtra("posId", 0);

        //可选参数
        promoteId = intent.getStringExtra("promoteId");
        // Both optional extras may be null and are passed to the builder as they are.
        backSchemeUrl = intent.getStringExtra("backSchemeUrl");

        //初始化
        initContentPage();
        initTitle(title);
    }

    private void initContentPage() {
        KsScene scene = new KsScene.Builder(posId)
                .promoteId(promoteId)
                .setBackUrl(backSchemeUrl)
                .build();
        // mKsTubePage must be assigned here, before initListener and showContentPage dereference
        // it.
        mKsTubePage = adRequestManager.loadTubePage(scene, false);
        initListener();
        showContentPage();
    }

    private void showContentPage() {
        // commitAllowingStateLoss lets the swap proceed even after state was saved, so the change
        // may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksads_fragment_container, mKsTubePage.getFragment()).commitAllowingStateLoss();
    }

    private void initListener() {
        // Every callback is empty, so page and playback events are received but ignored.
        mKsTubePage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {

            }
        });

        mKsTubePage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {

            }
        });
    }
}
