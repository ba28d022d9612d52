/*
 * Stand-in for the Kuaishou content SDK's KsLoadManager: gives each kind of page for a scene.
 */
package com.kwad.sdk.api;

public class KsLoadManager {

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage("content", scene, null);
    }

    public KsContentPage loadContentPageBySchema(KsScene scene, String schema) {
        return new KsContentPage("shared content", scene, schema);
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage(scene);
    }

    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage("horizontal feed", scene);
    }

    public KsHorizontalFeedPage loadHorizontalNewsFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage("horizontal news feed", scene);
    }

    /**
     * This stub ignores hideTitleBar and builds the same page either way, while the SDK uses it to
     * hide the page's title bar.
     */
    public KsTubePage loadTubePage(KsScene scene, boolean hideTitleBar) {
        return new KsTubePage(scene);
    }
}
