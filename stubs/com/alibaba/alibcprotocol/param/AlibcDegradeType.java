/*
 * Stand-in for the Alibaba trade SDK's AlibcDegradeType: what happens where the Taobao app can't open a page.
 */
package com.alibaba.alibcprotocol.param;

public enum AlibcDegradeType {
    NONE, H5, Download
}
