/*
 * Stand-in for the Kuaishou content SDK's KsContentPage (Kuaishou's content service can't be had here). Its
 * fragment shows the content of the scene it was loaded for (or of a shared schema) and tells the listeners
 * that are set what happens to it as it lives: page enter, resume, pause and leave, the video's start, pause
 * and resume, and its view being added and removed. Where a share listener is set, the page has a share
 * action that hands it the item's share data (JSON with mediaShareUrl).
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class KsContentPage {

    final String kind;
    final KsScene scene;
    final String schema;
    final ContentItem item = new ContentItem();
    PageListener pageListener;
    VideoListener videoListener;
    KsShareListener shareListener;
    ExternalViewControlListener viewListener;
    private PageFragment fragment;

    KsContentPage(String kind, KsScene scene, String schema) {
        this.kind = kind;
        this.scene = scene;
        this.schema = schema;
        item.id = kind.replace(' ', '-') + "-" + scene.posId;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new PageFragment();
            fragment.page = this;
        }
        return fragment;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setShareListener(KsShareListener listener) {
        shareListener = listener;
    }

    public void setExternalViewControlListener(ExternalViewControlListener listener) {
        viewListener = listener;
    }

    String shareData() {
        try {
            return new JSONObject().put("mediaShareUrl", schema != null ? schema : "https://v.kuaishou.com/" + item.id)
                    .put("coverUrl", "https://v.kuaishou.com/" + item.id + ".jpg").put("videoDesc", kind + " " + scene.posId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class ContentItem {
        public String id;

        @Override
        public String toString() {
            return "ContentItem{id=" + id + "}";
        }
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public interface KsShareListener {
        void onClickShareButton(String shareData);
    }

    public interface ExternalViewControlListener {
        void addView(ViewGroup view);

        void removeView(ViewGroup view);
    }

    public static class PageFragment extends Fragment {
        KsContentPage page;
        private boolean entered;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout view = new LinearLayout(inflater.getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            TextView content = new TextView(inflater.getContext());
            content.setText(page.schema != null ? page.kind + " " + page.schema : page.kind + " " + page.scene.posId);
            view.addView(content);
            if (page.shareListener != null) {
                TextView share = new TextView(inflater.getContext());
                share.setText("分享");
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page.shareListener.onClickShareButton(page.shareData());
                    }
                });
                view.addView(share);
            }
            if (page.viewListener != null) {
                page.viewListener.addView(view);
            }
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page.pageListener != null) {
                if (!entered) {
                    page.pageListener.onPageEnter(page.item);
                }
                page.pageListener.onPageResume(page.item);
            }
            // In this stub only start, resume and pause reach the video listener, and completion
            // or error is never reported. The Kuaishou SDK, by contrast, reports those when its
            // video ends or fails.
            if (page.videoListener != null) {
                if (!entered) {
                    page.videoListener.onVideoPlayStart(page.item);
                } else {
                    page.videoListener.onVideoPlayResume(page.item);
                }
            }
            entered = true;
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page.pageListener != null) {
                page.pageListener.onPagePause(page.item);
            }
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayPaused(page.item);
            }
        }

        @Override
        public void onDestroyView() {
            if (page.viewListener != null) {
                page.viewListener.removeView((ViewGroup) getView());
            }
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (page.pageListener != null) {
                page.pageListener.onPageLeave(page.item);
            }
        }
    }
}
