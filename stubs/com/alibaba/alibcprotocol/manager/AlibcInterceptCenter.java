/*
 * Stand-in for the Alibaba trade SDK's AlibcInterceptCenter: the interceptors each URL goes to first.
 */
package com.alibaba.alibcprotocol.manager;

import android.os.Bundle;

import com.alibaba.alibcprotocol.route.RouteRequest;

import java.util.ArrayList;
import java.util.List;

public class AlibcInterceptCenter {

    private static final List<IUrlInterceptor> INTERCEPTORS = new ArrayList<>();

    public static void registerInterceptor(IUrlInterceptor interceptor) {
        for (IUrlInterceptor registered : INTERCEPTORS) {
            if (registered.getClass() == interceptor.getClass()) {
                return;
            }
        }
        INTERCEPTORS.add(interceptor);
    }

    /** Whether an interceptor took the URL. */
    public static boolean intercept(RouteRequest request) {
        for (IUrlInterceptor interceptor : INTERCEPTORS) {
            if (interceptor.interceptor(request, new Bundle())) {
                return true;
            }
        }
        return false;
    }

    public interface IUrlInterceptor {
        boolean interceptor(RouteRequest request, Bundle bundle);
    }
}
