package com.example.Dress2Impress.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class imageProduct {
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    public ImageLoader getImageLoader(Context ctx) {
        // The queue, the loader and its cache are built once per instance, using the first
        // context passed.
        if (mImageLoader == null) {
            mRequestQueue = Volley.newRequestQueue(ctx);
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache(ctx));
        }
        return this.mImageLoader;
    }
}
