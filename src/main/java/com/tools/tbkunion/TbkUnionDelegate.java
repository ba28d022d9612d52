/*
 * Runs at app creation to register navigation and image handlers with the mini-program container.
 * It also tracks the live container activity in the static currActivity, which
 * TbkUnion.jsmethod_closeByCode reads to close that page. The reference is set when that activity
 * is created and cleared when the same instance is destroyed.
 */
package com.tools.tbkunion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.alibctriver.AlibcImageCenter;
import com.alibaba.alibctriver.AlibcNavigateCenter;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class TbkUnionDelegate extends ApplicationDelegate {

    private String TAG = "TbkUnionDelegate";
    /**
     * Holds only the most recently created matching activity. It is null when none is alive.
     */
    public static Activity currActivity = null;
    public void onApplicationCreate(Context context, AppInfo info) {
        // The cast requires the host to pass the Application object itself as context.
        Application application = (Application) context;
        AlibcNavigateCenter.registerNavigateUrl(new ShareImpl());
        AlibcImageCenter.registerImage(new ImageImpl(application));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d(TAG, "getLocalClassName: " + activity.getLocalClassName());
                // getLocalClassName strips only this app's package prefix, so a class in another
                // package is compared by its full name.
                if (activity.getLocalClassName().equals("com.alibaba.triver.container.TriverMainActivity")) {
                    Log.d(TAG, "currActivity: ok");
                    currActivity = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Comparing instances means destroying some other activity, or an older container
                // instance, leaves the current reference in place.
                if (activity == currActivity) {
                    currActivity = null;
                }
            }
        });
    }

    public void onActivityFinish(Activity activity, AppInfo info) {

    }

    public void onActivityPause(Activity activity, AppInfo info) {

    }

    public void onActivityResume(Activity activity, AppInfo info) {

    }

    public boolean supportMulti() {
        return true;
    }

}
