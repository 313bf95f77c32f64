package com.example.inparis.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class imageProduct {
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    public ImageLoader getImageLoader(Context ctx) {
        // The queue and the loader are made once, on the first call, with that call's context.
        if (mImageLoader == null) {
            mRequestQueue = Volley.newRequestQueue(ctx);
            mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache(ctx));
        }
        return mImageLoader;
    }
}
