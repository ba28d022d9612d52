/*
 * Shows a full-screen splash ad. The launching intent supplies the ad position ID and optional
 * logo and placeholder image paths; the images are decoded and shown, and the ad is fetched
 * straight into the splash container. SDK callbacks are forwarded as JSON status events through
 * the static TencentAds.mJsCallback, which must be set before any event arrives. The page finishes
 * with a zoom transition in one of two cases: after the ad is dismissed while the activity is in
 * the foreground, which canJump tracks across onPause and onResume, or after a load failure, held
 * back so the splash lasts at least two seconds.
 */
package com.dorrobex.tencentads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements SplashADListener {

    private TextView skipView;
    private ImageView splashHolder;
    public boolean canJump = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The time the fetch began, used by onNoAD to work out how much of the two-second minimum
     * remains.
     */
    private long fetchSplashADTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mo_tencent_tencentads_splash);
        Intent intent = getIntent();
        String PosID = intent.getStringExtra("SplashPosID");
        String appLogo = intent.getStringExtra("logo");
        String splashholder = intent.getStringExtra("splashholder");
        ViewGroup container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        ImageView logo = findViewById(R.id.app_logo);
        // Each image is loaded only when its path is given; a path that cannot be decoded yields a
        // null bitmap, which leaves the view empty.
        if (splashholder != null) {
            Bitmap splashBitmap = getBitmap(splashholder);
            splashHolder.setImageBitmap(splashBitmap);
        }
        if (appLogo != null) {
            Bitmap logoBitmap = getBitmap(appLogo);
            logo.setImageBitmap(logoBitmap);
        }
        fetchSplashAD(this, container, skipView, PosID, this);

    }

    /**
     * Opens the path through UZUtility.guessInputStream and decodes it. On an IOException, or on
     * data BitmapFactory cannot decode, the result is null; the stream is closed whenever one was
     * opened.
     */
    public Bitmap getBitmap(String imgPath) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = UZUtility.guessInputStream(imgPath);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 拉取开屏广告并展示。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     */
    private void fetchSplashAD(final Activity activity, final ViewGroup adContainer, View skipContainer, final String posId, final SplashADListener adListener) {
        fetchSplashADTime = System.currentTimeMillis();
        SplashAD splashAD = new SplashAD(activity, skipContainer, posId, adListener, 0);
        splashAD.fetchAndShowIn(adContainer);

    }

    @Override
    public void onADPresent() {
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后把预设的开屏图片隐藏起来
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds the remaining time to whole seconds: 4400 ms shows 跳过 4, and 4600 ms shows 跳过 5.
        skipView.setText(String.format("跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onADClicked() {
        final JSONObject object = new JSONObject();
        try {
            object.put("status", "onADClick");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentAds.mJsCallback.success(object, false);
    }

    @Override
    public void onNoAD(final AdError adError) {
        // Keeps the splash on screen for at least 2000 ms from the fetch. A failure after 500 ms
        // waits 1500 ms more, while one after 2300 ms is posted with no delay.
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;
        long shouldDelayMills = 2000;
        long remainDelayMills = shouldDelayMills > alreadyDelayMills ? shouldDelayMills - alreadyDelayMills : 0;
        // If the activity is destroyed first, onDestroy removes this pending runnable, and no
        // onNoAD is sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final JSONObject object = new JSONObject();
                final JSONObject error = new JSONObject();
                try {
                    object.put("status", "onNoAD");
                    error.put("NSLocalizedDescription", adError.getErrorMsg());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the other events, the error is sent with true as the last argument, and
                // the page closes right after.
                TencentAds.mJsCallback.error(object, error, true);
                finish();
                overridePendingTransition(R.anim.mo_tencent_anim_zoomin,
                        R.anim.mo_tencent_anim_zoomout);
            }
        }, remainDelayMills);

    }

    // canJump 控制当前开屏页面是否可以关闭：第一次调用只置位，之后的调用才会关闭页面
    private void next() {
        // onPause clears canJump, so a dismissal that arrives while the page is in the background
        // only sets the flag. onResume then finds it set and calls next again, which closes the
        // page once the user is back.
        if (canJump) {
            final JSONObject object = new JSONObject();
            try {
                object.put("status", "onADClose");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TencentAds.mJsCallback.success(object, false);
            finish();
            overridePendingTransition(R.anim.mo_tencent_anim_zoomin,
                    R.anim.mo_tencent_anim_zoomout);
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is still false, so nothing closes; setting it afterwards
        // makes a dismissal in the foreground close the page at once.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    /**
     * 防止用户返回键退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除所有尚未被执行的Runnable或者Message(key为null代表移除所有)，防止内存泄露
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onADExposure() {
        final JSONObject object = new JSONObject();
        try {
            object.put("status", "onADExposure");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentAds.mJsCallback.success(object, false);
    }

    /**
     * Reports onADShow as soon as the ad has loaded; the placeholder is hidden separately, in
     * onADPresent.
     */
    @Override
    public void onADLoaded(long l) {
        final JSONObject object = new JSONObject();
        try {
            object.put("status", "onADShow");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentAds.mJsCallback.success(object, false);
    }
}
