/*
 * Stand-in for the Kuaishou content SDK's KsFeedPage: a feed of content for a scene.
 */
package com.kwad.sdk.api;

public class KsFeedPage extends KsContentPage {

    KsFeedPage(KsScene scene) {
        super("feed", scene, null);
    }
}
