package com.example.inparis.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class imageProduct {
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    public ImageLoader getImageLoader(Context ctx) {
        // A new queue is made on every call, but the loader is built once. It keeps the first
        // call's queue and context.
        mRequestQueue = Volley.newRequestQueue(ctx);
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache(ctx));
        }
        return mImageLoader;
    }
}
