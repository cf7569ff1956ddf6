package com.norrilor.data;

/**
 * 广告图片，与 Image 同样的属性（地址、宽、高、链接）
 */
public class Adimage extends Image {
}
