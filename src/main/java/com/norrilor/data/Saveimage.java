package com.norrilor.data;

/**
 * 文章的分享图片（地址、宽、高）
 */
public class Saveimage extends Image {
}
