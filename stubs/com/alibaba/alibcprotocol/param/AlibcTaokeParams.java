/*
 * Stand-in for the Alibaba trade SDK's AlibcTaokeParams: the affiliate (Taoke) ids a trade page carries.
 */
package com.alibaba.alibcprotocol.param;

import android.net.Uri;

import java.util.Map;

public class AlibcTaokeParams {

    public String pid;
    public String subPid;
    public String unionId;
    public String relationId;
    public String materialSourceUrl;
    public Map<String, String> extParams;

    public AlibcTaokeParams(String pid) {
        this.pid = pid;
    }

    public AlibcTaokeParams(String pid, String subPid, String unionId) {
        this.pid = pid;
        this.subPid = subPid;
        this.unionId = unionId;
    }

    public void addTo(Uri.Builder uri) {
        String[][] values = {{"pid", pid}, {"subPid", subPid}, {"unionId", unionId}, {"relationId", relationId}, {"materialSourceUrl", materialSourceUrl}};
        for (String[] value : values) {
            if (value[1] != null && !value[1].isEmpty()) {
                uri.appendQueryParameter(value[0], value[1]);
            }
        }
        if (extParams != null) {
            for (Map.Entry<String, String> value : extParams.entrySet()) {
                uri.appendQueryParameter(value.getKey(), value.getValue());
            }
        }
    }
}
