/*
 * Opens a content page addressed by a share link. launch takes the link from KsShareData and
 * starts this activity with posId and the link as extras. onCreate reads both back, loads the page
 * for that link through adRequestManager, and places its fragment in the container.
 * initContentPage must run before showContentPage, which reads mContentPage.
 */
package com.tools.kscontentads.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.tools.kscontentads.R;

public class MediaShareActivity extends ContentFragmentActivity {
    public static final String TAG = "MediaShare";

    private long posId;
    private String shareSchema;
    private KsContentPage mContentPage;

    public static void launch(Context context, long posId, KsShareData data) {
        String shareSchema = data.getMediaShareUrl();
        // TextUtils.isEmpty is true for both null and "", so a missing key parsed by KsShareData
        // (which gives "") stops the launch here with only a log.
        if (TextUtils.isEmpty(shareSchema)) {
            Log.e(TAG, "shareSchema is null");
            return;
        }

        Intent intent = new Intent(context, MediaShareActivity.class);
        intent.putExtra("posId", posId);
        intent.putExtra("shareSchema", shareSchema);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_ksads_content_fragment_page);

        //获取参数
        Intent intent = getIntent();
        // These keys must match the ones launch writes. A missing posId becomes 0.
        posId = intent.getLongExtra("posId", 0);
        shareSchema = intent.getStringExtra("shareSchema");

        //初始化
        initContentPage();
        showContentPage();
    }

    private void initContentPage() {
        Log.d(TAG, "posId:" + posId);
        KsScene scene = new KsScene.Builder(posId).build();
        mContentPage = adRequestManager.loadContentPageBySchema(scene, shareSchema);
    }

    private void showContentPage() {
        // The fragment replaces any fragment already in the container and is committed even if
        // state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksads_fragment_container, mContentPage.getFragment()).commitAllowingStateLoss();
    }
}
