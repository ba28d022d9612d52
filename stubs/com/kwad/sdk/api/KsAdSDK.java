/*
 * Stand-in for the Kuaishou content SDK's KsAdSDK (Kuaishou's content service can't be had here).
 */
package com.kwad.sdk.api;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
