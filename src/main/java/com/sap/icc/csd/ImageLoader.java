/*
 * Downloads a picture in an AsyncTask and puts it into the given image view on the main thread.
 * Each displayImage call starts its own task, and nothing is cached or cancelled, so the same url
 * is fetched again on every call.
 */
package com.sap.icc.csd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches pictures off the UI thread and shows them in image views.
 */
public class ImageLoader {

    /**
     * The context is not used: SingleItemView creates its loader before it has one.
     */
    public ImageLoader(Context context) {
    }

    public void displayImage(final String url, final ImageView imageView) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // The finally block closes the stream even when decoding fails; an IOException
                    // from opening, reading or closing is logged and turns into a null result.
                    InputStream in = new URL(url).openStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    Log.e("ImageLoader", "No picture at " + url + ": " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap, from a failed fetch or data that cannot be decoded, leaves the
                // view's current image unchanged.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
