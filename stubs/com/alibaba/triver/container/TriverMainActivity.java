/*
 * Stand-in for the Alibaba trade SDK's trade page (Triver): shows the page's title and URL.
 */
package com.alibaba.triver.container;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TriverMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        String title = getIntent().getStringExtra("title");
        page.setText((title != null ? title + "\n" : "") + getIntent().getDataString());
        setContentView(page);
    }
}
