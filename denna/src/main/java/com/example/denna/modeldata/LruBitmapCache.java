/*
 * Two-level image cache for Volley's ImageLoader: an in-memory LRU keyed by the full URL, backed
 * by JPEG files in the app's cache directory. putBitmap stores into memory and then writes the
 * file; getBitmap checks memory first and, on a miss, decodes the file if one exists. Both methods
 * build the disk file name the same way from the URL, so a file written by putBitmap is found
 * again by getBitmap. The disk layer needs ctx, which only the Context constructor sets.
 */
package com.example.denna.modeldata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LruBitmapCache extends LruCache<String, Bitmap>
        implements ImageLoader.ImageCache {

	/**
	 * Source of the cache directory used by both getBitmap and putBitmap; the no-arg and int
	 * constructors leave it null.
	 */
	Context ctx;
	int i=0;
	int j=0;

	public LruBitmapCache(int maxSize) {
        super(maxSize);
    }
	
	/**
	 * Returns kilobytes, one eighth of the maximum heap: a 256 MB heap gives 262144 KB / 8 = 32768
	 * KB.
	 */
	public static int getDefaultLruCacheSize() {
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 8;
		
		return cacheSize;
	}

    public LruBitmapCache() {
        this(getDefaultLruCacheSize());
    }

	public LruBitmapCache(Context ctx) {
		this(getDefaultLruCacheSize());
		this.ctx = ctx;
	}

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counted in KB so it matches getDefaultLruCacheSize; a 100x100 ARGB_8888 bitmap is 400
        // row bytes * 100 / 1024 = 39 KB after integer division.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		// Disk cache file name: URL with slashes replaced, first 10 characters dropped
		String gambar = (url.replace("/", "*")).substring(10);
		// A bitmap decoded from disk is returned but not put back into the LRU, so each later miss
		// reads the file again.
		if(get(url)==null){
	        file = new File(ctx.getCacheDir(),gambar);
			if(file.exists()) {
				System.out.println("exist");
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			} else {
				System.out.println("doesn't exist");
			}

		}else{
			System.out.println("null");
			bitmap = get(url);
		}
		return bitmap;
	}
	/**
	 * Shared by both methods and overwritten on each call; it holds no state between calls.
	 */
	private File file;
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
		// URLs shorter than 10 characters make substring throw StringIndexOutOfBoundsException.
		String gambar = (url.replace("/", "*")).substring(10);
		System.out.println(gambar);
        // The memory entry is stored before the disk write, so it stays even when the file steps
        // below fail and only print a stack trace.
        put(url, bitmap);
        file = new File(ctx.getCacheDir(),gambar);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        FileOutputStream saveit = null;
        try {
            saveit = new FileOutputStream(file);
            // Lossy JPEG at quality 80 overwrites any earlier file of the same name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, saveit);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (saveit != null) {
                try {
                    saveit.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
