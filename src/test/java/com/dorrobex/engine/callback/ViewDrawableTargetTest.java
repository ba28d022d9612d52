/*
 * Checks that when two ViewDrawableTargets are made for the same ImageView, only results from the
 * one created last reach the view. Results from the earlier target are dropped.
 */
package com.dorrobex.engine.callback;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewDrawableTargetTest {

    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

    /**
     * Shows a loaded image or the failure drawable straight on the view, so the view's drawable
     * shows which result was applied.
     */
    private ViewDrawableTarget<ImageView> target(String request) {
        return new ViewDrawableTarget<ImageView>(view, request) {
            @Override
            protected void showLoaded(ImageView v, Drawable image) {
                v.setImageDrawable(image);
            }

            @Override
            protected void showFailed(ImageView v, Drawable def) {
                v.setImageDrawable(def);
            }
        };
    }

    @Test
    public void appliesOnlyTheResultOfTheRequestTheViewWaitsFor() {
        ViewDrawableTarget<ImageView> stale = target("a.png");
        ViewDrawableTarget<ImageView> current = target("b.png");
        Drawable image = new ColorDrawable(1);

        // Both the load and the failure from the older request are ignored, because the view now
        // waits for "b.png", and it stays empty.
        stale.onDrawableLoaded(new ColorDrawable(2));
        stale.onDrawableFailed(new ColorDrawable(3));
        assertNull(view.getDrawable());

        current.onDrawableLoaded(image);
        assertSame(image, view.getDrawable());
    }
}
