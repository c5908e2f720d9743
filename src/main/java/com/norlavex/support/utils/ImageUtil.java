package com.norlavex.support.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads images off the main thread.
 */
public class ImageUtil {

    /**
     * Receives a loaded image on the main thread.
     */
    public interface OnLoadImageCallback {

        /**
         * @param bitmap the image, or null when it could not be loaded
         */
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Loads an http(s) URL or a file path (optionally "file://...") on a new thread and passes
     * the bitmap to callback.onLoaded on the main thread.
     */
    public static void uriToBitmap(final String uri, final OnLoadImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        try (InputStream in = new URL(uri).openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
                    }
                } catch (Exception e) {
                    Log.w("ImageUtil", "uriToBitmap():" + e);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(result);
                    }
                });
            }
        }).start();
    }
}
