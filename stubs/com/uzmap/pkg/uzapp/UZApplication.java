/*
 * Stand-in for the APICloud engine's application (the engine can't be had here).
 * It reads the modules the app carries (assets/module.json) and its settings (assets/widget/config.xml),
 * and calls each module's ApplicationDelegate when the app starts.
 */
package com.uzmap.pkg.uzapp;

import android.app.Activity;
import android.app.Application;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZApplication extends Application {

    public static UZApplication instance;

    private AppInfo appInfo;
    private JSONArray modules;
    private final List<ApplicationDelegate> delegates = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appInfo = new AppInfo(this);
        try (InputStream in = getAssets().open("module.json")) {
            modules = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("modules");
            for (int i = 0; i < modules.length(); i++) {
                String delegate = modules.getJSONObject(i).optString("delegate");
                if (!delegate.isEmpty()) {
                    delegates.add((ApplicationDelegate) Class.forName(delegate).getDeclaredConstructor().newInstance());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("module.json", e);
        }
        for (ApplicationDelegate delegate : delegates) {
            delegate.onApplicationCreate(this, appInfo);
        }
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /** The class of the module the page calls by this name, or null. */
    public String moduleClass(String name) throws JSONException {
        for (int i = 0; i < modules.length(); i++) {
            if (modules.getJSONObject(i).getString("name").equals(name)) {
                return modules.getJSONObject(i).getString("class");
            }
        }
        return null;
    }

    public void activityResumed(Activity activity) {
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityResume(activity, appInfo);
        }
    }

    public void activityPaused(Activity activity) {
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityPause(activity, appInfo);
        }
    }

    public void activityFinished(Activity activity) {
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityFinish(activity, appInfo);
        }
    }
}
