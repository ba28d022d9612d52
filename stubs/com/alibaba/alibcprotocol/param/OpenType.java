/*
 * Stand-in for the Alibaba trade SDK's OpenType: where a trade page opens.
 */
package com.alibaba.alibcprotocol.param;

public enum OpenType {
    Auto, Native, H5
}
