/*
 * Stand-in for Mtop's RemoteLogin: which sign-in each Mtop instance uses.
 */
package com.taobao.tao.remotebusiness.login;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class RemoteLogin {

    private static final Map<Mtop, IRemoteLogin> LOGINS = new HashMap<>();

    public static void setLoginImpl(Mtop mtop, IRemoteLogin login) {
        LOGINS.put(mtop, login);
    }
}
