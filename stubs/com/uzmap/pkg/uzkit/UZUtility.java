/*
 * Stand-in for the APICloud engine's UZUtility.
 */
package com.uzmap.pkg.uzkit;

import com.uzmap.pkg.uzapp.UZApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

    static final String ASSET = "file:///android_asset/";

    /** A stream on the file, or the app's asset, that a real path (UZModule.makeRealPath) names. */
    public static InputStream guessInputStream(String path) throws IOException {
        if (path.startsWith(ASSET)) {
            return UZApplication.instance.getAssets().open(path.substring(ASSET.length()));
        }
        return new FileInputStream(path);
    }
}
