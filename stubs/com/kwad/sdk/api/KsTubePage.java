/*
 * Stand-in for the Kuaishou content SDK's KsTubePage: short plays for a scene.
 */
package com.kwad.sdk.api;

public class KsTubePage extends KsContentPage {

    KsTubePage(KsScene scene) {
        super("tube", scene, null);
    }
}
