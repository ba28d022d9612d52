/*
 * Defines pixel sizes converted from dip, plus the methods for adding listeners and reporting
 * measured and trigger heights.
 */
package com.dorrobex.core.ui.widget.refresh;

import com.dorrobex.page.DimensionUtil;

public interface RefreshHandler extends StateListener {
	public static final int headerHeight = DimensionUtil.dipToPx(65);
	public static final int footerHeight = DimensionUtil.dipToPx(44);
	/**
	 * Division runs before multiplication, so a 1000px screen gives 333 * 2 = 666.
	 */
	public static final int maxHeight = DimensionUtil.getScreenHeight() / 3 * 2;
	public void addListener(RefreshListener listener);
	public int measureHeight();
	public int getTriggerHeight();
}
