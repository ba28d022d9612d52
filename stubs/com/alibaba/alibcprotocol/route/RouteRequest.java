/*
 * Stand-in for the Alibaba trade SDK's RouteRequest: a URL the trade SDK is asked to open.
 */
package com.alibaba.alibcprotocol.route;

public class RouteRequest {

    private final String rawUrl;

    public RouteRequest(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public String getRawUrl() {
        return rawUrl;
    }
}
