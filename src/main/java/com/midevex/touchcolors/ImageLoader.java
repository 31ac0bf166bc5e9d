/*
 * Fetches a picture by URL on one background thread, writes it to a file in the cache dir, decodes
 * that file, and then posts the bitmap to the main looper, which sets it on the ImageView.
 * DisplayImage only queues the work. getBitmap does the network and file steps. The handler
 * carries the result back to the UI thread. Calls run one after another in the order they were
 * queued.
 */
package com.midevex.touchcolors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an image into the cache dir off the main thread, then shows it on the main thread.
 */
public class ImageLoader {
    File cacheDir;
    // One download at a time, so two loads of the same URL never write its cache file together.
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so the runnables posted from the worker touch the ImageView on the
     * UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context){
        cacheDir = context.getCacheDir();
    }

    public void DisplayImage(final String url, final ImageView imageView){
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a failed fetch the bitmap is null, and the view's image is cleared
                        // rather than left as it was.
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url){
        // The file is named by the URL's hashCode. Each call downloads again and overwrites it, so
        // the file only serves as the source for decodeFile.
        File f = new File(cacheDir, String.valueOf(url.hashCode()));
        try {
            URLConnection conn = new URL(url).openConnection();
            // Only the connect step is limited, to 30 seconds.
            conn.setConnectTimeout(30 * 1000);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            try {
                AppUtils.CopyStream(is, os);
            } finally {
                // Closing in finally releases both streams even when the copy throws; the
                // exception still reaches the catch below.
                os.close();
                is.close();
            }
            // Gives null when the bytes cannot be decoded as an image.
            return BitmapFactory.decodeFile(f.getPath());
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, whether network or file, ends as null, and DisplayImage still posts
            // that null to the view.
            return null;
        }
    }
}
