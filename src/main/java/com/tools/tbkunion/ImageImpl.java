/*
 * Keeps the Application it is built with, as an implementation of AlibcImageCenter's IAlibcImage
 * interface.
 */
package com.tools.tbkunion;

import android.app.Application;

import com.alibaba.alibctriver.AlibcImageCenter;

/**
 * 注册给百川 SDK 的图片处理
 */
public class ImageImpl implements AlibcImageCenter.IAlibcImage {

    private final Application application;

    public ImageImpl(Application application) {
        this.application = application;
    }
}
