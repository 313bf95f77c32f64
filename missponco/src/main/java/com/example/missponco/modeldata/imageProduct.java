package com.example.missponco.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

//Class untuk memanggil cache
public class imageProduct {
	 private RequestQueue mRequestQueue;

	    private ImageLoader mImageLoader;
	    
	    public com.android.volley.toolbox.ImageLoader getImageLoader(Context ctx) {
	        // Each call builds a new request queue, but the loader keeps the queue from its first
	        // call.
	        mRequestQueue = Volley.newRequestQueue(ctx);
	        // Loader and its cache are created once per instance.
	        if (mImageLoader == null) {
	            mImageLoader = new ImageLoader(this.mRequestQueue,
	            		new LruBitmapCache(ctx));
	        }
	        return this.mImageLoader;
	    }
}
