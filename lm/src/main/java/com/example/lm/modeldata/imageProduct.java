/*
 * Supplies a Volley ImageLoader backed by a LruBitmapCache memory-and-disk cache.
 */
package com.example.lm.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class imageProduct {
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;


    /**
     * The loader is built once, around the first call's queue and context. Later calls replace
     * mRequestQueue but return that same loader.
     */
    public ImageLoader getImageLoader(Context ctx) {
        mRequestQueue = Volley.newRequestQueue(ctx);

        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache(ctx));
        }
        return this.mImageLoader;
    }
}
