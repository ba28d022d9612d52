/*
 * Declares a callback that is handed a Drawable both when a load succeeds and when it fails.
 */
package com.dorrobex.engine.callback;

import android.graphics.drawable.Drawable;

public interface ImageRequest {

    interface Callback {
        void onDrawableLoaded(Drawable image);

        void onDrawableFailed(Drawable def);
    }
}
