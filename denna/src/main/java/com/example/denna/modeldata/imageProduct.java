package com.example.denna.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class imageProduct {

    
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;
    
    public imageProduct(){

    }
    
    /**
     * Each call makes a new RequestQueue, but the loader keeps the queue and Context from the
     * first call.
     */
    public ImageLoader getImageLoader(Context ctx) {
        mRequestQueue = Volley.newRequestQueue(ctx);
        if(mImageLoader==null){
            mImageLoader = new ImageLoader(mRequestQueue,
                                    new LruBitmapCache(ctx));
        }

        return mImageLoader;
    }
}
