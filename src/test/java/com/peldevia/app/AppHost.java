/*
 * Reads a JSON array of calls from the "calls" system property and replays each one against a
 * Robolectric page. Module instances are built on first use and kept in a map, so later calls
 * reach the same instance. After each call the looper runs ten seconds, every activity the
 * application was asked to start is opened, and callbacks not yet printed are printed. Errors from
 * reflection or JSON are printed, and the run goes on to the next call.
 */
package com.peldevia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzapp.UZApplication;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: the APICloud engine's part, under Robolectric. The app starts (the modules'
 * ApplicationDelegates run), its activity opens with the page, and each call of -Dcalls is made as the page
 * would make it; every callback the page gets, and every screen or page that opens, is printed.
 * A call is {"module": name, "method": name, "params": {...}} or {"activity": class, "extras": {...}}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * Module instances by module name, shared by all calls in one run.
     */
    private final Map<String, Object> modules = new HashMap<>();

    @Test
    public void run() throws Exception {
        // With no property set, the run makes no calls.
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        Page page = new Page();
        UZWebView webView = page.webView;
        // Counts the callbacks already printed, so each pass prints only the ones that came in
        // since.
        int printed = 0;
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            System.out.println("> " + call);
            try {
                call(call, page);
            } catch (ReflectiveOperationException | JSONException e) {
                // A module's own exception reaches here wrapped by Method.invoke, so the cause is
                // printed when there is one.
                System.out.println("  not made: " + (e.getCause() != null ? e.getCause() : e));
            }
            page.idle(10);
            // Starting an activity can queue further starts, so the loop drains the queue until it
            // is empty.
            for (Intent started; (started = shadowOf(UZApplication.instance).getNextStartedActivity()) != null; ) {
                open(started);
            }
            for (; printed < webView.callbacks.size(); printed++) {
                System.out.println("  " + webView.callbacks.get(printed));
            }
        }
    }

    /** Makes the call as the page would: a module's jsmethod, or a screen opened by class name. */
    private void call(JSONObject call, Page page) throws ReflectiveOperationException, JSONException {
        if (call.has("activity")) {
            Intent intent = new Intent(page.activity, Class.forName(call.getString("activity")));
            JSONObject extras = call.optJSONObject("extras");
            // Without extras, the keys of an empty object are iterated, so the loop body never
            // runs. Numbers go in as long extras: {"posId": 9001} gives a long 9001. Anything else
            // goes in as its text.
            for (Iterator<String> keys = extras != null ? extras.keys() : new JSONObject().keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = extras.get(key);
                if (value instanceof Number) {
                    intent.putExtra(key, ((Number) value).longValue());
                } else {
                    intent.putExtra(key, value.toString());
                }
            }
            page.activity.startActivity(intent);
        } else {
            String name = call.getString("module");
            // Looks up the module's class in module.json by name, then builds it with the page's
            // web view through its UZWebView constructor.
            if (!modules.containsKey(name)) {
                String cls = UZApplication.instance.moduleClass(name);
                if (cls == null) {
                    throw new ClassNotFoundException("no module " + name + " in module.json");
                }
                modules.put(name, Class.forName(cls).getConstructor(UZWebView.class).newInstance(page.webView));
            }
            Object module = modules.get(name);
            JSONObject params = call.optJSONObject("params");
            // The context is named "module.method", and a call with no params gets "{}".
            UZModuleContext context = page.call(name + "." + call.getString("method"), params != null ? params.toString() : "{}");
            module.getClass().getMethod("jsmethod_" + call.getString("method"), UZModuleContext.class).invoke(module, context);
        }
    }

    /** An activity of the app starts as Android would start it; any other intent is only shown. */
    private void open(Intent intent) throws Exception {
        // An intent with no component, such as a URL to view, is printed as a URI rather than
        // opened.
        if (intent.getComponent() == null) {
            System.out.println("  opens " + intent.toUri(0));
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Ten seconds of looper time let the new screen load before its texts are read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        StringBuilder texts = new StringBuilder();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("  opened " + cls.getName() + (activity.isFinishing() ? " (finished)" : "") + texts);
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children, so only visible text is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
