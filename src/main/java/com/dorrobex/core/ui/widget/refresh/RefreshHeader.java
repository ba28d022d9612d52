/*
 * A default pull-down header: a RefreshHandler view that keeps the base class's forwarding to a
 * StateListener and also updates an inner HeaderView on each callback. HeaderView lays out a
 * bottom-aligned row with a centred title and optional time line, plus a 35dp box to their left
 * holding a rotating arrow and a spinner. Reset shows the ready text with a fresh time, state 1
 * flips the arrow and shows the refreshing text, and state 0 flips it back. Refresh swaps the
 * arrow for the spinner and shows the done text.
 */
package com.dorrobex.core.ui.widget.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.core.ModuleContext;
import com.dorrobex.engine.text.ColorParser;
import com.dorrobex.core.res.ResourceLoader;
import com.dorrobex.core.ui.widget.layout.ContainerBase;
import com.dorrobex.page.DimensionUtil;
import com.uzmap.pkg.engine.util.TimeFormatter;

public class RefreshHeader extends ListenerRefreshView {
	/**
	 * Builds its whole view tree once in the constructor; the methods below only toggle
	 * visibility, text and arrow animation.
	 */
	class HeaderView extends RelativeLayout {
		private int backgroundColor, textColor;
		private RotateAnimation flipDownAnimation, flipUpAnimation;
		private ProgressBar progressBar;
		private ImageView arrowView;
		private TextView titleView, timeView;
		private String readyText, refreshingText, doneText, timeText;
		/**
		 * Id given to the text column so the arrow/spinner box can be placed LEFT_OF it.
		 */
		final int layoutId = 0x111;
		/**
		 * Starts false, so the constructor's setTimeVisible(true) call passes the change check,
		 * fills the time line and makes it visible.
		 */
		private boolean timeVisible;
		HeaderView(Context context) {
			super(context);
			textColor = 0xff6d8099;
			backgroundColor = ColorParser.DEFAULT_BACKGROUND;
			readyText = RefreshText.READY;
			refreshingText = RefreshText.REFRESHING;
			doneText = RefreshText.DONE;
			
			setFocusable(false);
			setBackgroundColor(backgroundColor);
			
			RelativeLayout container = new RelativeLayout(context);
			container.setFocusable(false);
			int p = DimensionUtil.dipToPx(5);
			container.setPadding(p, p, p, p);
			LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			container.setLayoutParams(params);
			addView(container);
			
			LinearLayout textContainer = new LinearLayout(context);
			textContainer.setOrientation(LinearLayout.VERTICAL);
			textContainer.setId(layoutId); //set layout id for align right of the progressbar
			textContainer.setGravity(Gravity.CENTER);
			LayoutParams rlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			textContainer.setLayoutParams(rlp);
			container.addView(textContainer);
						
			titleView = new TextView(context);
			titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			titleView.setTextColor(textColor);
			titleView.setText(readyText);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textContainer.addView(titleView);

			timeView = new TextView(context);
			timeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			timeView.setTextColor(textColor);
			timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.8F);
			timeView.setVisibility(GONE);
			setTimeVisible(true);
			textContainer.addView(timeView);

			RelativeLayout progressContainer = new RelativeLayout(context);
			int d = DimensionUtil.dipToPx(35);
			rlp = new LayoutParams(d, d);
			rlp.rightMargin = DimensionUtil.dipToPx(10);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			rlp.addRule(RelativeLayout.LEFT_OF, layoutId);
			progressContainer.setLayoutParams(rlp);
			container.addView(progressContainer);
			
			progressBar = new ProgressBar(context);
			progressBar.setIndeterminate(true);
			d = DimensionUtil.dipToPx(25);
			rlp = new LayoutParams(d, d);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			progressBar.setLayoutParams(rlp);
			progressBar.setVisibility(View.GONE);
			progressContainer.addView(progressBar);
			
			arrowView = new ImageView(context);
			rlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			arrowView.setLayoutParams(rlp);
			setArrowDrawable(null);
			progressContainer.addView(arrowView);
			
