/*
 * Stand-in for the Alibaba trade SDK's AlibcImageCenter: where the app registers its image handler.
 */
package com.alibaba.alibctriver;

public class AlibcImageCenter {

    private static IAlibcImage image;

    public static void registerImage(IAlibcImage handler) {
        image = handler;
    }

    public interface IAlibcImage {
    }
}
