package com.example.missponco.modeldata;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

//Class untuk memanggil cache
public class imageProduct {
	 private RequestQueue mRequestQueue;

	    private ImageLoader mImageLoader;
	    
	    public ImageLoader getImageLoader(Context ctx) {
	        // Loader, its request queue and its cache are created once per instance.
	        if (mImageLoader == null) {
	            mRequestQueue = Volley.newRequestQueue(ctx);
	            mImageLoader = new ImageLoader(this.mRequestQueue,
	            		new LruBitmapCache(ctx));
	        }
	        return this.mImageLoader;
	    }
}
