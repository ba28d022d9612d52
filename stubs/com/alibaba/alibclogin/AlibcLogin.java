/*
 * Stand-in for the Alibaba trade SDK's AlibcLogin: hands sign-in on to the UCC login (AlibcUccLogin). Signing in
 * opens the login page (AlibcLoginActivity), which starts the trust login.
 */
package com.alibaba.alibclogin;

import android.content.Intent;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.alibcucclogin.AlibcUccLogin;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.ali.user.open.service.impl.SessionManager;
import com.ali.user.open.session.InternalSession;

import java.util.HashMap;
import java.util.Map;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    AlibcLoginCallback pending;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (AlibcTradeCommon.context == null) {
            callback.onFailure(1002, "AlibcTradeSDK is not initialised");
            return;
        }
        pending = callback;
        AlibcTradeCommon.context.startActivity(new Intent(AlibcTradeCommon.context, AlibcLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public boolean isLogin() {
        return AlibcUccLogin.getInstance().isLogin();
    }

    public Map<String, Object> getUserInfo() {
        Map<String, Object> user = new HashMap<>();
        InternalSession session = SessionManager.INSTANCE.getInternalSession();
        if (session != null) {
            user.put("nick", session.nick);
            user.put("userId", session.userId);
            user.put("openId", session.openId);
        }
        return user;
    }

    public void logout(AlibcLoginCallback callback) {
        AlibcUccLogin.getInstance().logout(callback);
    }
}
