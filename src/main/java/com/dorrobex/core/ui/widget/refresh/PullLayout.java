/*
 * An abstract scrolling layout that adds a pull-down header and a pull-up footer, both driven by
 * its own scroll position: a negative scrollY reveals the header placed above the content, a
 * positive one the footer below. Touch moves are intercepted only when interception is enabled and
 * the subclass reports canPullDown or canPullUp. Drags then scroll the view with resistance, and
 * release calls settle, which either animates to the trigger offset and puts the handler in its
 * refresh view, or animates back to 0. A Scroller drives every animation through computeScroll,
 * where the pullingDown, pullingUp, refreshing, loadingMore and animating flags pick the branch
 * and gate new gestures. Handlers report back through RefreshListener status 0 (release) or 2
 * (start).
 */
package com.dorrobex.core.ui.widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dorrobex.core.ModuleContext;

public abstract class PullLayout extends ScrollBase {
	private RefreshHandler refreshHeader;
	private RefreshHandler footer;
	private ModuleContext host;
	private Scroller scroller;
	/**
	 * Shared by all instances and reset by each constructor to half the platform's scaled touch
	 * slop.
	 */
	private static int touchSlop;
	private int lastY;
	private boolean headerEnabled, footerEnabled;
	/**
	 * The header offset is negative and the footer offset positive, matching the scrollY sign that
	 * reveals each; a trigger height of 60 gives -60 and 60.
	 */
	private int headerTriggerOffset, footerTriggerOffset;
	private int headerHeight, footerHeight;
	/**
	 * 0 means short of the trigger and 1 means past it; the value is kept so each crossing
	 * notifies the handler once.
	 */
	private int headerState = 0;
	private int footerState = 0;
	private boolean interceptEnabled;
	private boolean pullingDown;
	private boolean pullingUp;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * Set when a close animation starts; while it is set, drags are not intercepted and
	 * startRefresh/startLoadMore do nothing, until a state-1 crossing or a release clears it.
	 */
	private boolean animating;
	/**
	 * Only 0 counts as vertical in isVertical; the default 2 makes onScrollChanged report
	 * horizontal values.
	 */
	private int mode = 2;
	/**
	 * Kept so that a default header created later by ensureHeader gets a color set before it
	 * existed.
	 */
	private Integer pendingHeaderColor;
	/**
	 * Chooses by the current scrollY: with a header trigger of -60, scrollY -80 goes to
	 * animateHeaderClose and scrollY -30 to animateHeaderHold, which returns to 0. The footer side
	 * is the mirror image with positive values.
	 */
	private void settle() {
		int currentY = getScrollY();
		if (pullingDown) {
			if (headerEnabled && currentY <= headerTriggerOffset) {
				animateHeaderClose();
			} else {
				animateHeaderHold();
			}
		} else if (pullingUp) {
			if (footerEnabled && currentY >= footerTriggerOffset) {
				animateFooterClose();
			} else {
				animateFooterHold();
			}
		}
	}
	private void dragHeader(int diff) {
		int currentY = getScrollY();
		// A downward finger move is damped to half and an upward one to 70%; newY is the scroll
		// change and v the scrollY it would produce.
		int newY = diff > 0 ? (int) (.5f * diff) : (int) (.7f * diff);
		int v = currentY - newY;
		// When pushing back up would pass 0, the view scrolls exactly to 0 instead, because
		// -(newY+v) equals -currentY. For example, currentY -20 and diff -40 give newY -28 and v
		// 8, and scrollBy(0, 20) lands on 0.
		if (diff <= 0 && v >= 0) {
			this.scrollBy(0, -(newY + v));
		} else {
			this.scrollBy(0, -newY);
			// State is judged on the scrollY from before this move, so a crossing is noticed one
			// move late.
			updateHeaderState(currentY);
		}
	}
	private void setHeaderEnabled(boolean enabled) {
		this.headerEnabled = enabled;
	}
	private void animateHeaderClose() {
		this.animating = true;
		setHeaderState(0);
		int currentY = getScrollY();
		// dy runs from the current position to the trigger offset, so -80 to -60 gives 20 and the
		// header stays open at its trigger height.
		int dy = headerTriggerOffset - currentY;
		if (headerEnabled) {
			refreshHeader.onRefresh(); // switch the header view to refreshing
		}
		scroller.startScroll(0, currentY, 0, dy);
		postInvalidate();
		onHeaderHide();
	}
	private void dragFooter(int diff) {
		int currentY = getScrollY();
		// Mirrors dragHeader: an upward finger move (negative diff) is damped to half and a
		// downward one to 70%, and the clamp keeps scrollY from going below 0.
		int newY = diff < 0 ? (int) (.5f * diff) : (int) (.7f * diff);
		int v = currentY - newY;
		if (diff >= 0 && v <= 0) {
			this.scrollBy(0, -(newY + v));
		} else {
			this.scrollBy(0, -newY);
			updateFooterState(currentY);
		}
	}
	private void setFooterEnabled(boolean enabled) {
		this.footerEnabled = enabled;
	}
	private void animateFooterClose() {
		this.animating = true;
		setFooterState(0);
		int currentY = getScrollY();
		int dy = currentY - footerTriggerOffset;
		if (footerEnabled) {
			footer.onRefresh(); // switch the footer view to refreshing
		}
		scroller.startScroll(0, -currentY, 0, dy);
		postInvalidate();
		onFooterHide();
	}
	private void updateHeaderState(final int currentY) {
		if (!headerEnabled) return;
		refreshHeader.onOffsetChanged(currentY);
		// Crossing past the trigger while in state 0 moves to state 1, and coming back moves to
		// state 0; in all other cases only the offset is reported.
		if (currentY <= headerTriggerOffset && isHeaderState(0)) {
			refreshHeader.onStateChanged(1);
			setHeaderState(1);
			if (animating) {
				animating = false;
			}
		} else if (currentY > headerTriggerOffset && isHeaderState(1)) {
			refreshHeader.onStateChanged(0);
			setHeaderState(0);
		}
	}
	protected abstract void onScrollDown(int scrollX, int disX);
	protected abstract void onScrollUp(int scrollX, int disX);
	/**
	 * At position 0 the sign of off decides the direction; otherwise a negative position counts as
	 * down and a positive one as up, whatever the change.
	 */
	private void onScrollDirection(int current, int off) {
		if (current == 0) {
			if (off > 0) {
				onScrollDown(current, off);
			} else {
				onScrollUp(current, off);
			}
		} else if (current < 0) {
			onScrollDown(current, off);
		} else {
			onScrollUp(current, off);
		}
	}
	private void ensureHeader(RefreshHandler h) {
		// Runs only once; later calls, including setHeader with another handler, keep the first
		// header.
		if (refreshHeader == null) {
			if (h == null) {
				refreshHeader = new RefreshHeader(host);
				if (this.pendingHeaderColor != null) {
					((RefreshHeader) refreshHeader).setHeaderColor(pendingHeaderColor);
				}
			} else {
				refreshHeader = h;
			}
			// The trigger height falls back to RefreshHandler.headerHeight, and the view height
			// falls back to the trigger height, so both end up positive.
			int lastHeight = refreshHeader.getTriggerHeight();
			if (lastHeight <= 0) {
				lastHeight = RefreshHandler.headerHeight;
			}
			this.headerTriggerOffset = -lastHeight;
			int h1 = refreshHeader.measureHeight();
			if (h1 <= 0) {
				h1 = lastHeight;
			}
			this.headerHeight = h1;
			LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
			// A negative top margin places the header just above the content, so it shows only
			// when scrollY is negative.
			params.topMargin = -headerHeight;
			params.gravity = Gravity.TOP;
			PullLayout.super.addView((View) refreshHeader, params);
			refreshHeader.addListener(new RefreshListener() {
				// 0 finishes the refresh, 2 starts it
				@Override
				public void onStatusChanged(int state) {
					switch (state) {
					case 0:
						handleHeaderState(0);
						break;
					case 2:
						startRefresh();
						break;
					}
				}
			});
		}
	}
	private void animateHeaderHold() {
		int currentY = this.getScrollY();
		// Animates from the current scrollY back to 0.
		scroller.startScroll(0, currentY, 0, -currentY);
		postInvalidate();
	}
	private void updateFooterState(final int currentY) {
		if (!footerEnabled) return;
		footer.onOffsetChanged(currentY);
		if (currentY >= footerTriggerOffset && isFooterState(0)) {
			footer.onStateChanged(1);
			setFooterState(1);
			if (animating) {
				animating = false;
			}
		} else if (currentY < footerTriggerOffset && isFooterState(1)) {
			footer.onStateChanged(0);
			setFooterState(0);
		}
	}
	private void ensureFooter(RefreshHandler f) {
		if (footer == null) {
			if (f == null) {
				// The default footer is a plain ListenerRefreshView with style 1, so its fallback
				// height is RefreshHandler.footerHeight.
				footer = new ListenerRefreshView(host, 1);
			} else {
				footer = f;
			}
			int lastHeight = footer.getTriggerHeight();
			if (lastHeight <= 0) lastHeight = RefreshHandler.footerHeight;
			// Positive, because a positive scrollY reveals the footer.
			footerTriggerOffset = lastHeight;
			int h = footer.measureHeight();
			if (h <= 0) h = lastHeight;
			footerHeight = h;
			LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
			params.bottomMargin = -footerHeight;
			params.gravity = Gravity.BOTTOM;
			PullLayout.super.addView((View) footer, params);
			footer.addListener(new RefreshListener() {
				// 0 finishes loading, 2 starts it
				@Override
				public void onStatusChanged(int state) {
					switch (state) {
					case 0:
						// In handleHeaderState, flag 1 routes to onFooterReleased.
						handleHeaderState(1);
						break;
					case 2:
						startLoadMore();
						break;
					}
				}
			});
		}
	}
	private void animateFooterHold() {
		int currentY = this.getScrollY();
		scroller.startScroll(0, -currentY, 0, currentY);
		postInvalidate();
	}
	private void setHeaderState(int headerState) {
		this.headerState = headerState;
	}
	private boolean isHeaderState(int state) {
		return this.headerState == state;
	}
	private void setFooterState(int footerState) {
		this.footerState = footerState;
	}
	private boolean isFooterState(int state) {
		return this.footerState == state;
	}
	public PullLayout(ModuleContext context) {
		this(context.getContext());
		host = context;
	}
	public PullLayout(Context context) {
		super(context);
		scroller = new Scroller(context, new DecelerateInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
	}
	protected ModuleContext getHost() {
		return host;
	}
	protected boolean isInterceptEnabled() {
		return interceptEnabled;
	}
	public void startRefresh() {
		ensureHeader(null);
		// Ignored while a refresh runs, while an animation holds, or while the scroller is still
		// moving.
		if (!refreshing && !animating && scroller.isFinished()) {
			refreshing = true;
			if (!headerEnabled) {
				// Enabling interception here lets a refresh started from code work even if the
				// header was never enabled.
				setInterceptEnabled(true);
				refreshHeader.onShow();
				setHeaderEnabled(true);
			}
			// Overshoots the trigger by half: an offset of -60 gives dy 90. The refreshing branch
			// of computeScroll scrolls to -currY, so the view reaches -90, and when the scroller
			// ends, settle closes it back to -60.
			int dy = (int) (-headerTriggerOffset * 1.5F);
			scroller.startScroll(0, 0, 0, dy);
			postInvalidate();
		}
	}
	public void startLoadMore() {
		ensureFooter(null);
		if (!loadingMore && !animating && scroller.isFinished()) {
			loadingMore = true;
			if (!footerEnabled) {
				setInterceptEnabled(true);
				footer.onShow();
				setFooterEnabled(true);
			}
			// Same overshoot for the footer, so an offset of 60 gives 90; the loadingMore branch
			// scrolls to currY directly.
			int dy = (int) (footerTriggerOffset * 1.5F);
			scroller.startScroll(0, 0, 0, dy);
			postInvalidate();
		}
	}
	protected void onHeaderPulled() {
		//默认为空方法
	}
	protected void onFooterPulled() {
		//默认为空方法
	}
	protected void onHeaderHide() {
	}
	protected void onFooterHide() {
	}
	protected abstract void onModeChanged(int mode);
	protected void setInterceptEnabled(boolean enabled) {
		this.interceptEnabled = enabled;
	}
	public final void setHeader(RefreshHandler header) {
		ensureHeader(header);// now to load the layout info
		setHeaderEnabled(true);
	}
	public final void setFooter(RefreshHandler footer) {
		ensureFooter(footer);
		setFooterEnabled(true);
	}
	public final void enableHeader(boolean enable) {
		if (enable) {
			ensureHeader(null);
			setHeaderEnabled(true);
			setInterceptEnabled(true);
		}
	}
	public final void triggerRefresh(boolean refresh) {
		if (refresh) {
			startRefresh();
		} else {
			handleHeaderState(0);
		}
	}
	public final void setMode(int mode) {
		// onModeChanged fires only when the value actually changes.
		boolean modeChanged = this.mode != mode;
		this.mode = mode;
		if (modeChanged) {
			onModeChanged(mode);
		}
	}
	public final void setHeaderTrigger(int v) {
		// Lasts only if the header already exists, since ensureHeader overwrites this offset when
		// it first creates the header.
		this.headerTriggerOffset = v;
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int currentY = scroller.getCurrY();
			// pullingDown is tested first, so during settle's close or hold animations the
			// scroller's Y is applied directly.
			if (pullingDown) {
				scrollTo(0, currentY);
			} else if (pullingUp) {
				// The footer animations run the scroller on the negated scrollY, so the value is
				// negated back here.
				scrollTo(0, -currentY);
			} else if (refreshing) {
				int dy = -currentY;
				scrollTo(0, dy);
				int currentScrollY = getScrollY();
				updateHeaderState(currentScrollY);
			} else if (loadingMore) {
				scrollTo(0, currentY);
				int currentScrollY = getScrollY();
				updateFooterState(currentScrollY);
			}
			this.postInvalidate();
			// Reaching 0 ends the gesture, so the next animation is not routed through the pulling
			// branches.
			if (currentY == 0) {
				pullingDown = false;
				pullingUp = false;
			}
		} else {
			// When the overshoot from startRefresh or startLoadMore finishes, the result is handed
			// to settle as if the user had pulled and released there.
			if (refreshing) {
				refreshing = false;
				pullingDown = true;
				settle();
			}
			if (loadingMore) {
				loadingMore = false;
				pullingUp = true;
				settle();
			}
		}
	}
	protected void onHeaderReset() {
	}
	protected void onFooterReset() {
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		disableClipping();
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!interceptEnabled) {
			return super.onInterceptTouchEvent(ev);
		}
		int action = ev.getAction();
		int currentY = (int) ev.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// diff is the change in raw screen Y since the last recorded event, positive when
				// the finger moves down.
				int diff = (currentY - lastY);
				boolean beyondSlop = Math.abs(diff) > touchSlop;
				if (diff > 0 && beyondSlop) {
					if (canPullDown() && !animating) {
						pullingDown = true;
						onHeaderPulled();
						return true;
					}
				} else if (diff < 0 && beyondSlop) {
					if (canPullUp() && !animating) {
						pullingUp = true;
						onFooterPulled();
						return true;
					}
				}
				break;
			default:
				// Any other action, including UP, never intercepts and leaves lastY untouched.
				return false;
		}
		lastY = currentY;
		return false;
	}
	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The axis follows isVertical, so with the default mode the horizontal scroll values are
		// reported.
		int current = isVertical() ? t : l;
		int off = isVertical() ? (t - oldt) : (l - oldl);
		onScrollDirection(current, off);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!interceptEnabled) {
			return super.onTouchEvent(ev);
		}
		int currentY = (int) ev.getRawY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				int diff = currentY - lastY;
				if (pullingDown) {
					dragHeader(diff);
				} else if (pullingUp) {
					dragFooter(diff);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			// Every way a gesture ends goes through settle, which picks close or hold.
			case MotionEvent.ACTION_UP:
				settle();
				return true;
			default:
				return true;
		}
		lastY = currentY;
		return true;
	}
	public final void setHeaderBackground(int color) {
		pendingHeaderColor = color;
		// Only the built-in RefreshHeader takes a color; for other handlers the value is only kept
		// as pending.
		if (refreshHeader instanceof RefreshHeader) {
			((RefreshHeader) refreshHeader).setHeaderColor(color);
		}
	}
	protected abstract boolean canPullDown();
	protected abstract boolean canPullUp();
	public boolean isVertical() {
		return mode == 0;
	}
	public void handleHeaderState(int flag) {
		// 0 releases the header; any other value releases the footer.
		if (flag == 0) {
			onHeaderReleased();
		} else {
			onFooterReleased();
		}
	}
	private void onHeaderReleased() {
		// Acts only while animating is set, as it is after animateHeaderClose, so a release with
		// no refresh in progress is ignored.
		if (animating && headerEnabled) {
			refreshHeader.onReset();
			animateHeaderHold();//重新执行ScrollTo的动画
			
			this.resetAnimating();//表明动画结束
			onHeaderReset();//This is an empty method intended to be override to notify app that the
			//refreshing view is fully reset.
		}
		
	}
	private void onFooterReleased() {
		if (animating && footerEnabled) {
			footer.onReset();
			animateFooterHold();
			this.resetAnimating();
			onFooterReset();
		}
	}
	private void resetAnimating() {
		this.animating = false;
	}
	private void disableClipping() {
		// Runs on attach, so interception must be enabled before then for the parent to stop
		// clipping its children.
		if (isInterceptEnabled()) {
			ViewGroup parent =((ViewGroup) getParent());
			parent.setClipChildren(false);
		}
	}
}
