/*
 * Stand-in for xUtils 2's BitmapUtils (the library is not served by any registry here): loads an
 * image's bytes on a background thread and shows the decoded bitmap on the main looper.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    /** A null or empty url shows nothing. */
    public void display(final ImageView imageView, final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        HttpUtils.EXECUTOR.execute(() -> {
            try {
                byte[] bytes = HttpUtils.fetch("GET", url, null);
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    mainHandler.post(() -> imageView.setImageBitmap(bitmap));
                }
            } catch (HttpException e) {
                Log.w("BitmapUtils", e.getMessage());
            }
        });
    }
}
