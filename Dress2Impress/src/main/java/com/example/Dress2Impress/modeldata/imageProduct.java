package com.example.Dress2Impress.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class imageProduct {
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    public ImageLoader getImageLoader(Context ctx) {
        // A new queue is made on every call, but the loader keeps the first one.
        mRequestQueue = Volley.newRequestQueue(ctx);
        // The loader and its cache are built once per instance, using the first context passed.
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache(ctx));
        }
        return this.mImageLoader;
    }
}
