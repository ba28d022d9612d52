/*
 * Shows a SplashAD splash ad over the current window and reports its lifecycle to a script
 * callback. The constructor inflates a layout holding a placeholder image, a logo, a skip label
 * and an ad container, inserts it at the requested vertical offset, and starts loading into the
 * container. The listener methods then hide the placeholder, update the skip countdown and forward
 * status events through the module context. They also remove the layout when the ad is dismissed
 * or none is available.
 */
package com.dorrobex.tencentads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentSplash implements SplashADListener {

	private TencentAds tencentAds;
	private UZModuleContext splashCallback;
	private RelativeLayout splashLayout;
	private ImageView splashHolder;
	private ImageView mlogo;
	private SplashAD splashAD;
	private ViewGroup container;
	private TextView skipView;
	private static final String SKIP_TEXT = "点击跳过 %d";
	
	public TencentSplash(TencentAds tencentAds,UZModuleContext moduleContext, UZAppActivity mContext, String SplashPosID) {
		this.tencentAds = tencentAds;
		this.splashCallback = moduleContext;
		
		// Inflated without a parent; it becomes visible only through insertViewToCurWindow below.
		splashLayout = (RelativeLayout)mContext.getLayoutInflater().inflate(R.layout.mo_tencent_tencentads_splash, null);
		String imgPath =moduleContext.optString("splashholderimg");
		String holderimg = moduleContext.makeRealPath(imgPath);
		String imgPathlogo =moduleContext.optString("splashlogo");
		String holderlogo = moduleContext.makeRealPath(imgPathlogo);
		container = splashLayout.findViewById(R.id.splash_container);
		skipView = splashLayout.findViewById(R.id.skip_view);
		splashHolder = splashLayout.findViewById(R.id.splash_holder);
		mlogo = splashLayout.findViewById(R.id.app_logo);
		// getBitmap yields null when the image cannot be read, which leaves the view without an
		// image.
		if (null != imgPath) {
			splashHolder.setImageBitmap(getBitmap(holderimg));
		}
		if (null != holderlogo) {
			mlogo.setImageBitmap(getBitmap(holderlogo));
		}
		
		// The layout fills the window below a top margin taken from the y parameter, 0 when
		// absent.
		int viewY = moduleContext.optInt("y", 0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.leftMargin = 0;
		lp.topMargin = viewY;
		tencentAds.insertViewToCurWindow(splashLayout, lp);
		
		// This object is registered as the listener, so every callback below is driven by this
		// SplashAD, and skipView receives the countdown text.
		splashAD = new SplashAD(mContext, skipView, SplashPosID, this, 0);
		splashAD.fetchAndShowIn(container);
	}
	
	/**
	 * Only IOException is caught; the stream is closed whether or not decoding succeeded, and null
	 * is returned when decoding fails.
	 */
	public Bitmap getBitmap(String imgPath){
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = UZUtility.guessInputStream(imgPath);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	public void onADClicked() {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", "onADClick");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		splashCallback.success(ret, false);
	}

	@Override
	public void onADDismissed() {
		// The overlay is removed before the callback fires, so the app's content is already
		// visible when the script receives onADClose.
		tencentAds.removeViewFromCurWindow(splashLayout);
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", "onADClose");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		splashCallback.success(ret, false);
	}

	@Override
	public void onADPresent() {
		splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		// Remaining time is rounded to whole seconds; for example, 4600 ms shows as 点击跳过 5.
		skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
	}

	@Override
	public void onNoAD(AdError adError) {
		// The overlay is dropped, and the script gets an error whose NSLocalizedDescription
		// carries the message from the ad library.
		tencentAds.removeViewFromCurWindow(splashLayout);
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		try {
			ret.put("status", "onNoAD");
			err.put("NSLocalizedDescription", adError.getErrorMsg());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		splashCallback.error(ret, err, false);
		
	}

	@Override
	public void onADExposure() {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", "onADExposure");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		splashCallback.success(ret, false);
		
	}

	@Override
	public void onADLoaded(long expireTime) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", "onADShow");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		splashCallback.success(ret, false);
	}


}
