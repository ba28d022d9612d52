/*
 * Stand-in for the Alibaba member SDK's InternalSession: the signed-in account.
 */
package com.ali.user.open.session;

public class InternalSession {
    public String nick;
    public String userId;
    public String openId;
    public String userToken;
}
