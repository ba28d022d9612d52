/*
 * Stand-in for the APICloud engine's UZResourcesIDFinder: finds the app's resources by name.
 */
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;

import com.uzmap.pkg.uzapp.UZApplication;

public class UZResourcesIDFinder {

    /** The id of the resource of that name: a view id, else an animation. */
    public static int getResIdID(String name) {
        Resources res = UZApplication.instance.getResources();
        String pkg = UZApplication.instance.getPackageName();
        int id = res.getIdentifier(name, "id", pkg);
        return id != 0 ? id : res.getIdentifier(name, "anim", pkg);
    }
}
