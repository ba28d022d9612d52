/*
 * Ties an image request callback to a view by tagging the view, then forwards load or failure
 * results to overridable hooks only if the view's tag still matches this target's.
 */
package com.dorrobex.engine.callback;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewDrawableTarget<T extends View> implements ImageRequest.Callback {
    private final T targetView;
    private final String expectedTag;

    public ViewDrawableTarget(T targetView, String expectedTag) {
        this.targetView = targetView;
        this.expectedTag = expectedTag;
        this.applyTag();
    }

    private void applyTag() {
        // remembers which request the view is currently waiting for
        this.targetView.setTag(2130968579, this.expectedTag);
    }

    private boolean isTagMatching() {
        Object actualTag = this.targetView.getTag(2130968579);
        // A null tag on either side counts as a match; if a later target re-tags the view "b",
        // this "a" target drops its result.
        return actualTag == null || this.expectedTag == null || this.expectedTag.equals(actualTag);
    }

    @Override
    public void onDrawableLoaded(Drawable image) {
        if (this.isTagMatching()) {
            this.showLoaded(this.targetView, image);
        }
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void showLoaded(T view, Drawable image) {
    }

    @Override
    public void onDrawableFailed(Drawable def) {
        if (this.isTagMatching()) {
            this.showFailed(this.targetView, def);
        }
    }

    protected void showFailed(T view, Drawable def) {
    }
}
