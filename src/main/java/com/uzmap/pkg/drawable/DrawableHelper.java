/*
 * Builds drawables and color state lists for views from URLs, color strings and fixed colors,
 * using BitmapLoader to decode images and PlaceholderDrawable as the fallback when there is no
 * image. The loaders are chained: loadDrawable and createStateDrawable call BitmapLoader through
 * loadBitmap and createBitmapDrawable, and the empty or failed cases go through createPlaceholder.
 */
package com.uzmap.pkg.drawable;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;

import com.uzmap.pkg.text.StringUtils;
import com.uzmap.pkg.uzcore.AppContext;
import com.uzmap.pkg.uzcore.DimensionUtil;
import com.uzmap.pkg.uzcore.external.DeviceInfo;

public final class DrawableHelper {

	public static final int placeholderType = PlaceholderDrawable.type;
	
	public static int getPlaceholderType() {
		return placeholderType;
	}
	
	/**
	 * ColorStateList uses the first state set that matches, so pressed wins over focused and the
	 * empty set catches everything else. An enabled view that is not pressed therefore gets
	 * oldColor, and a pressed view gets newColor.
	 */
	public static ColorStateList createStateColorList(int newColor, int oldColor) {
		// 注意顺序
		int[][] states = {
				new int[]{android.R.attr.state_pressed},
				new int[]{android.R.attr.state_focused},
				new int[]{android.R.attr.state_enabled},
				new int[]{android.R.attr.state_checked},
				new int[]{android.R.attr.state_window_focused},
				new int[]{},
			};
		int[] colors = {
				newColor, 
				oldColor, 
				oldColor,
				oldColor, 
				newColor,
				newColor,
			};
		return new ColorStateList(states, colors);
	}
	
	/**
	 * Decodes the image at about screen size and anchors it to the top edge. An empty URL always
	 * gives a placeholder, while a failed decode gives one only on API 24 and above; below that it
	 * returns null.
	 */
	public static Drawable loadDrawable(String url) {
		Drawable d = null;
		if (!StringUtils.isEmpty(url)) {
			int width = DimensionUtil.getInstance().screenWidth;
			int height = DimensionUtil.getInstance().screenHeight;
			// in landscape the longer side is used as the width
			if (DimensionUtil.isLandscape()) {
				// Example: a 1080 by 1920 report in landscape becomes width 1920 and height 1080.
				int max = Math.max(width, height);
				height = Math.min(width, height);
				width = max;
			}
			Bitmap bmp = BitmapLoader.getInstance().load(url, width, height);
			if (bmp != null) {
				GravityDrawable gd = new GravityDrawable(AppContext.getInstance().getContext().getResources(), bmp);
				gd.setGravity(Gravity.TOP);
				d = gd;
			} else if (DeviceInfo.sdkInt >= Build.VERSION_CODES.N) {
				// below API 24 a missing bitmap yields no drawable
				d = createPlaceholder(false);
			}
		} else {
			d = createPlaceholder(false);
		}
		
		return d;
	}
	
	/**
	 * Returns null for any non-empty string that is not a color, so callers must load images some
	 * other way. A color that parses to 0 falls back to the placeholder, which is the video
	 * variant when isVideo is set.
	 */
	public static Drawable loadDrawableOrPlaceholder(String url, boolean isVideo) {
		if (StringUtils.isEmpty(url)) {
			return createPlaceholder(false);
		}
		
		if (StringUtils.isColor(url)) {
			int resId = StringUtils.parseColor(url);
			if (resId == 0) {
				return createPlaceholder(isVideo);
			}
			
			return new PlaceholderDrawable(resId);
		}
		
		return null;
	}
	
	public static Drawable createPlaceholder(boolean isVideo) {
		return PlaceholderDrawable.create(isVideo);
	}
	
	/**
	 * The stroke parameter is the border color and width is its thickness. A negative inset pushes
	 * that edge's stroke outside the bounds, so only the sides named in gravity keep a visible
	 * border.
	 */
	public static LayerDrawable createInsetBorderDrawable(int color, int stroke, 
			int width, int gravity) {
		GradientDrawable target = new GradientDrawable();
		target.setColor(color);
		target.setStroke(width, stroke);
		Drawable[] layers = new Drawable[] {
			target
		};
		LayerDrawable ld = new LayerDrawable(layers);
		int hg = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		int vg = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		// Example: gravity BOTTOM with width 2 gives insets -2, -2, -2 and 0, so only the bottom
		// line shows.
		int l = hg == Gravity.LEFT ? 0 : -width;
		int t = vg == Gravity.TOP ? 0 : -width;
		int r = hg == Gravity.RIGHT ? 0 : -width;
		int b = vg == Gravity.BOTTOM ? 0 : -width;
		ld.setLayerInset(0, l, t, r, b);
		return ld;
	}
	
	/**
	 * The selected entry is added first because StateListDrawable takes the first match. Both the
	 * enabled and the catch-all states fall back to the normal image.
	 */
	public static StateListDrawable createStateDrawable(String normalUrl, String selectedUrl) {
		Drawable normalDrawable = createBitmapDrawable(normalUrl);
		Drawable selectedDrawable = createBitmapDrawable(selectedUrl);
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
		sld.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
		sld.addState(new int[]{}, normalDrawable);
		return sld;
	}
	
	public static boolean isPlaceholderType(int type) {
		return type == placeholderType;
	}
	
	public static Bitmap loadBitmap(String url) {
		return BitmapLoader.getInstance().load(url);
	}
	
	public static Drawable createColorDrawable(int color) {
		return new PlaceholderDrawable(color);
	}
	
	/**
	 * A failed load yields an empty BitmapDrawable instead of null, so state lists always receive
	 * a non-null entry.
	 */
	public static Drawable createBitmapDrawable(String url) {
		Bitmap bmp = loadBitmap(url);
		if (bmp != null) {
			return new BitmapDrawable(bmp);
		}
		
		return new BitmapDrawable();
	}
	
}
