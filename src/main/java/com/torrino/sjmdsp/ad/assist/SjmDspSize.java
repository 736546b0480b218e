/*
 * Holds a width and a height; the constructor takes width first, then height.
 */
package com.torrino.sjmdsp.ad.assist;

/**
 * 广告尺寸
 */
public class SjmDspSize {
    private int height;
    private int width;

    public SjmDspSize(int width, int height) {
        this.height = height;
        this.width = width;
    }

}
