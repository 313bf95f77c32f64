/*
 * Caches bitmaps for Volley's ImageLoader on two levels: an in-memory LRU keyed by the full URL
 * and sized in kilobytes, and one JPEG file per URL in the app's cache directory. putBitmap fills
 * both levels; getBitmap tries memory first, then decodes the file, and a disk hit is not put back
 * into memory. The disk paths use ctx, which only the Context constructor sets.
 */
package com.example.pbgsm.modeldata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	
	int i=0;
	int j=0;
	private File file;
	Context ctx;
	
    /**
     * Returns an eighth of the maximum heap in KB; for example, a 65536 KB maximum gives 8192.
     */
    public static int getDefaultLruCacheSize() {
        final int maxMemory = (int)(Runtime.getRuntime().maxMemory()/1024);
        final int cacheSize = maxMemory/8;
        
        return cacheSize;
    }    
    
    public LruBitmapCache() {
        this(getDefaultLruCacheSize());
        
    }
    
    public LruBitmapCache(Context ctx) {
        this(getDefaultLruCacheSize());
        this.ctx=ctx;
    }
public LruBitmapCache(int sizeInKiloBytes) {
    super(sizeInKiloBytes);
}

@Override
protected int sizeOf(String key, Bitmap value) {
    // Counts size in KB to match the capacity unit; a 100x100 ARGB_8888 bitmap is 400*100/1024 =
    // 39.
    return value.getRowBytes() * value.getHeight() / 1024;
}

@Override
public Bitmap getBitmap(String url) {
	Bitmap bitmap;
	String gambar = url.replace("/", "*").substring(10);
	if(get(url) == null ){
		// not in memory, fall back to the copy in the cache directory
		file = new File(ctx.getCacheDir(), gambar);
		if(file.exists()){
			System.out.println("exist");
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		} else {
			System.out.println("doesn't exist");
			bitmap = null;
		}
	}else {
		System.out.println("null");	
		bitmap = get(url);
	}

	return bitmap;
	
}

@Override
public void putBitmap(String url, Bitmap bitmap) {
	FileOutputStream ost = null;
	String gambar = url.replace("/", "*").substring(10);
	System.out.println(gambar);
	put(url, bitmap);
	file = new File(ctx.getCacheDir(), gambar);
	if(!file.exists()){
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	try{
		ost = new FileOutputStream(file);
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ost);
	}catch (Exception e){
		e.printStackTrace();
	} finally {
		try{
			if(ost != null)
				ost.close();
		} catch (IOException e){
			e.printStackTrace();
		}
	}
}


}
