/*
 * Stand-in for the Alibaba trade SDK's login page: it starts the UCC trust login and answers AlibcLogin's
 * caller.
 */
package com.alibaba.alibclogin;

import android.app.Activity;
import android.os.Bundle;

import com.ali.user.open.ucc.UccCallback;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.alibcucclogin.AlibcUccLogin;

import java.util.Map;

public class AlibcLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlibcLoginCallback callback = AlibcLogin.getInstance().pending;
        AlibcLogin.getInstance().pending = null;
        AlibcUccLogin.getInstance().trustLogin(this, new UccCallback() {
            @Override
            public void onFail(String site, int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onSuccess(String site, Map map) {
                callback.onSuccess(site, String.valueOf(map.get("userId")));
            }
        });
        finish();
    }
}
