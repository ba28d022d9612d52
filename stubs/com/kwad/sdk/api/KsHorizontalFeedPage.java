/*
 * Stand-in for the Kuaishou content SDK's KsHorizontalFeedPage: a horizontal feed of content for a scene.
 */
package com.kwad.sdk.api;

public class KsHorizontalFeedPage extends KsContentPage {

    KsHorizontalFeedPage(String kind, KsScene scene) {
        super(kind, scene, null);
    }
}
