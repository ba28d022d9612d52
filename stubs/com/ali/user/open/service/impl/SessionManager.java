/*
 * Stand-in for the Alibaba member SDK's SessionManager: the signed-in account's session, or null.
 */
package com.ali.user.open.service.impl;

import com.ali.user.open.session.InternalSession;

public enum SessionManager {
    INSTANCE;

    private InternalSession session;

    public InternalSession getInternalSession() {
        return session;
    }

    public void setInternalSession(InternalSession session) {
        this.session = session;
    }
}
