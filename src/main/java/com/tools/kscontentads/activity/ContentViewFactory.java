/*
 * Activity that inflates a page holding a fragment container and lets a caller place any fragment
 * into it.
 */
package com.tools.kscontentads.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tools.kscontentads.R;

public class ContentViewFactory extends FragmentActivity {
    private static final String TAG = ContentViewFactory.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_ksads_content_fragment_page);
    }

    /**
     * Only valid after onCreate, because the container view exists only once the layout is set;
     * commitAllowingStateLoss lets the replace run even after state is saved, at the risk of
     * losing it on restore.
     */
    public void showContentAdView(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ksads_fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
