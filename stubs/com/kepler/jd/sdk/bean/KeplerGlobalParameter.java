/*
 * Stand-in for the JD Kepler SDK's KeplerGlobalParameter: what goes with every page the SDK opens.
 */
package com.kepler.jd.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeplerGlobalParameter {

    private static final KeplerGlobalParameter SINGLETON = new KeplerGlobalParameter();

    final Map<String, String> values = new LinkedHashMap<>();

    public static KeplerGlobalParameter getSingleton() {
        return SINGLETON;
    }

    public void setJDappBackTagID(String backTagID) {
        values.put("backTagID", backTagID);
    }

    public void setActId(String actId) {
        values.put("actId", actId);
    }

    public void setExt(String ext) {
        values.put("ext", ext);
    }

    public void setVirtualAppkey(String virtualAppkey) {
        values.put("virtualAppkey", virtualAppkey);
    }
}
