/*
 * Loads an image for a URL by one of three routes. A hit in the in-memory cache is scaled,
 * optionally rounded and shown at once. A miss with a view goes to the application's shared image
 * loader, and a miss without a view is downloaded on an AsyncTask, cached and reported. The
 * listener gets 200 or 403 and is called synchronously on the empty-URL and cache-hit routes.
 * Request state sits in instance fields that each execute overwrites, and the Handler applies
 * results to the view on the thread that created the instance.
 */
package com.norrilor.net;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.norrilor.application.ClientApplication;
import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.MemoryImageCache;
import com.norrilor.tools.Util;

public class AsyncDownLoadImage {
    private final static String TAG = "renwy";
    private AsyncDownLoad asyncDownLoad = null;
    /**
     * Shared across all instances: true after a cache hit, false once any download starts.
     */
    public static boolean imageB = false;
    MemoryImageCache memImgCache = null;
    ImageView imageView;
    String imgUrl;
    String imgName;
    Bitmap bitmap = null;
    Bitmap newBitmap = null;
    AsynDownLoadImageListen asynDownLoadImageFun = null;
    int w = 0;
    int h = 0;
    /**
     * Set only by the three-argument execute and kept for later calls; when true the shown bitmap
     * gets corners of radius 10.
     */
    private boolean round = false;
    /**
     * Shared between the background download and onPostExecute, which moves this file to the URL's
     * cache file.
     */
    String tempFileName = null;

    public interface AsynDownLoadImageListen {
        public void AsynDownloadImgResult(int status);
    }

