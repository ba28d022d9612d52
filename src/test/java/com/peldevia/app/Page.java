package com.peldevia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app's page as the engine opens it, for the tests: calls are made on it and its callbacks read. */
public class Page {

    /**
     * setup() takes the activity through create, start and resume, so the page is ready before any
     * test code runs.
     */
    public final ActivityController<UZAppActivity> controller = Robolectric.buildActivity(UZAppActivity.class).setup();
    public final UZAppActivity activity = controller.get();
    public final UZWebView webView = activity.getWebView();

    /** A call of the page with these JSON params. */
    public UZModuleContext call(String name, String params) throws JSONException {
        return new UZModuleContext(name, new JSONObject(params), webView);
    }

    /** Lets the main looper run, with time passing. */
    public void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Starts, as Android would, each activity of the app that was asked for; gives the last one. */
    public Activity openStarted() throws ClassNotFoundException {
        Activity last = null;
        // Reads the application's started intents, and each one is consumed as it is read.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            last = Robolectric.buildActivity(cls, intent).setup().get();
        }
        return last;
    }

    /** The last callback the page got. */
    public JSONObject last() {
        // Only to be called after the page has had at least one callback.
        return webView.callbacks.get(webView.callbacks.size() - 1);
    }

    /** The "status" of each callback the page got, in order. */
    public String statuses() {
        StringBuilder out = new StringBuilder();
        for (JSONObject callback : webView.callbacks) {
            JSONObject ret = callback.optJSONObject("ret");
            // A callback without ret shows as null, so there is one entry per callback.
            out.append(out.length() > 0 ? " " : "").append(ret != null ? ret.opt("status") : null);
        }
        return out.toString();
    }
}