			// Both flips last 250 ms and keep their end angle, so the arrow stays turned after
			// flipUp until flipDown brings it back.
			flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			flipUpAnimation.setInterpolator(new AccelerateInterpolator());
			flipUpAnimation.setDuration(250);
			flipUpAnimation.setFillAfter(true);
			flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			flipDownAnimation.setInterpolator(new AccelerateInterpolator());
			flipDownAnimation.setDuration(250);
			flipDownAnimation.setFillAfter(true);
		}
		private void setArrowDrawable(Drawable icon) {
			Drawable drawable = null;
			if (icon == null) {
				drawable = ResourceLoader.loadArrowDrawable(getContext());
			} else {
				drawable = icon;
			}
			// If neither the given icon nor the loaded default is available, the arrow keeps its
			// current background.
			if (drawable != null) {
				arrowView.setBackground(drawable);
			}
		}
		private void setTimeVisible(boolean visible) {
			if (timeVisible != visible) {
				timeVisible = visible;
				if (visible) {
					String text = null;
					// A set timeText takes priority; otherwise the label is followed by the
					// current time, which is empty if formatting fails.
					if (this.timeText != null) {
						text = timeText;
					} else {
						text = RefreshText.TIME_LABEL + ": " + formatTime(System.currentTimeMillis());
					}
					timeView.setText(text);
					timeView.setVisibility(VISIBLE);
				} else {
					timeView.setVisibility(GONE);
				}
			}
		}
		private void setArrowVisibility(int v) {
			arrowView.setVisibility(v);
			// Clearing the animation drops the held rotation, so an arrow shown again starts
			// unrotated.
			if (v == GONE) {
				arrowView.clearAnimation();
			}
		}
		private void refreshTime() {
			// Updates the text only while the time line is shown and never changes its visibility.
			if (timeVisible) {
				String text = null;
				if (this.timeText != null) {
					text = timeText;
				} else {
					text = RefreshText.TIME_LABEL + ": " + formatTime(System.currentTimeMillis());
				}
				timeView.setText(text);
			}
		}
		private void rotateArrow(int flag) {
			// Clearing first stops any flip still running before the new one starts.
			arrowView.clearAnimation();
			switch (flag) {
			case 0:
				arrowView.startAnimation(flipDownAnimation);
				break;
			case 1:
				arrowView.startAnimation(flipUpAnimation);
				break;
			}
		}
		private void showReadyText() {
			titleView.setText(readyText);
			titleView.setVisibility(View.VISIBLE);
		}
		private void setProgressVisibility(int v) {
			progressBar.setVisibility(v);
		}
		private void showRefreshingText() {
			titleView.setText(refreshingText);
			titleView.setVisibility(View.VISIBLE);
		}
		private void setTitleVisibility(int v) {
			titleView.setVisibility(v);
		}
		private void showDoneText() {
			titleView.setVisibility(VISIBLE);
			titleView.setText(doneText);
		}
		public void resetState() {
			setArrowVisibility(VISIBLE);
			setProgressVisibility(GONE);
			refreshTime();
			showReadyText();
		}
		public void setState(int state) {
			// Each state change starts from arrow shown and spinner hidden, which undoes showDone.
			setArrowVisibility(VISIBLE);
			setProgressVisibility(GONE);
			switch (state) {
			// Past the trigger, the arrow turns to -180 and the refreshing text is shown.
			case 1:
				rotateArrow(1);
				showRefreshingText();
				break;
			case 0:
			// Any value other than 1 is treated as state 0.
			default:
				rotateArrow(0);
				showReadyText();
				break;
			}
		}
		/**
		 * The arrow and spinner swap here; resetState swaps them back.
		 */
		public void showDone() {
			setArrowVisibility(GONE);
			setProgressVisibility(VISIBLE);
			setTitleVisibility(VISIBLE);
			showDoneText();
		}
		public void onOffsetChanged(int offset) {
			//현재 이 조건에서 어떤 작업할 것이 없음
		}
		public void showPulled() {
			// Shows the time line without refreshing its text if it is already visible, then
			// reloads the default arrow.
			setTimeVisible(true);
			setVisibility(View.VISIBLE);
			setArrowDrawable(null);
		}
	}
	// returns an empty string when the time cannot be formatted
	public static String formatTime(long now) {
		String time = "";
		try {
			time = TimeFormatter.format(now);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	private HeaderView headerView;
	public RefreshHeader(ModuleContext context) {
		super(context);
		headerView = new HeaderView(context.getContext());
		// The header view fills the whole container.
		ContainerBase.AutoLinesLayoutParams params = new ContainerBase.AutoLinesLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(headerView, params);
	}
	@Override
	public void onReset() {
		// Each override calls super first, so the StateListener hears the event before the view
		// changes.
		super.onReset();
		headerView.resetState();
	}
	@Override
	public void onStateChanged(int state) {
		super.onStateChanged(state);
		headerView.setState(state);
	}
	@Override
	public void onRefresh() {
		super.onRefresh();
		// The handler's refresh callback shows the spinner with the done text.
		headerView.showDone();
	}
	@Override
	public void onOffsetChanged(int offset) {
		super.onOffsetChanged(offset);
		headerView.onOffsetChanged(offset);
	}
	@Override
	public void onShow() {
		super.onShow();
		headerView.showPulled();
	}
	public final void setHeaderColor(int color) {
		// Sets only the inner view's background; the container's own background stays unchanged.
		headerView.setBackgroundColor(color);
	}
}
