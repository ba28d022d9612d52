/*
 * A RelativeLayout that can lay a progress indicator over its children and tracks whether a view
 * animation is running. When an animation ends it calls an overridable hook, normally deferred to
 * a later message-loop pass. Saving instance state returns null and restoring does nothing. Hiding
 * the layout itself hides the soft keyboard, and child layout params are converted to
 * ExtendedLayoutParams, which carry one extra boolean.
 */
package com.uzmap.pkg.uzcore.layout;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.util.layout.LayoutParamsFactory;
import com.uzmap.pkg.text.StringUtils;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.external.AnimationHelper;
import com.uzmap.pkg.uzcore.external.ProgressIndicator;

/**
 * 覆盖层视图，可显示进度指示器。
 * 动画结束后会调用{@link #onAnimationFinished()}；视图隐藏时会收起软键盘。
 */
public class ProgressOverlayLayout extends RelativeLayout {

	private ProgressIndicator progressView;

	private String identifier;

	/**
	 * Posted from onAnimationEnd so that onAnimationFinished runs on a later message-loop pass
	 * rather than inside the framework callback.
	 */
	private Runnable pendingHide = new Runnable() {

		@Override
		public void run() {
			onAnimationFinished();
		}

	};

	private boolean animating;

	public ProgressOverlayLayout(Context context) {
		super(context);
	}

	protected final boolean getAnimating() {
		return this.animating;
	}

	protected final void setAnimating(boolean value) {
		this.animating = value;
	}

	public final String getIdentifier() {
		return this.identifier;
	}

	/**
	 * 隐藏进度显示
	 */
	public final void hideProgress() {
		// The indicator only stops; it stays attached, so a later showProgress updates it and
		// brings it to the front.
		if (progressView != null) {
			progressView.stop();
		}
	}

	@Override
	public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return newLayoutParams(attrs);
	}

	/**
	 * 可由子类覆盖，由{@link #generateLayoutParams(android.util.AttributeSet)}调用。
	 * 
	 * @param attrs
	 * @return 返回LayoutParams实例
	 */
	public ExtendedLayoutParams newLayoutParams(AttributeSet attrs) {
		return new ExtendedLayoutParams(getContext(), attrs);
	}

	public final void playAnimation(AnimationHelper.AnimationOptions options) {
		AnimationHelper.create(this, options).start();
	}

	/**
	 * 可由子类覆盖。当动画结束时调用。
	 */
	protected void onAnimationFinished() {

	}

	@Override
	protected final void onAnimationStart() {
		// The flag is raised before the superclass callback runs and is cleared again in
		// onAnimationEnd.
		setAnimating(true);
		super.onAnimationStart();
	}

	@Override
	protected final void onAnimationEnd() {
		setAnimating(false);
		super.onAnimationEnd();
		// If posting fails, the hook runs at once so the end of the animation is still reported.
		if (!post(pendingHide)) {
			onAnimationFinished();
		}
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		return null;
	}

	@Override
	protected final void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Ancestor visibility changes also arrive here; only the layout's own change goes on.
		if (changedView != this) {
			return;
		}
		// Both INVISIBLE and GONE hide the keyboard.
		if (visibility != VISIBLE) {
			hideKeyboard(changedView);
		}
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
	}



	public final void setIdentifier(String identifier) {
		// An empty identifier falls back to the hash code in hex, so a hash of 255 gives "ff".
		this.identifier = StringUtils.isEmpty((CharSequence) identifier) ? Integer.toHexString(hashCode())
				: identifier;
	}

	/**
	 * 设置进度显示。
	 * 
	 * @param theme
	 *            小于等于0时使用2
	 * @param title
	 * @param text
	 */
	public final void showProgress(int theme, String title, String text,
			boolean dim) {

		// The indicator is created once and reused by every later call.
		if (progressView == null) {
			progressView = new ProgressIndicator(getContext());
			progressView.init();
			ExtendedLayoutParams params = LayoutParamsFactory.create();
			progressView.setLayoutParams(params);
		}

		progressView.setDimmed(dim);

		progressView.setContent(text, title);

		// Once attached, only dimming and text change: the theme is ignored and start is not
		// called again.
		if (progressView.getParent() != null) {
			progressView.bringToFront();
			return;
		}

		if (theme <= 0) {
			theme = 2;
		}

		progressView.setStyle(theme);


		// Added last, so it is drawn above the existing children; it starts only after it is
		// attached.
		addView(progressView);

		progressView.start();

	}



	protected void hideKeyboard(View focusedView) {
		UZCoreUtil.hideSoftKeyboard(getContext(), focusedView);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any RelativeLayout.LayoutParams is kept as it is; other types go through the conversion
		// below.
		return p instanceof RelativeLayout.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		// ExtendedLayoutParams is tested before MarginLayoutParams because it is a subclass, and
		// only this branch copies the flag.
		if (p instanceof ExtendedLayoutParams) {
			return new ExtendedLayoutParams((ExtendedLayoutParams) p);
		} else if (p instanceof ViewGroup.MarginLayoutParams) {
			return new ExtendedLayoutParams((ViewGroup.MarginLayoutParams) p);
		} else {
			return new ExtendedLayoutParams(p);
		}
	}

	protected void showKeyboard(View view) {
		UZCoreUtil.showSoftInput(getContext(), view);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	private String title;

	public static class ExtendedLayoutParams extends
			RelativeLayout.LayoutParams {

		/**
		 * Only the copy constructor carries the flag over; every other constructor leaves it
		 * false.
		 */
		private boolean flag = false;

		public ExtendedLayoutParams(ViewGroup.LayoutParams layoutParams) {
			super(layoutParams);
		}

		public ExtendedLayoutParams(ExtendedLayoutParams layoutParams) {
			super(layoutParams);
			flag = layoutParams.flag;
		}

		public ExtendedLayoutParams(int w, int h) {
			// Only width and height are taken, so all margins start at zero.
			super(new ViewGroup.LayoutParams(w, h));
		}

		public ExtendedLayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public ExtendedLayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

		public boolean getFlag() {
			return this.flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}

}
