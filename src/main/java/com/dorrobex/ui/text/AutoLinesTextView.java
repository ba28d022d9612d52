/*
 * Fits a text view's line count to its laid-out height when its layout params enable auto lines.
 * updateLines divides the view's height by its line height and calls setLines only when that count
 * changes. It runs from setSingleLine(false) and from a task posted after attachment to a window.
 * Text changes and layout requests first notify the parent, which is cast to OrderedContainer, and
 * then lay out again.
 */
package com.dorrobex.ui.text;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dorrobex.engine.text.TextStyles;
import com.dorrobex.engine.view.widget.container.ContainerBase;
import com.dorrobex.engine.view.widget.form.CheckableWidget;
import com.dorrobex.core.widget.view.container.OrderedContainer;

/**
 * Text view that fits its number of lines to its height when it is not single-line.
 */
public class AutoLinesTextView extends TextView implements CheckableWidget {

	/**
	 * Holds the value last passed to setSingleLine, because isSingleLine returns this field.
	 */
	private boolean singleLine;
	/**
	 * Holds the count last passed to setLines and starts at 0, so setLines is called only when the
	 * count differs.
	 */
	private int lines;
	
	public AutoLinesTextView(Context context) {
		super(context);
		setGravity(Gravity.LEFT | Gravity.TOP);		
		TextStyles.resetTextStyle(this);
	}
	
	private void updateLines() {		
		ContainerBase.AutoLinesLayoutParams layoutParams = (ContainerBase.AutoLinesLayoutParams) getLayoutParams();
		if (layoutParams == null || !isAutoLinesEnabled(layoutParams)) return;
		int height = getHeight();
		int lineHeight = getLineHeight(); 
		// Skips the update before layout has given a height, and avoids division by zero.
		if (height == 0 || lineHeight == 0) return;
		// Integer division drops a partial line: a height of 100 with a line height of 24 gives 4
		// lines.
		int lines = height / lineHeight;
		if (this.lines != lines) setLines(lines);
	}
	
	private boolean isAutoLinesEnabled(ContainerBase.AutoLinesLayoutParams layoutParams) {
		return layoutParams.isAutoLines();
	}
	
	@Override
	public boolean isSingleLine() {
		return this.singleLine;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isSingleLine()) return;
		// Posted so that it runs after layout has given the view its height.
		post(new Runnable() {
			@Override
			public void run() {
				updateLines();
			}
		});
	}
	
	@Override
	public void requestLayout() {
		if (getParent() != null) {
			OrderedContainer container = (OrderedContainer) getParent();
			container.onChildLayoutChanged(this);
		}
		super.requestLayout();
	}
	
	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		this.lines = lines;
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		this.singleLine = singleLine;
		if (!singleLine) updateLines();
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		if (getParent() != null) {
			OrderedContainer container = (OrderedContainer) getParent();
			container.onChildLayoutChanged(this);
		}
		// Calls super directly so the parent is notified only once, not again through the
		// overridden requestLayout.
		super.requestLayout();
	}
	
	@Override
	public String toString() {
		return "[text]"; 
	}
	
}
