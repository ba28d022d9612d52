/*
 * Intercepts routed URLs for login and logout by matching each request's raw URL against the
 * configured business patterns. Patterns are checked in config order. The first "login" match
 * starts trust login with the current activity and ends the scan with true. A "logout" match logs
 * and starts logout but keeps scanning, so unless a later login pattern matches, the method
 * returns false.
 */
package com.alibaba.alibcucclogin.interceptor;

import android.app.Activity;
import android.os.Bundle;

import com.ali.user.open.ucc.UccCallback;
import com.alibaba.alibcprotocol.base.AlibcTradeContext;
import com.alibaba.alibcprotocol.base.AlibcUrlCheck;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.alibcprotocol.manager.AlibcInterceptCenter;
import com.alibaba.alibcprotocol.route.RouteRequest;
import com.alibaba.alibcprotocol.route.config.AlibcConfigService;
import com.alibaba.alibcprotocol.route.model.BizPatternDO;
import com.alibaba.alibcucclogin.AlibcUccLogin;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;

import java.util.List;
import java.util.Map;

/**
 * 拦截登录、登出链接
 */
public class AlibcUccLoginInterceptor implements AlibcInterceptCenter.IUrlInterceptor { //拦截器
    static final String logTag = AlibcUccLoginInterceptor.class.getSimpleName();

    @Override
    public boolean interceptor(RouteRequest req, Bundle bundle) {

        // Patterns come fresh from the config service on every call, so config changes take effect
        // on the next intercepted URL.
        List<BizPatternDO> bizPattern = AlibcConfigService.getInstance().getConfig().getBizPattern();
        // The activity is null when the context holds no reference or the referenced activity has
        // been collected, and it is passed to trustLogin as is.
        Activity mActivity = AlibcTradeContext.getInstance().mActivity != null ? AlibcTradeContext.getInstance().mActivity.get() : null;

        final String rawUrl = req.getRawUrl();


        // List order decides the outcome: a logout match earlier in the list does not stop the
        // loop, so a later login pattern can still return true.
        for (BizPatternDO bpdo : bizPattern) {
            String bizCode = bpdo.getBizCode();
            if("login".equals(bizCode)) { //登录拦截
                if (AlibcUrlCheck.regularCheck(bpdo.getPattern(), rawUrl)) {
                    AlibcUccLogin.getInstance().trustLogin(mActivity, new UccCallback() {
                        @Override
                        public void onFail(String s, int i, String s1) {

                        }

                        @Override
                        public void onSuccess(String s, Map map) {

                        }
                    });
                    // This returns right after login is started, without waiting for either
                    // callback, and both callbacks are empty.
                    return true;
                }
            } else if ("logout".equals(bizCode)) { //登出拦截
                if (AlibcUrlCheck.regularCheck(bpdo.getPattern(), rawUrl)) {
                    AlibcLogger.d(logTag, "拦截到logoutUrl,调用login sdk登出接口");
                    // There is no return here, so after starting logout the loop continues and the
                    // method normally ends with false.
                    AlibcUccLogin.getInstance().logout(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(String alibcCallbackService, String result) {


                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                }
            }
        }

        return false;
    }
}
