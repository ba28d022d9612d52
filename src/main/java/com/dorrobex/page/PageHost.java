/*
 * Per-page context that a render host hands to engine components. It exposes the host's context,
 * root container, resources and page config, and it holds page-scoped registries, caches and
 * listener lists. The constructor builds the owned objects; attachHost must then supply the
 * window, image request, view tree, script bridge and page handler, because most event and lookup
 * methods use those without null checks. Host lifecycle and input events go out to registered
 * listeners or are fired as script events. destroy2 cancels loading, destroys views through their
 * components, clears pending main-thread work and schedules disposal of the window.
 */
package com.dorrobex.page;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.RenderHost;
import com.dorrobex.engine.bridge.ElementNode;
import com.dorrobex.engine.bridge.JsBridge;
import com.dorrobex.engine.bridge.PageConfig;
import com.dorrobex.engine.bridge.ScriptContext;
import com.dorrobex.engine.bridge.image.ImageConfig;
import com.dorrobex.engine.callback.ActivityResultListener;
import com.dorrobex.engine.callback.ImageRequest;
import com.dorrobex.engine.callback.IntentListener;
import com.dorrobex.engine.callback.KeyDownListener;
import com.dorrobex.engine.callback.KeyUpListener;
import com.dorrobex.engine.callback.PageHandler;
import com.dorrobex.engine.callback.PageWindow;
import com.dorrobex.engine.callback.PermissionResultListener;
import com.dorrobex.engine.callback.TouchListener;
import com.dorrobex.engine.dom.ComponentRegistry;
import com.dorrobex.engine.dom.ParamsCache;
import com.dorrobex.engine.dom.ViewTree;
import com.dorrobex.engine.res.ResourceProvider;
import com.dorrobex.engine.text.StatusHolder;
import com.dorrobex.engine.util.ThemeUtil;
import com.dorrobex.engine.widget.ViewNameUtil;
import com.dorrobex.core.widget.view.container.OrderedContainer;
import com.dorrobex.engine.widget.gesture.GestureDispatcher;
import com.dorrobex.deepengine.apiadapt.TabItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageHost implements ModuleContext {
    private final RenderHost host;
    private final ParamsCache paramsCache;
    /**
     * Component registry held under the name imageLoader; teardown looks up each view's component
     * here by name in order to destroy it.
     */
    private final ComponentRegistry imageLoader;
    private final GestureDispatcher gestureDispatcher;
    private final List<IntentListener> viewListeners;
    private final List<Object> pluginTargets;
    private final List<ActivityResultListener> activityResultListeners;
    private final List<PermissionResultListener> permissionListeners;
    private final List<KeyUpListener> keyListeners;
    private final List<KeyDownListener> keyDownListeners;
    private final List<TouchListener> touchListeners;
    /**
     * Set by destroy2; isDestroyed also reports true while the host is finishing.
     */
    private boolean destroyed;
    private PageWindow window;
    private ImageRequest loader;
    private ViewTree viewTree;
    private StatusHolder statusHolder;
    private PageHandler pageHandler;
    private JsBridge jsBridge;
    /**
     * The no-argument Handler binds to the looper of the thread that runs the constructor.
     * destroy2 sets it to null, after which runDelayed and off-thread runOnUi calls do nothing.
     */
    private Handler mainHandler;
    private PageConfig pageConfig;

    public PageHost(RenderHost host, PageConfig pageConfig) {
        this.host = host;
        this.pageConfig = pageConfig;
        this.paramsCache = new ParamsCache();
        this.imageLoader = new ComponentRegistry();
        this.gestureDispatcher = new GestureDispatcher(this);
        this.viewListeners = new ArrayList<>();
        this.pluginTargets = new ArrayList<>();
        this.activityResultListeners = new ArrayList<>();
        this.permissionListeners = new ArrayList<>();
        this.keyListeners = new ArrayList<>();
        this.keyDownListeners = new ArrayList<>();
        this.touchListeners = new ArrayList<>();
        this.statusHolder = new StatusHolder();
        this.mainHandler = new Handler();
    }

    /**
     * Cancels the pending image request, if attachHost supplied one.
     */
    private void releaseLoader() {
        if (this.loader != null) {
            this.loader.cancel();
        }
    }

    /**
     * Handles only the root container's first child, and only when it is an OrderedContainer known
     * to the view tree; that child is destroyed through the component registered as "body". An
     * empty root returns early.
     */
    private void destroyRootView() {
        View child = this.getRootView().getChildAt(0);
        if (child == null) {
            return;
        }
        ElementNode node = this.viewTree.findNode(child);
        if (child instanceof OrderedContainer && node != null) {
            this.imageLoader.lookup("body").destroy(child);
        }
    }

    /**
     * Walks every view-tree entry and destroys each one the tree marks for destruction, using the
     * component registered under that entry's component name.
     */
    private void destroyChildViews() {
        Iterator iterator = this.viewTree.entries().iterator();

        while (iterator.hasNext()) {
            ViewTree.Entry info = (ViewTree.Entry) iterator.next();
            if (!this.viewTree.shouldDestroy(info.key())) {
                continue;
            }

            this.imageLoader.lookup(info.componentName()).destroy(info.view());
        }

    }

    /**
     * Linear search over every View the tree knows, returning the first whose name matches; a null
     * or empty tag, or no match, gives null.
     */
    @Override
    public View findViewByTag(String vtag) {
        if (TextUtils.isEmpty(vtag)) {
            return null;
        } else {
            Iterator iterator = this.getViewTree().findAll(View.class).iterator();

            View v;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                v = (View) iterator.next();
            } while (!ViewNameUtil.hasName(v, vtag));

            return v;
        }
    }

    @Override
    public PageWindow getWindow() {
        return this.window;
    }

    /**
     * Any value other than VISIBLE, such as GONE, counts as hidden. Both the camelCase and the
     * lowercase event names fire, so GONE fires onHide and then onhide.
     */
    @Override
    public void dispatchVisibility(int val) {
        String eventName;
        if (val != View.VISIBLE) {
            this.jsBridge.fireEvent("onHide", null);
            eventName = "onhide";
        } else {
            this.jsBridge.fireEvent("onShow", null);
            eventName = "onshow";
        }

        this.jsBridge.fireEvent(eventName, null);
    }

    /**
     * Each dispatch loop reads size on every pass, so a listener added during dispatch is also
     * called in the same pass.
     */
    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < this.activityResultListeners.size(); ++i) {
            this.activityResultListeners.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dispatchIntent(int flag, Intent intent) {
        for (int i = 0; i < this.viewListeners.size(); ++i) {
            this.viewListeners.get(i).onIntent(flag, intent);
        }
    }

    @Override
    public void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < this.permissionListeners.size(); ++i) {
            this.permissionListeners.get(i).onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void dispatchTouch(MotionEvent event) {
        for (int i = 0; i < this.touchListeners.size(); ++i) {
            this.touchListeners.get(i).onTouch(event);
        }
    }

    @Override
    public void addViewListener(IntentListener listener) {
        this.viewListeners.add(listener);
    }

    /**
     * Must run before events are dispatched or before getJsBridge, isPageActive or destroy2 is
     * used, because those use the fields set here.
     */
    public void attachHost(PageWindow window, ImageRequest loader, ViewTree tree, JsBridge jsBridge, PageHandler pageHandler) {
        this.window = window;
        this.loader = loader;
        this.viewTree = tree;
        this.jsBridge = jsBridge;
        this.pageHandler = pageHandler;
    }

    /**
     * Fires both the camelCase and the lowercase name, building the params separately for each.
     */
    @Override
    public void notifyTabItemTap(TabItem tab) {
        this.jsBridge.fireEvent("onTabItemTap", tab.toJSParams());
        this.jsBridge.fireEvent("ontabitemtap", tab.toJSParams());
    }

    /**
     * Runs inline on the main thread and otherwise posts to mainHandler. Nothing runs once the
     * host is finishing, and off-thread calls are dropped after destroy2 has cleared the handler.
     */
    @Override
    public void runOnUi(Runnable runnable) {
        if (this.host.isFinishing()) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else if (this.mainHandler != null) {
            this.mainHandler.post(runnable);
        }
    }

    @Override
    public void runDelayed(Runnable runnable, long delay) {
        if (this.host.isFinishing() || this.mainHandler == null) {
            return;
        }

        this.mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Stops at the first listener that consumes the event, so later listeners never see it.
     */
    @Override
    public boolean dispatchKeyUp(KeyEvent event) {
        for (int i = 0; i < this.keyListeners.size(); ++i) {
            if (this.keyListeners.get(i).onKeyUp(event)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public ViewTree getViewTree() {
        return this.viewTree;
    }

    @Override
    public void removeViewListener(IntentListener listener) {
        this.viewListeners.remove(listener);
    }

    /**
     * Unlike key-up, every listener is called; the result is true if any of them returned true.
     */
    @Override
    public boolean dispatchKeyDown(KeyEvent event) {
        boolean result = false;
        for (int i = 0; i < this.keyDownListeners.size(); ++i) {
            result |= this.keyDownListeners.get(i).onKeyDown(event);
        }

        return result;
    }

    @Override
    public ComponentRegistry getImageLoader() {
        return this.imageLoader;
    }

    @Override
    public ParamsCache getParamsCache() {
        return this.paramsCache;
    }

    @Override
    public GestureDispatcher getGestureDispatcher() {
        return this.gestureDispatcher;
    }

    @Override
    public ImageRequest getLoader() {
        return this.loader;
    }

    @Override
    public StatusHolder getStatusHolder() {
        return this.statusHolder;
    }

    @Override
    public PageHandler getPageHandler() {
        return this.pageHandler;
    }

    /**
     * Returns the bridge's script context, not the bridge itself.
     */
    @Override
    public ScriptContext getJsBridge() {
        return this.jsBridge.scriptContext();
    }

    @Override
    public final boolean isPageActive() {
        return this.jsBridge.isActive();
    }

    @Override
    public ResourceProvider getResourceProvider() {
        return this.host.resourceProvider();
    }

    @Override
    public ImageConfig getImageConfig() {
        return this.host.imageConfig();
    }

    @Override
    public Context getContext() {
        return this.host.context();
    }

    @Override
    public ViewGroup getRootView() {
        return this.host.containerView();
    }

    /**
     * Mirrors the root container's over-scroll mode and falls back to
     * OVER_SCROLL_IF_CONTENT_SCROLLS when there is no root.
     */
    @Override
    public int getOverScrollMode2() {
        if (this.getRootView() != null) {
            return this.getRootView().getOverScrollMode();
        }

        return View.OVER_SCROLL_IF_CONTENT_SCROLLS;
    }

    /**
     * The page style's color comes first; otherwise the theme's colorEdgeEffect is used on API
     * 21+, and a fixed ARGB constant on older versions.
     */
    @Override
    public int getEdgeEffectColor() {
        if (null != this.host.pageStyle()) {
            Integer c = this.host.pageStyle().getColorEdgeEffect();
            if (null != c) {
                return c;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThemeUtil.resolveColor(this.getContext(), android.R.attr.colorEdgeEffect);
        }
        return 0xfff5f5f5;
    }

    @Override
    public boolean isTransparent() {
        return this.host.hasTransparentBackground();
    }

    @Override
    public PageConfig getPageConfig() {
        return pageConfig;
    }

    /**
     * The order matters: the loader is cancelled and the views destroyed first, then queued
     * callbacks are removed, and only after that is window disposal posted, so the clearing step
     * does not drop it. Disposal runs later on the handler's looper. The handler reference is then
     * set to null, so runDelayed and off-thread runOnUi calls do nothing afterwards.
     */
    @Override
    public void destroy2() {
        this.releaseLoader();
        this.destroyRootView();
        this.destroyChildViews();
        this.mainHandler.removeCallbacksAndMessages(null);
        this.destroyed = true;
        this.mainHandler.post(new Runnable() {
            public void run() {
                PageHost.this.window.dispose();
            }
        });
        this.mainHandler = null;
    }

    /**
     * True after destroy2, or while the host is finishing even if destroy2 never ran.
     */
    @Override
    public boolean isDestroyed() {
        return this.destroyed || host.isFinishing();
    }

}
