package com.example.bettina.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class imageProduct {
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    public ImageLoader getImageLoader(Context applicationContext) {

        // The queue is made only together with the loader, on the first call.
        if (mImageLoader == null) {
            mRequestQueue = Volley.newRequestQueue(applicationContext);
            mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache(applicationContext));
        }


        return mImageLoader;
    }
}
