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
     * Builds the queue and the loader together, once; they keep the first Context.
     */
    public ImageLoader getImageLoader(Context ctx) {
        if(mImageLoader == null){
            mRequestQueue = Volley.newRequestQueue(ctx);
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache(ctx));
        }
        return this.mImageLoader;
    }
}
