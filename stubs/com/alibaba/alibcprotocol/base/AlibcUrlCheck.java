/*
 * Stand-in for the Alibaba trade SDK's AlibcUrlCheck.
 */
package com.alibaba.alibcprotocol.base;

import java.util.regex.Pattern;

public class AlibcUrlCheck {

    public static boolean regularCheck(String pattern, String url) {
        return pattern != null && url != null && Pattern.compile(pattern).matcher(url).matches();
    }
}
