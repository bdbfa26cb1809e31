/*
 * Sets the placeholder at once, then downloads and decodes the image on a new thread. On success
 * it swaps the image in on the view's UI thread. A null or empty url, a stream that does not
 * decode (a null bitmap) or any exception leaves the placeholder in place, and errors are only
 * printed.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calsalio.comres.view.imageview.zoomableimageview.ZoomableImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片：先显示占位图，后台下载解码后换上
 */
public class BitmapHelper {
    public static void loadNetBitmap(Context context, final String url, final ZoomableImageView view, int placeholder) {
        view.setImageResource(placeholder);
        if (url == null || url.isEmpty()) {
            return;
        }
        // A fresh thread per call keeps network work off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        // View setters must run on the UI thread, so the bitmap is handed over
                        // through post.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
