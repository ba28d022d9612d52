/*
 * Stand-in for the Alibaba trade SDK's AlibcShowParams: how a trade page shows; they go with the page.
 */
package com.alibaba.alibcprotocol.param;

import android.content.Intent;

public class AlibcShowParams {

    private String backUrl;
    private String clientType;
    private AlibcDegradeType degradeType;
    private String degradeUrl;
    private OpenType openType;
    private boolean newWindow;
    private String title;

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setDegradeType(AlibcDegradeType degradeType) {
        this.degradeType = degradeType;
    }

    public void setDegradeUrl(String degradeUrl) {
        this.degradeUrl = degradeUrl;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setNewWindow(boolean newWindow) {
        this.newWindow = newWindow;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addTo(Intent page) {
        page.putExtra("backUrl", backUrl).putExtra("clientType", clientType).putExtra("degradeUrl", degradeUrl)
                .putExtra("degradeType", String.valueOf(degradeType)).putExtra("openType", String.valueOf(openType))
                .putExtra("newWindow", newWindow).putExtra("title", title);
    }
}