    public AsyncDownLoadImage() {
        memImgCache = MemoryImageCache.getInstance();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setImageWH(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public void setAsynDownLoadImageResult(AsynDownLoadImageListen l) {
        this.asynDownLoadImageFun = l;
    }

    public synchronized void execute(ImageView imgView, String url) {
        this.imageView = imgView;
        this.imgUrl = url;
        // Only the empty string is rejected here; a null url throws on this call.
        if (url.equalsIgnoreCase("")) {
            if (asynDownLoadImageFun != null) {
                asynDownLoadImageFun.AsynDownloadImgResult(403);
            }
        } else {
            imgName = ImageSdCache.getCachePath(imgUrl);
            bitmap = MemoryImageCache.getMemImageBitmap(imgName);
            if (bitmap != null) {
                imageB = true;
                if (w != 0) {
                    newBitmap = Util.zoomBitmap1(bitmap, w, h);
                    bitmap = newBitmap;
                }
                if (imageView != null) {
                    Log.i("jingdq", "round : " + round);
                    if (round) {
                        // Rounding happens after scaling and only when there is a view to show it
                        // in.
                        bitmap = Util.getRoundedCornerBitmap(bitmap, 10);
                    }
                    imageView.setImageBitmap(bitmap);
                }

                if (asynDownLoadImageFun != null) {
                    asynDownLoadImageFun.AsynDownloadImgResult(200);
                }
            } else {
                // With a view, the miss is handed to the shared loader and the listener is not
                // called from here.
                if (imageView != null) {
                    ClientApplication.imageLoader.DisplayImage(imgUrl, imageView,round);
                } else {
                    // Without a view, the bitmap is downloaded for the listener and getBitmap.
                    asyncDownLoad = new AsyncDownLoad();
                    asyncDownLoad.execute();
                }
            }
        }
    }

    /**
     * Same flow as the two-argument form, but it stores round first. On a cache hit, round is
     * applied to the bitmap shown in the view.
     */
    public synchronized void execute(ImageView imgView, String url,
            boolean round) {
        this.imageView = imgView;
        this.imgUrl = url;
        this.round = round;
        if (url.equalsIgnoreCase("")) {
            if (asynDownLoadImageFun != null) {
                asynDownLoadImageFun.AsynDownloadImgResult(403);
            }
        } else {
            imgName = ImageSdCache.getCachePath(imgUrl);
            bitmap = MemoryImageCache.getMemImageBitmap(imgName);
            if (bitmap != null) {
                imageB = true;
                if (w != 0) {
                    newBitmap = Util.zoomBitmap1(bitmap, w, h);
                    bitmap = newBitmap;
                }
                if (imageView != null) {
                    Log.i("jingdq", "round : " + round);
                    if (round) {
                        bitmap = Util.getRoundedCornerBitmap(bitmap, 10);
                    }
                    imageView.setImageBitmap(bitmap);
                }

                if (asynDownLoadImageFun != null) {
                    asynDownLoadImageFun.AsynDownloadImgResult(200);
                }
            } else {
                if (imageView != null) {
                    ClientApplication.imageLoader.DisplayImage(imgUrl, imageView,
                            this.round);
                } else {
                    asyncDownLoad = new AsyncDownLoad();
                    asyncDownLoad.execute();
                }
            }
        }
    }

    /**
     * Its synchronized methods lock this task object, not the outer AsyncDownLoadImage, so they do
     * not exclude a concurrent execute.
     */
    class AsyncDownLoad extends AsyncTask<Object, Integer, String> {

        @Override
        protected synchronized String doInBackground(Object... params) {
            imageB = false;
            tempFileName = ImageSdCache.convertUrlToRandomFileName(imgUrl);
            if (tempFileName == null)
                bitmap = DownloadImage.downloadImage(imgUrl);
            else
                bitmap = DownloadImage.downloadImage(imgUrl, tempFileName);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("liuwei", "post:" + imgName);
            if (bitmap != null) {
                Log.i("liuwei", "post:1");
                // The full-size bitmap is cached under the cache path before scaling, so later
                // cache hits rescale from the original.
                memImgCache.put(imgName, bitmap);
                if (w != 0) {
                    newBitmap = Util.zoomBitmap1(bitmap, w, h);
                    bitmap = newBitmap;
                }

                if (tempFileName != null) {
                    String fileName = ImageSdCache.convertUrlToFileName(imgUrl);
                    FileUtil.File_copyFile(tempFileName, fileName);
                    FileUtil.File_del(tempFileName);
                }

                // The listener runs before the view update is posted, so at that moment getBitmap
                // already holds the scaled bitmap.
                if (asynDownLoadImageFun != null) {
                    asynDownLoadImageFun.AsynDownloadImgResult(200);
                }

                if (imageView != null) {
                    // Posts message 1 so the view update runs in handleMessage on the handler's
                    // thread.
                    handler.sendEmptyMessage(1);
                }

            } else {
                Log.i("liuwei", "post:2");
                if (asynDownLoadImageFun != null) {
                    asynDownLoadImageFun.AsynDownloadImgResult(403);
                }
            }
        }

        @Override
        protected synchronized void onPreExecute() {
            // Clears the view's old image before the download starts.
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
        }

    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("handler", "handler massage !!!");
            Log.i("handler", "thread name ;" + getLooper().getThread().getName());
            switch (msg.what) {
            case 0:
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
                break;
            case 1:
                // Case 1 is only posted after onPostExecute checked imageView, so the view is used
                // here without a null check.
                imageView.setImageBitmap(null);
                Bitmap bitmap = (Bitmap) msg.obj;
                if (round) {
                    Bitmap tmpBitmap;
                    tmpBitmap = Util.getRoundedCornerBitmap(bitmap, 10);
                    AsyncDownLoadImage.this.bitmap = tmpBitmap;
                }
                imageView.setImageBitmap(AsyncDownLoadImage.this.bitmap);
                break;
            case 2:
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
                break;
            }
            // Every message, including unknown codes, ends by redrawing the view.
            if (imageView != null) {
                imageView.invalidate();
            }
        }

    };

    @Override
    public String toString() {
        // imgUrl must be set by execute first, or this throws.
        return (imageView == null ? "" : imageView.toString())
                + imgUrl.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // obj must be an AsyncDownLoadImage or the cast throws; a null view on this side matches
        // any view, and URLs match when this URL ends with the other one.
        AsyncDownLoadImage temp = (AsyncDownLoadImage) obj;
        return (imageView == null ? true : (imageView
                .equals(temp.imageView)))
                && imgUrl.endsWith(temp.imgUrl);
    }

}
