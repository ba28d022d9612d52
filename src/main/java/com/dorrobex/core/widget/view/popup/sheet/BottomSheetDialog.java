/*
 * Bottom sheet dialog whose window spans the full width, sits at the bottom and takes its height
 * from the content view. When shown, the content slides up from one parent height below over 350
 * ms; dismiss slides it down over 200 ms and only then closes the dialog. The back key is routed
 * to the content's hideSheet instead of cancelling the dialog. setContentView(View) must be called
 * with a BottomSheetContent before the dialog is shown or dismissed, because every later step uses
 * that field.
 */
package com.dorrobex.core.widget.view.popup.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class BottomSheetDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * The three callbacks are final, so subclasses can only react to the end of a slide.
     */
    abstract class SlideAnimationListener implements Animation.AnimationListener {

        public abstract void onSlideEnd();

        @Override
        public final void onAnimationEnd(Animation animation) {
            onSlideEnd();
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {}

        @Override
        public final void onAnimationStart(Animation animation) {}
    }

    private BottomSheetContent content; 

    /**
     * Runs from setContentView; the window can still be absent, in which case the layout is left
     * alone.
     */
    private void updateLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        } 
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = content.getContentHeight();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private Animation createShowAnimation() {
        // The Y offset goes from 1 (a full parent height below) to 0, and X stays put, so the
        // content rises into place.
        Animation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, 
                TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        anim.setAnimationListener(new SlideAnimationListener() {
            @Override
            public void onSlideEnd() {
                content.moveToTop();
            }
        });
        anim.setDuration(350);
        return anim;
    }

    private Animation createDismissAnimation() {
        // Reverse of the show slide, from 0 down to one parent height, decelerating.
        Animation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, 
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f);
        anim.setAnimationListener(new SlideAnimationListener() {
            @Override
            public void onSlideEnd() {
                // Calls Dialog.dismiss directly; calling this class's dismiss would start another
                // slide instead of closing the window.
                BottomSheetDialog.super.dismiss();
            }
        });
        anim.setDuration(200);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    @Override
    public void dismiss() {
        // Posting runs the slide on the content view's queue; content must already be set or this
        // throws NullPointerException.
        content.post(new Runnable() {
            @Override
            public void run() {
                content.startAnimation(createDismissAnimation());
            }
        });
    }

    public BottomSheetDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setOnShowListener(this);

        Window window = getWindow();
        // The transparent background leaves only the content visible above the 0.4 dim.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setDimAmount(0.4f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down keeps the default handling from cancelling the dialog, so
        // onKeyUp decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } 
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            content.hideSheet();
            return true;
        } 
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The show slide is queued on the content view instead of being started inside the show
        // callback.
        content.post(new Runnable() {
            @Override
            public void run() {
                content.startAnimation(createShowAnimation());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reaching the dialog itself are consumed, bypassing Dialog's own outside-touch
        // handling.
        return true;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The view must be a BottomSheetContent or the cast throws; the layout update comes after
        // the assignment because it reads the content height.
        this.content = (BottomSheetContent) view;
        updateLayout();
    }
  
}
