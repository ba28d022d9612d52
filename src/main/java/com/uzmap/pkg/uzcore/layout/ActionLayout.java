/*
 * A LinearLayout base that passes clicks and touches to optional listeners, keeps a checked flag,
 * and reports a default size of 45dp converted to pixels. Its id comes from ViewIdGenerator at
 * construction, and getId returns that value instead of the id stored by LinearLayout. Subclasses
 * override setModule, setLabel, setState and the size methods.
 */
package com.uzmap.pkg.uzcore.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uzmap.pkg.uzcore.DimensionUtil;
import com.uzmap.pkg.uzcore.uzmodule.UzModule;

/**
 * 带点击与触摸回调的Layout基类。
 */
public class ActionLayout extends LinearLayout implements Clickable {

	private OnItemClickListener clickListener;

	private OnItemTouchListener touchListener;

	private boolean checked;

	private int viewId;

	public ActionLayout(Context context) {
		super(context);

		// Assigned once per instance; a later setId does not change what getId returns.
		viewId = ViewIdGenerator.nextId(this);
	}

	public static final int dipToPx(int dip) {
		return DimensionUtil.dipToPx(dip);
	}

	public static final int spToPx(int sp) {
		return DimensionUtil.spToPx(sp);
	}

	/**
	 * 可被子类覆盖，默认不做任何处理。
	 */
	public void setModule(UzModule module) {

	}

	/**
	 * 子视图需要覆盖设置Label的方法，如果不覆盖的话将不起作用。
	 */
	public void setLabel(String label, String type) {

	}

	/**
	 * 设置点击回调接口。
	 */
	public final void setClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	/**
	 * 设置触摸回调接口，由{@link #dispatchTouch(View)}调用。
	 */
	public final void setTouchListener(OnItemTouchListener listener) {
		touchListener = listener;
	}

	public final void setChecked(boolean value) {
		this.checked = value;
	}

	/**
	 * The default ignores animate and only stores the flag.
	 */
	public void setState(boolean active, boolean animate) {
		this.setChecked(active);
	}

	public final boolean getChecked() {
		return this.checked;
	}

	@Override
	public boolean dispatchTouch(View view) {
		// The return value tells the caller whether a touch listener received the event.
		if (touchListener != null) {
			touchListener.onItemTouch(view.getId(), view);
			return true;
		}
		return false;
	}

	/**
	 * 获取首选尺寸，默认为{@link #getDefaultSize()}。
	 * 
	 * @return 尺寸，以像素为单位
	 */
	public int getPreferredSize() {
		return getDefaultSize();
	}

	/**
	 * 获取默认尺寸，子视图可覆盖此实现，默认为45dp（像素值）。
	 */
	public int getDefaultSize() {
		return dipToPx(45);
	}

	@Override
	public int getId() {
		return this.viewId;
	}

	@Override
	public void onClick(View view) {
		if (clickListener != null) {
			// The listener receives the id and tag of the clicked view, which may differ from this
			// layout; without a listener, clicks are dropped.
			clickListener.onItemClick(view.getId(), view.getTag());
		}
	}
}
