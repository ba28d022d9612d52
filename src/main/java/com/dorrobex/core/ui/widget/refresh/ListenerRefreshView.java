/*
 * A RefreshHandler container that forwards each lifecycle callback (reset, state change, refresh,
 * offset change, show) to one optional StateListener, doing nothing when none is set. Separately,
 * dispatchOffset feeds a list of RefreshListeners. The view reports its height from its
 * measurement, its layout params, or a default chosen by style.
 */
package com.dorrobex.core.ui.widget.refresh;

import com.dorrobex.core.ModuleContext;
import com.dorrobex.core.widget.view.container.OrderedContainer;

import java.util.ArrayList;
import java.util.List;

public class ListenerRefreshView extends OrderedContainer implements
RefreshHandler {
	/**
	 * 0 selects the header default height in measureHeight; any other value selects the footer
	 * default.
	 */
	private int style = 0;
	private int state;
	private int offset;
	private StateListener listener;
	/**
	 * addListener skips null arguments, so the loop in dispatchOffset never meets a null.
	 */
	private List<RefreshListener> offsetListeners;
	
	public ListenerRefreshView(ModuleContext context) {
		this(context, 0);
	}
	public ListenerRefreshView(ModuleContext context, int style) {
		super(context);
		setStyle(style);
		offsetListeners = new ArrayList<RefreshListener>();
	}
	@Override
	public void onReset() {
		if (listener != null) {
			listener.onReset();
		}
	}
	@Override
	public void onStateChanged(int state) {
		if (listener != null) {
			listener.onStateChanged(state);
		}
	}
	@Override
	public void addListener(RefreshListener l) {
		if (l != null) {
			offsetListeners.add(l);
		}
	}
	@Override
	public void onRefresh() {
		if (listener != null) {
			listener.onRefresh();
		}
	}
	public void setListener(StateListener listener) {
		this.listener = listener;
	}
	@Override
	public void onOffsetChanged(int offset) {
		if (listener != null) {
			listener.onOffsetChanged(offset);
		}
	}
	@Override
	public void onShow() {
		if (listener != null) {
			listener.onShow();
		}
	}
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public void setState(int state) {
		this.state = state;
	}
	/*
	 * 这个主要是与RefreshListener的交互
	 */
	public void dispatchOffset(int offset) {
		// Only a changed value is passed on, so repeating the same status notifies nobody; the
		// field starts at 0, so a first call with 0 is dropped.
		if (this.offset != offset) {
			this.offset = offset;
			for (RefreshListener l : offsetListeners) {
				l.onStatusChanged(this.offset);
			}
		}
	}
	public int getState() {
		return state;
	}
	public StateListener getListener() {
		return listener;
	}
	@Override
	public int measureHeight() {
		// Falls back in order: measured height, then the layout-params height, then the constant
		// chosen by style. Non-positive values such as MATCH_PARENT (-1) also fall through, so an
		// unmeasured view with MATCH_PARENT params and style 1 gives RefreshHandler.footerHeight.
		int height = getMeasuredHeight();
		if (height <= 0) {
			if (getLayoutParams() != null) {
				height = getLayoutParams().height;
			} else {
				height = 0;
			}
		}
		if (height <= 0) {
			if (style == 0) {
				height = RefreshHandler.headerHeight;
			} else {
				height = RefreshHandler.footerHeight;
			}
		}
		return height;
	}
	@Override
	public int getTriggerHeight() {
		return measureHeight();
	}
	public String toString() {
		return "[refresh]";
	}
}
