/*
 * Stand-in for the JD Kepler SDK's KeplerAttachParameter: what goes with each page the SDK opens.
 */
package com.kepler.jd.sdk.bean;

import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeplerAttachParameter {

    static final int MAX_LENGTH = 256;

    final Map<String, String> values = new LinkedHashMap<>();

    public void setPositionId(int positionId) throws KeplerBufferOverflowException {
        values.put("positionId", String.valueOf(positionId));
    }

    public void setCustomerInfo(String customerInfo) throws KeplerBufferOverflowException {
        if (customerInfo.length() > MAX_LENGTH) {
            throw new KeplerBufferOverflowException("customerInfo is longer than " + MAX_LENGTH);
        }
        values.put("customerInfo", customerInfo);
    }

    /** These parameters and the global ones, as the query of a page's URL. */
    public Map<String, String> all() {
        Map<String, String> all = new LinkedHashMap<>(KeplerGlobalParameter.getSingleton().values);
        all.putAll(values);
        return all;
    }
}
