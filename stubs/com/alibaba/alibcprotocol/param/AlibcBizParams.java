/*
 * Stand-in for the Alibaba trade SDK's AlibcBizParams: the item, shop or seller a trade page is for.
 */
package com.alibaba.alibcprotocol.param;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlibcBizParams {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void setId(String id) {
        values.put("id", id);
    }

    public void setShopId(String shopId) {
        values.put("shopId", shopId);
    }

    public void setSellerId(String sellerId) {
        values.put("sellerId", sellerId);
    }

    public void setExtParams(Map<String, String> extParams) {
        values.putAll(extParams);
    }

    public void addTo(Uri.Builder uri) {
        for (Map.Entry<String, String> value : values.entrySet()) {
            uri.appendQueryParameter(value.getKey(), value.getValue());
        }
    }
}
