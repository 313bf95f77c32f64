/*
 * Caches Volley images in two tiers: an in-memory LRU map keyed by the full URL and sized in
 * kilobytes, and JPEG files in the app cache directory named from the URL. putBitmap fills both
 * tiers, and getBitmap tries memory first, then the file. Both methods use ctx, so only the
 * Context constructor gives a working instance.
 */
package com.example.inparis.modeldata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LruBitmapCache extends LruCache<String, Bitmap> implements
        ImageLoader.ImageCache {

    int i=0;
    int j=0;
    Context ctx;
    private File file;

    public static int getDefaultLruCacheSize() {
        // This is the heap limit in kilobytes, and an eighth of it becomes the budget; a 64 MB
        // heap gives 65536 / 8 = 8192 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }

    public LruBitmapCache() {
        this(getDefaultLruCacheSize());
    }

    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    public LruBitmapCache(Context context) {
        this(getDefaultLruCacheSize());
        ctx = context;
    }

    /**
     * A 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 400 * 100 / 1024 = 39 KB after
     * integer division.
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        String gambar = url.replace("/", "*");
        gambar = gambar.substring(10);
        Bitmap bmpFromCache =null;

        if (get(url) == null){
            file = new File(ctx.getCacheDir(), gambar);
            if(file.exists()){
                System.out.println("exist");
                // A disk hit is not put back into memory, so each later miss decodes the file
                // again.
                bmpFromCache = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            else{
                System.out.println("doesn't exist");
            }
        }
        else{
            System.out.println("null");
            bmpFromCache = get(url);
        }

        return bmpFromCache;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        String gambar = url.replace("/", "*");
        gambar = gambar.substring(10);
        System.out.println(gambar);
        // The memory entry stays even if the disk write below fails, because errors there are only
        // printed.
        put(url, bitmap);
        file = new File(ctx.getCacheDir(), gambar);
        if(!file.exists()){
            try{
                file.createNewFile();
            } catch (IOException ex){
                ex.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try{
                    fos.close();
                } catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }
    }
}
