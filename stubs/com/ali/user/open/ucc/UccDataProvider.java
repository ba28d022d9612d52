/*
 * Stand-in for the Alibaba member SDK's UccDataProvider: the app's own user token for a site, which a sign-in
 * binds to the Taobao account.
 */
package com.ali.user.open.ucc;

public interface UccDataProvider {
    String getUserToken(String site);
}
