/*
 * Stand-in for the Alibaba member SDK's TbAuthService: whether the session holds, and signing out.
 */
package com.ali.user.open.tbauth;

import com.ali.user.open.service.impl.SessionManager;
import com.ali.user.open.tbauth.callback.LogoutCallback;

public class TbAuthService {

    public boolean checkSessionValid() {
        return SessionManager.INSTANCE.getInternalSession() != null;
    }

    public void logout(LogoutCallback callback) {
        SessionManager.INSTANCE.setInternalSession(null);
        callback.onSuccess();
    }
}
