package com.example.bettina.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class imageProduct {
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    public ImageLoader getImageLoader(Context applicationContext) {

        // A new queue is made on every call, but the loader built on the first call keeps using
        // the first queue.
        mRequestQueue = Volley.newRequestQueue(applicationContext);

        if (mImageLoader == null)
            mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache(applicationContext));


        return mImageLoader;
    }
}
