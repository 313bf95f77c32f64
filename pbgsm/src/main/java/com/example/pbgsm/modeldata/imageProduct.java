package com.example.pbgsm.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

//File cache image di tampilan
public class imageProduct {
	 private ImageLoader mImageLoader;    
	 private RequestQueue mRequestQueue;
	 
    /**
     * Builds a new queue on every call, but the loader is made once and keeps the first queue and
     * Context.
     */
    public ImageLoader getImageLoader(Context ctx) {
    	mRequestQueue = Volley.newRequestQueue(ctx);
        if(mImageLoader == null){
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache(ctx));
        }
        return this.mImageLoader;
    }
}
