/*
 * A FrameLayout that stands in as a web frame. It passes page lifecycle, overlay and lookup
 * requests to its FrameOwner, and keeps one EventContext per event id. addEventCallback stores a
 * subscription and turns it into a bit in stateFlags or a registration with the back-key,
 * app-state or system event services; fireEvent delivers to the stored callback;
 * removeEventCallback undoes the side effect. Touch dispatch feeds a GestureTracker while tap or
 * swipe bits are set, and onOverScrolled raises event 6 near the content bottom. initModuleHandler
 * must run before callModule, queryModule, onPageStarted and destroy, since they use
 * moduleHandler.
 */
package com.uzmap.pkg.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.uzmap.pkg.common.event.BackKeyMonitor;
import com.uzmap.pkg.common.util.RequestHeaders;
import com.uzmap.pkg.text.StringUtils;
import com.uzmap.pkg.common.util.TaskScheduler;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.uzmap.pkg.uzapp.AppEventCenter;
import com.uzmap.pkg.uzcore.DimensionUtil;
import com.uzmap.pkg.uzcore.FrameTransition;
import com.uzmap.pkg.uzcore.GestureTracker;
import com.uzmap.pkg.uzcore.SystemEventManager;
import com.uzmap.pkg.uzcore.WebFrame;
import com.uzmap.pkg.uzcore.config.WidgetConfig;
import com.uzmap.pkg.uzcore.external.FrameListener;
import com.uzmap.pkg.uzcore.external.SystemInfo;
import com.uzmap.pkg.uzcore.frame.FrameContainer;
import com.uzmap.pkg.uzcore.frame.FrameOwner;
import com.uzmap.pkg.uzcore.frame.PageListener;
import com.uzmap.pkg.uzcore.uzmodule.ModuleHandler;
import com.uzmap.pkg.uzcore.uzmodule.ModuleSet;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.event.EventContext;
import com.uzmap.pkg.uzcore.uzmodule.event.FrameOperation;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebFrameView extends FrameLayout implements WebFrame {

    protected String url;

    /**
     * On Lollipop and later the charset is part of the MIME string; loadHtml passes this value
     * together with the "UTF-8" encoding to loadData.
     */
    public static final String HTML_MIME_TYPE = SystemInfo.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "text/html; charset=UTF-8"
            : "text/html";

    private FrameOwner frameOwner;
    private Activity activity;

    private int frameType;

    /**
     * Copied once when the class loads, so every instance uses the same density.
     */
    private static float density = DimensionUtil.density;
    /**
     * 1.5 dp expressed in pixels, for example 3 px at density 2.0; onOverScrolled treats a
     * downward step larger than this as active scrolling.
     */
    private static int scrollSlop = (int) (density * 1.5f);

    private boolean touchIntercept;

    private WebViewProvider webViewProvider;

    /**
     * Holds at most one callback per event id, because adding the same id again replaces the old
     * entry; the map is emptied on page start and on destroy.
     */
    private HashMap<Integer, EventContext> moduleCallbacks;
    private ModuleHandler moduleHandler;
    private ModuleSet moduleSet;

    private FrameListener frameListener;
    private PageListener pageListener;

    private int lastScrollY;
    /**
     * Distance in pixels above the content bottom where event 6 may start firing; it is set from
     * the "threshold" option in dp.
     */
    private int scrollThresholdPx;
    /**
     * Bit layout used in this class: 1 tap (event 13), 2 over-scroll (event 6), 4/8/16/32 swipes
     * (events 15-18), 64 long press, 128/256/512/1024 keys (events 9-12), 2048 event 14.
     */
    private int stateFlags;

    private BackKeyMonitor.Listener backKeyListener;
    private AppEventCenter.Listener appEventListener;

    private GestureTracker gestureDetector;

    /**
     * Starts at construction time, so an updateScrollTime call within 260 ms of creation fires
     * nothing.
     */
    private long lastScrollTime = SystemClock.uptimeMillis();

    /**
     * Set when event 7 fires with no listener; addEventCallback for id 7 replays it once and
     * clears it.
     */
    private boolean backPressed;
    private boolean loadFinished;
    /**
     * Set by fireEvent when event 26 fires with no registered callback.
     */
    private boolean pendingReload;

    private boolean overScrolledDown;
    private String htmlContent;
    private boolean destroyed = false;

    /**
     * The context is cast to Activity, so it must be one; frameType is 0 for a window, 1 for a pop
     * frame and 3 for a slide frame, as the isX methods read it.
     */
    public WebFrameView(int frameType, Context context, FrameOwner frameOwner) {
        super(context);
        this.frameOwner = frameOwner;
        this.frameType = frameType;
        activity = (Activity) context;
        moduleCallbacks = new HashMap<Integer, EventContext>(10);
    }

    /**
     * Page event types sent from this class: 0 start, 1 progress, 2 loaded, 3 title, 4 error.
     * Nothing is sent after destroy.
     */
    public void dispatchPageEvent(int eventType, int progress, String message, String pageUrl) {
        if (isDestroyed()) {
            return;
        }
        getFrameOwner().dispatchPageEvent(getFrameUrl(), eventType, progress, message, pageUrl);
    }

    @Override
    public void performOperation(FrameOperation operation, boolean animated) {
        // The parent is cast to FrameContainer, so while attached this view must sit inside one.
        FrameContainer parent = (FrameContainer) getParent();
        if (parent != null) {
            parent.performOperation(operation, animated);
        }
    }

    @Override
    public void onFrameShow() {

    }

    @Override
    public void applyMode(int mode) {

    }

    @Override
    public void onFramePause() {

    }

    @Override
    public void onFrameHide() {

    }

    @Override
    public void prepareUrl(String url) {

    }

    @Override
    public void setLongPressEnabled(boolean enabled) {
        // Bit 64 is only stored here; isLongPressEnabled reads it back.
        if (enabled) {
            setStateBits(64);
        } else {
            clearStateBits(64);
        }
    }

    @Override
    public void addOverlayView(View view, ViewGroup.LayoutParams params, String tag, boolean inFg, boolean touchInterrupt) {
        if (isDestroyed()) {
            return;
        }
        getFrameOwner().addOverlayView(view, params, tag, inFg, touchInterrupt);
    }

    @Override
    public void showToastView(View toastView) {
        if (isDestroyed()) {
            return;
        }
        getFrameOwner().showToastView(toastView);
    }

    @Override
    public void applyTransition(FrameTransition transition, String name) {

    }

    @Override
    public boolean isLongPressEnabled() {
        return (stateFlags & 64) != 0;
    }

    /**
     * A visible view posts to its own message queue, and any other view posts through
     * TaskScheduler, which uses post when delay is zero or less. The result is always true.
     */
    @Override
    public boolean postTask(Runnable runnable, long delay) {
        if (isShown()) {
            postDelayed(runnable, delay);
        } else {
            if (delay > 0) {
                TaskScheduler.postDelayed(runnable, delay);
            } else {
                TaskScheduler.post(runnable);
            }
        }
        return true;
    }

    /**
     * Reads the parent's bounds when attached and its own bounds otherwise. Only the four Gravity
     * edge constants are handled; any other value yields 0.
     */
    @Override
    public int getEdge(int edge) {
        View parent = (View) getParent();
        if (parent == null) {
            parent = this;
        }

        switch (edge) {
            case Gravity.TOP:
                return parent.getTop();
            case Gravity.BOTTOM:
                return parent.getBottom();
            case Gravity.LEFT:
                return parent.getLeft();
            case Gravity.RIGHT:
                return parent.getRight();
        }
        return 0;
    }

    @Override
    public boolean scrollByOffset(int x, int y) {
        if (isDestroyed()) {
            return false;
        }
        super.scrollBy(x, y);
        invalidate();
        return true;
    }

    @Override
    public boolean scrollToPosition(int x, int y) {
        if (isDestroyed()) {
            return false;
        }
        super.scrollTo(x, y);
        invalidate();
        return true;
    }

    @Override
    public int getWidthDp() {
        // Converts the pixel size to dp through DimensionUtil; the result is 0 before layout.
        return DimensionUtil.pxToDp(getWidth());
    }

    @Override
    public int getHeightDp() {
        return DimensionUtil.pxToDp(getHeight());
    }

    @Override
    public int getWindowType() {
        return getFrameOwner().getWindowType();
    }

    @Override
    public int getWindowIndex() {
        return getFrameOwner().getWindowIndex();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public void onFrameResume() {

    }

    @Override
    public boolean tryNext(boolean arg0) {
        if (isDestroyed()) {
            return false;
        }
        return false;
    }

    @Override
    public boolean tryPrevious(boolean arg0) {
        if (isDestroyed()) {
            return false;
        }
        return false;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {

    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {

    }

    @Override
    public void clearCache(boolean includeDiskFiles) {

    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void goBack() {

    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public void goForward() {

    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return false;
    }

    @Override
    public void goBackOrForward(int steps) {

    }

    /**
     * The order matters: both listeners are removed while activity is still set, because their
     * unregister calls look services up by activity. clearCache runs before markDestroyed, so an
     * override that checks isDestroyed still does its work. A second call returns at once.
     */
    @Override
    public void destroy() {
        if (isDestroyed()) {
            return;
        }
        unregisterBackKeyListener();
        unregisterAppListener();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // Requires that initModuleHandler ran earlier, since moduleHandler is released without a
        // null check.
        moduleHandler.release();
        moduleCallbacks.clear();
        moduleHandler = null;
        frameOwner = null;
        activity = null;
        clearCache(false);
        markDestroyed();
    }

    public final void markDestroyed() {
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    @Override
    public void resumeTimers() {

    }

    @Override
    public void pauseTimers() {

    }

    @Override
    public boolean pageUp(boolean top) {
        return false;
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return false;
    }

    @Override
    public void setPageListener(PageListener callback) {
        pageListener = callback;
    }

    @Override
    public void setFrameListener(FrameListener callback) {
        this.frameListener = callback;
    }

    /**
     * Runs only while bit 2 is set. A clamped scroll past the bottom counts as reaching it at
     * once. Otherwise the bottom edge of the visible area is compared with the content height
     * minus the threshold. Example at density 2: content 1000 dp gives 2000 px, threshold 50 dp
     * gives 100 px and a limit of 1900; height 800 with scrollY 1150 gives 1950, and a step up
     * from 1140 exceeds the 3 px slop, so updateScrollTime runs.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (!isOverScrollEnabled()) {
            return;
        }

        int y = clampedY && scrollY > 0 ? scrollY : 0;

        overScrolledDown = y > 0;

        if (y > 0) {
            updateScrollTime();
            return;
        }

        // getContentHeight returns 0 in this class, so this is 0 unless it is overridden.
        int contentHeight = (int) (getContentHeight() * density);
        int scrollThreshold = contentHeight - scrollThresholdPx;

        int visibleHeight = getHeight() + scrollY;
        boolean isScrolling = scrollY - lastScrollY > scrollSlop;
        // Sitting exactly at the bottom counts as scrolling even when the step since the last call
        // is small.
        if (!isScrolling && visibleHeight == contentHeight) {
            isScrolling = true;
        }

        lastScrollY = scrollY;
        if (visibleHeight >= scrollThreshold && isScrolling) {
            updateScrollTime();
        }
    }

    /**
     * Fires event 6 only when more than 260 ms have passed since the previous call. Every call
     * resets the timestamp, so calls at 0, 100 and 500 ms fire only at 500 (the first one only if
     * more than 260 ms followed construction).
     */
    @Override
    public void updateScrollTime() {
        if (!isOverScrollEnabled()) {
            return;
        }
        long time = SystemClock.uptimeMillis();
        long elapsed = time - lastScrollTime;
        lastScrollTime = time;
        if (elapsed > 260) {
            fireEvent(6, null, "");
        }
    }

    public void applyHeader(String headers) {

    }

    @Override
    public void evaluateScript(String script, ValueCallback callback) {

    }

    @Override
    public Object callModule(String name, String arg, UZModuleContext moduleContext) {
        // Delegates to the handler created in initModuleHandler.
        return moduleHandler.callModule(name, arg, moduleContext);
    }

    @Override
    public String queryModule(String name) {
        return moduleHandler.queryModule(name);
    }

    /**
     * Marks the page loaded before telling the owner, so isLoadFinished is already true for the
     * owner; event 2 then goes out with progress 100.
     */
    @Override
    public void onPageLoadState(String url, boolean isUrl) {
        setLoaded(true);
        frameOwner.onPageLoadState(this, url, isUrl);
        dispatchPageEvent(2, 100, null, url);
    }

    /**
     * Drops every stored callback and resets the handler before the owner hears of the new page,
     * so subscriptions from the previous page receive no further events.
     */
    @Override
    public void onPageStarted(String url, Bitmap icon, boolean hasSslError) {
        setLoaded(false);
        moduleCallbacks.clear();
        moduleHandler.reset();
        frameOwner.onPageStarted(this, url, icon, hasSslError);
        dispatchPageEvent(0, 0, null, url);
    }

    @Override
    public void onPageError(String url) {
        dispatchPageEvent(4, 0, null, url);
    }

    @Override
    public void onTitleReceived(String title) {
        // frameOwner is null after destroy, so a late title is dropped.
        if (frameOwner == null) {
            return;
        }
        frameOwner.onTitleReceived(this, title);
        dispatchPageEvent(3, -1, title, null);
    }

    public void setRemote(boolean refresh) {

    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getFrameUrl() {
        return url;
    }

    /**
     * When progress reaches 100 this sends event 1 and then event 2 through onPageLoadState;
     * isNetworkUrl is true only for http and https URLs.
     */
    @Override
    public void onProgressChanged(int progress) {
        frameOwner.onProgressChanged(this, progress);
        dispatchPageEvent(1, progress, null, null);
        if (100 == progress) {
            String url = getFrameUrl();
            onPageLoadState(url, URLUtil.isNetworkUrl(url));
        }
    }

    /**
     * The owner gets the first chance and, if it handles the id, nothing happens here. A side
     * effect is undone only when a callback for the id was stored.
     */
    @Override
    public void removeEventCallback(int id) {
        if (frameOwner.handleRemoveEvent(id)) {
            return;
        }

        EventContext callback = moduleCallbacks.remove(id);
        if (callback == null) {
            return;
        }

        switch (id) {
            case 28:
                setTimeoutFor(false, 0);
                return;
            case 6:
                // Clears bit 2 only; scrollThresholdPx keeps its last value.
                setStateFlagOrClear(false, 2);
                return;
            case 4:
            case 5:
                // Events 4 and 5 share one app listener, so it is removed only after both are
                // gone.
                if (!moduleCallbacks.containsKey(4) && !moduleCallbacks.containsKey(5)) {
                    unregisterAppListener();
                }
                return;
            case 20:
                unregisterBackKeyListener();
                return;
            case 9:
                clearStateBits(128);
                return;
            case 10:
                clearStateBits(256);
                return;
            case 11:
                clearStateBits(512);
                return;
            case 12:
                clearStateBits(1024);
                return;

            case 13:
                setStateFlagFor(false, 1);
                return;

            case 14:
                clearStateBits(2048);
                return;

            case 15:
                setStateFlagFor(false, 4);
                return;
            case 16:
                setStateFlagFor(false, 8);
                return;
            case 17:
                setStateFlagFor(false, 16);
                return;
            case 18:
                setStateFlagFor(false, 32);
                return;
        }
    }

    /**
     * Delivers the JSON object when one is given and the string argument otherwise, and returns
     * true only if a callback took the event.
     */
    @Override
    public boolean fireEvent(int id, JSONObject jsonObject, String arg) {
        EventContext callback = null;
        if (!moduleCallbacks.isEmpty()) {
            callback = moduleCallbacks.get(id);
        }
        if (callback != null) {
            if (jsonObject != null) {
                callback.success(jsonObject, false);
            } else {
                callback.success(arg, false, false);
            }
            return true;
        }
        // An undelivered event 7 or 26 is remembered in a flag instead of being lost.
        if (id == 7) {
            backPressed = true;
        }
        if (id == 26) {
            pendingReload = true;
        }

        return false;
    }

    @Override
    public FrameListener getFrameListener() {
        return frameListener;
    }

    @Override
    public WidgetConfig getWidgetConfig() {
        // Returns null after destroy, so callers must expect that.
        if (isDestroyed()) {
            return null;
        }
        return frameOwner.getWidgetConfig();
    }

    @Override
    public ModuleSet getOwnerModuleSet() {
        if (isDestroyed()) {
            return null;
        }
        return frameOwner.getModuleSet();
    }

    @Override
    public ModuleSet getModuleSet() {
        if (isDestroyed()) {
            return null;
        }
        // Without a set module set, each call builds a new ModuleSet(null) that is not stored.
        return moduleSet != null ? moduleSet : new ModuleSet(null);
    }

    @Override
    public FrameOwner getFrameOwner() {
        return frameOwner;
    }

    /**
     * Reads the config through getWidgetConfig, which is null after destroy, so this must run
     * while the frame is live and before any module call or page start.
     */
    @Override
    public void initModuleHandler() {
        WidgetConfig config = getWidgetConfig();
        boolean createHandler = config.createHandler;
        String imports = config.getImports();
        moduleHandler = new ModuleHandler(this);
        moduleHandler.init(createHandler, imports);
    }

    @Override
    public void setModuleSet(ModuleSet moduleSet) {
        this.moduleSet = moduleSet;
    }

    @Override
    public String getWindowName() {
        if (isDestroyed()) {
            return null;
        }
        return frameOwner.getName();
    }

    @Override
    public String getHtmlContent() {
        if (isDestroyed()) {
            return "";
        }
        // Never returns null; both destroyed and unset content give an empty string.
        return htmlContent != null ? htmlContent : "";
    }

    /**
     * Unlike getWidgetConfig, this skips the destroyed check in that method and goes straight to
     * the owner.
     */
    public UZWidgetInfo getWidgetInfo() {
        if (isDestroyed()) {
            return null;
        }
        return frameOwner.getWidgetConfig().getWidgetInfo();
    }

    @Override
    public boolean isLoadFinished() {
        return loadFinished;
    }

    private void setLoaded(boolean loaded) {
        this.loadFinished = loaded;
    }

    public final void loadContent(String baseUrl, String data, String historyUrl) {

    }

    /**
     * Empty URLs are ignored. The "http" prefix check also matches https. Without headers the URL
     * goes to loadPath; with headers, a non-null header line is applied first and then loadUrl is
     * called with the headers.
     */
    @Override
    public void loadPage(String url, RequestHeaders headers) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        setRemote(url.startsWith("http"));
        if (headers == null) {
            loadPath(url);
        } else {
            String header = headers.getHeaderLine();
            if (header != null) {
                applyHeader(header);
            }
            loadUrl(url, headers);
        }
    }

    public void loadPath(String path) {
    }

    /**
     * Empty code is ignored. A base URL routes through loadContent with no history URL; otherwise
     * the code is loaded as data with HTML_MIME_TYPE and UTF-8.
     */
    @Override
    public void loadHtml(String baseUrl, String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }

        if (!StringUtils.isEmpty(baseUrl)) {
            loadContent(baseUrl, code, null);
        } else {
            loadData(code, HTML_MIME_TYPE, "UTF-8");
        }
    }

    @Override
    public PageListener getPageListener() {
        return pageListener;
    }

    /**
     * Invalid callbacks are dropped and the owner may claim the callback first. Otherwise it is
     * stored, replacing any earlier one for the same id, and the id's side effect is applied.
     */
    @Override
    public void addEventCallback(EventContext callback) {
        if (callback.isInvalid()) {
            return;
        }
        if (frameOwner.handleEventCallback(callback)) {
            return;
        }

        moduleCallbacks.put(callback.eventId, callback);

        switch (callback.eventId) {
            case 4:
            case 5:
                registerAppListener();
                return;
            case 6:
                // The "threshold" option is in dp; setScrollThreshold converts it to pixels and
                // enables over-scroll tracking.
                setScrollThreshold(callback.optInt("threshold"));
                return;
            case 7:
                // Replays an event that arrived before anyone listened for it
                if (backPressed) {
                    backPressed = false;
                    fireEvent(7, null, null);
                }
                return;
            case 9:
                setStateBits(128);
                return;
            case 10:
                setStateBits(256);
                return;
            case 11:
                setStateBits(512);
                return;
            case 12:
                setStateBits(1024);
                return;
            case 13:
                setStateFlagFor(true, 1);
                return;
            case 14:
                setStateBits(2048);
                return;
            case 15:
                setStateFlagFor(true, 4);
                return;
            case 16:
                setStateFlagFor(true, 8);
                return;
            case 17:
                setStateFlagFor(true, 16);
                return;
            case 18:
                setStateFlagFor(true, 32);
                return;
            case 20:
                registerBackKeyListener();
                return;
            case 21:
                SystemEventManager.getInstance(activity).enableEvent(21);
                return;
            case 22:
                SystemEventManager.getInstance(activity).enableEvent(22);
                return;
            case 28:
                // The "timeout" option is in seconds; values of zero or less are ignored by
                // setTimeoutFor.
                setTimeoutFor(true, callback.optInt("timeout"));
                return;
        }
    }

    @Override
    public WebViewProvider getWebViewProvider() {
        // Created on first request and reused afterwards.
        if (webViewProvider == null) {
            webViewProvider = new WebViewProvider(this);
        }
        return webViewProvider;
    }

    @Override
    public void applySetting(boolean arg0) {
    }

    @Override
    public boolean isFrame() {
        // Any type other than 0 counts as a frame, including the pop (1) and slide (3) types.
        return frameType != 0;
    }

    @Override
    public boolean isPopFrame() {
        return frameType == 1;
    }

    @Override
    public boolean isSlideFrame() {
        return frameType == 3;
    }

    @Override
    public boolean isWindow() {
        return frameType == 0;
    }

    /**
     * Returns whether the key's bit is set, which means a listener for the matching event is
     * stored. For example, KEYCODE_VOLUME_UP maps to 512, the bit set when event 11 is added. Code
     * 1000 does not test a key: it fires event 14 directly when bit 2048 is set.
     */
    @Override
    public boolean interceptKey(int id) {
        // Key codes map to the bits set by the matching key events
        if (id == KeyEvent.KEYCODE_BACK) {
            id = 128;
        } else if (id == KeyEvent.KEYCODE_VOLUME_UP) {
            id = 512;
        } else if (id == KeyEvent.KEYCODE_VOLUME_DOWN) {
            id = 1024;
        } else if (id == KeyEvent.KEYCODE_MENU) {
            id = 256;
        } else if (id == 1000) {
            if ((stateFlags & 2048) != 0) {
                fireEvent(14, null, null);
                return true;
            }
            return false;
        } else {
            return false;
        }
        return (id & stateFlags) != 0;
    }

    /**
     * When neither the tap bit nor a swipe bit is set the tracker is skipped. In both cases the
     * event continues to super, so child views still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isIdle()) {
            return super.dispatchTouchEvent(event);
        }

        if (gestureDetector != null) {
            gestureDetector.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void addViewWithFlag(View v, boolean intercept) {
        // A true flag switches interception on, and a later false call never switches it off.
        addView(v);
        if (intercept) {
            touchIntercept = intercept;
        }
    }

    @Override
    public void requestCloseSlide() {
        FrameContainer slide = (FrameContainer) getParent();
        if (null != slide) {
            slide.closeSlide();
        }
    }

    @Override
    public void requestOpenSlide() {
        FrameContainer slide = (FrameContainer) getParent();
        if (null != slide) {
            slide.openSlide();
        }
    }

    /**
     * An empty name returns the parent, or this view when detached; "#id" looks among this view's
     * children, which yields null in this class; any other name is resolved by the owner.
     */
    @Override
    public View findViewByName(String name) {
        if (StringUtils.isEmpty(name)) {
            View parent = (View) getParent();
            return parent == null ? this : parent;
        }
        if (name.startsWith("#")) {
            return findChildView(name.substring(1));
        }

        return getFrameOwner().findViewByName(name);
    }

    protected View findChildView(String id) {
        return null;
    }

    private boolean hasTouchState() {
        // 0x3c is 4|8|16|32, the four swipe bits.
        return (stateFlags & 0x3c) != 0;
    }

    private boolean isTouchEnabled() {
        return (stateFlags & 1) != 0;
    }

    private boolean isIdle() {
        return !isTouchEnabled() && !hasTouchState();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * With touchIntercept on, events that are not intercepted also run through this view's
     * onTouchEvent, so it sees touches bound for children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchIntercept) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(ev);
        if (!intercepted) {
            onTouchEvent(ev);
        }
        return intercepted;
    }

    /**
     * Built once and only when a tap or swipe subscription is enabled, using the activity's scaled
     * touch slop and the shared density.
     */
    private void ensureGestureListener() {
        if (null != gestureDetector) {
            return;
        }
        int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        gestureDetector = new GestureTracker(touchSlop, density) {

            @Override
            public void onSwipe(int direction) {
                if (hasTouchState()) {
                    // The swipe direction is passed on as the event id.
                    WebFrameView.this.fireEvent(direction, null, null);
                }
            }

            @Override
            public void onTap() {
                if (isTouchEnabled()) {
                    WebFrameView.this.fireEvent(13, null, null);
                }
            }
        };
    }

    private void unregisterBackKeyListener() {
        if (null != backKeyListener) {
            BackKeyMonitor.getInstance(activity).removeListener(backKeyListener);
            backKeyListener = null;
        }
    }

    /**
     * Registers at most one listener; each back key then fires event 20.
     */
    private void registerBackKeyListener() {
        if (null != backKeyListener) {
            return;
        }

        backKeyListener = new BackKeyMonitor.Listener() {
            @Override
            public void onBackKey() {
                WebFrameView.this.fireEvent(20, null, null);
            }
        };
        BackKeyMonitor.getInstance(activity).addListener(backKeyListener);
    }

    private void unregisterAppListener() {
        if (null != appEventListener) {
            AppEventCenter.getInstance(activity).unregister(appEventListener);
            appEventListener = null;
        }
    }

    /**
     * The listener object is created once and reused, and register is called on each add of event
     * 4 or 5. A true notice fires event 4 and a false one fires event 5, with the JSON passed
     * through.
     */
    private void registerAppListener() {
        if (null == appEventListener) {
            appEventListener = new AppEventCenter.Listener() {
                @Override
                public void onStateChanged(boolean notice, JSONObject affector) {
                    WebFrameView.this.fireEvent(notice ? 4 : 5, affector, "");
                }

            };
        }
        AppEventCenter.getInstance(activity).register(appEventListener);
    }

    private boolean isOverScrollEnabled() {
        return (stateFlags & 2) != 0;
    }

    public void clearStateBits(int bit) {
        stateFlags &= ~bit;
    }

    public void setStateBits(int bit) {
        stateFlags |= bit;
    }

    /**
     * Enabling also makes sure the gesture tracker exists, because dispatchTouchEvent feeds it to
     * detect taps and swipes.
     */
    private void setStateFlagFor(boolean enabled, int bit) {
        if (enabled) {
            setStateBits(bit);
            ensureGestureListener();
        } else {
            clearStateBits(bit);
        }
    }

    private void setStateFlagOrClear(boolean enabled, int mask) {
        if (enabled) {
            setStateBits(mask);
        } else {
            clearStateBits(mask);
        }
    }

    /**
     * Enabling with a value of zero or less does nothing; disabling passes 0 ms. For example, 30
     * seconds becomes 30000 ms.
     */
    private void setTimeoutFor(boolean timeoutEnabled, int timeoutValue) {
        if (timeoutEnabled && timeoutValue <= 0) {
            return;
        }

        // Timeout is given in seconds
        SystemEventManager.getInstance(activity).setTimeout(timeoutEnabled, timeoutValue * 1000);
    }

    /**
     * At density 2, a threshold of 50 dp gives 100 px; bit 2 is then set so onOverScrolled starts
     * tracking.
     */
    private void setScrollThreshold(int threshold) {
        scrollThresholdPx = (int) (threshold * density);
        setStateFlagOrClear(true, 2);
    }

    @Override
    public String toString() {
        // Shows the frame URL and the identity hash in hex, for example "frame[null]@1a2b3c"
        // before a URL is set.
        return "frame[" + getFrameUrl() + "]@" + Integer.toHexString(hashCode());
    }

}
