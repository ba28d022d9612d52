/*
 * Stand-in for the Alibaba trade SDK's AlibcNavigateCenter: the app's handler of the URLs the SDK opens.
 */
package com.alibaba.alibctriver;

import android.content.Context;

public class AlibcNavigateCenter {

    private static IUrlNavigate navigate;

    public static void registerNavigateUrl(IUrlNavigate handler) {
        navigate = handler;
    }

    /** Whether the app's handler took the URL. */
    public static boolean navigate(Context context, String url) {
        return navigate != null && navigate.openUrl(context, url);
    }

    public interface IUrlNavigate {
        boolean openUrl(Context context, String url);
    }
}
