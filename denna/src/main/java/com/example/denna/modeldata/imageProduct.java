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
     * Makes the RequestQueue and the loader together, once; they keep the Context of the first
     * call.
     */
    public ImageLoader getImageLoader(Context ctx) {
        if(mImageLoader==null){
            mRequestQueue = Volley.newRequestQueue(ctx);
            mImageLoader = new ImageLoader(mRequestQueue,
                                    new LruBitmapCache(ctx));
        }

        return mImageLoader;
    }
}
