/*
 * Base activity for the content screens. In onCreate it gets the SDK's KsLoadManager for
 * subclasses and broadcasts an "onShow" event; onDestroy broadcasts "onClosed". Both events use
 * the same action and extras, so a receiver registered for EVENTRECEIVED_ACTION can follow the
 * screen's lifecycle. initTitle fills in and wires the shared title bar.
 */
package com.tools.kscontentads.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.tools.kscontentads.R;

public class ContentFragmentActivity extends FragmentActivity {

    /**
     * Package-private and set in onCreate, so subclasses must call super.onCreate before they use
     * it.
     */
    KsLoadManager adRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adRequestManager = KsAdSDK.getLoadManager();
        Log.d("ContentFragmentActivity", "onCreate: ");
        // Sends status true and code 0, with msg and eventType both "onShow".
        sendBroadcast(getBaseContext(), true, 0, "onShow", "onShow");
    }

    /**
     * Receivers filter on this action string to get the lifecycle broadcasts.
     */
    public static String EVENTRECEIVED_ACTION = "com.tools.kscontentads.eventreceived";

    /**
     * Sends a broadcast with status, code, msg and eventType extras through the given context;
     * both callers pass getBaseContext().
     */
    public void sendBroadcast(Context context, Boolean status, int code, String msg, String eventType) {
        Intent intent = new Intent(EVENTRECEIVED_ACTION);
        intent.putExtra("status", status);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        intent.putExtra("eventType", eventType);
        context.sendBroadcast(intent);
    }

    /**
     * The layout must contain the title layout, the title text and the back-button ids, or
     * findViewById returns null here.
     */
    protected void initTitle(String title) { //显示标题
        findViewById(R.id.ksad_main_title_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ksad_main_title_text)).setText(title);

        findViewById(R.id.ksad_main_left_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ContentFragmentActivity", "onDestroy: ");
        // Sent after super.onDestroy, with status true, code 0 and "onClosed" as both msg and
        // eventType.
        sendBroadcast(getBaseContext(), true, 0, "onClosed", "onClosed");
    }
}
