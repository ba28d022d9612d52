/*
 * Stand-in for the Alibaba member SDK's UccService: trust login signs in (there is no account to check) and
 * binds the app's user token from the UccDataProvider; a token is applied for only while signed in.
 */
package com.ali.user.open.ucc;

import android.app.Activity;

import com.ali.user.open.service.impl.SessionManager;
import com.ali.user.open.session.InternalSession;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class UccService {

    private UccDataProvider provider;

    public void setUccDataProvider(UccDataProvider provider) {
        this.provider = provider;
    }

    public void trustLogin(Activity activity, String site, UccCallback callback) {
        InternalSession session = new InternalSession();
        session.userId = String.valueOf(1000000000L + new Random().nextInt(1000000000));
        session.nick = "tb_" + session.userId;
        session.openId = UUID.randomUUID().toString();
        session.userToken = provider != null ? provider.getUserToken(site) : null;
        SessionManager.INSTANCE.setInternalSession(session);
        Map<String, String> user = new HashMap<>();
        user.put("nick", session.nick);
        user.put("userId", session.userId);
        user.put("openId", session.openId);
        callback.onSuccess(site, user);
    }

    public void applyToken(String site, Map<String, String> params, UccCallback callback) {
        if (SessionManager.INSTANCE.getInternalSession() == null) {
            callback.onFail(site, 10003, "not login");
            return;
        }
        Map<String, String> token = new HashMap<>();
        token.put("token", UUID.randomUUID().toString());
        callback.onSuccess(site, token);
    }
}
