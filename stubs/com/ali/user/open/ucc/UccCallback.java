/*
 * Stand-in for the Alibaba member SDK's UccCallback.
 */
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    void onFail(String site, int code, String msg);

    void onSuccess(String site, Map map);
}
