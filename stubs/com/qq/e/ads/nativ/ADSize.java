/*
 * Stand-in for the Tencent ads SDK's ADSize: the width and height of an ad (-1 full width, -2 auto height).
 */
package com.qq.e.ads.nativ;

public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
