/*
 * Acts as the image cache for Volley's ImageLoader, with two tiers: an in-memory LRU keyed by the
 * full URL, and JPEG files in the app cache directory named from the URL. putBitmap stores into
 * memory and then writes the file. getBitmap tries memory first and otherwise decodes the file,
 * without putting the decoded bitmap back into memory. The disk tier needs ctx, which only the
 * Context constructor sets, as imageProduct does.
 */
package com.example.bettina.modeldata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    int i=0,j=0;
    private File file;
    Context ctx;
    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    public static int getDefaultLruCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The budget is one eighth of the heap in kilobytes; a 256 MB heap gives 262144 / 8 =
        // 32768.
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }

    public LruBitmapCache() {
        this(getDefaultLruCacheSize());
    }

    public LruBitmapCache(Context con){
        this(getDefaultLruCacheSize());
        this.ctx=con;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Reports size in kilobytes to match that budget. A 400-pixel-wide ARGB_8888 bitmap of 300
        // rows is 1600 * 300 / 1024 = 468, and integer division counts bitmaps under 1 KB as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        // disk cache file name: URL with '/' replaced by '*', first 10 characters dropped
        String gambar = url.replace("/","*").substring(10);

        if(this.get(url)==null) {
            file = new File(ctx.getCacheDir(), gambar);
            if (file.exists()) {
                System.out.println("exist");
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            else{
                System.out.println("doesn't exist");
                return null;
            }
        }
        else{
            System.out.println("null");
            return this.get(url);
        }
    }

    public void putBitmap(String url, Bitmap bitmap) {
        // Throws StringIndexOutOfBoundsException for URLs shorter than 10 characters, here and in
        // getBitmap.
        String gambar = url.replace("/","*").substring(10);
        System.out.println(gambar);
        this.put(url,bitmap);

        FileOutputStream fo = null;
        file = new File(ctx.getCacheDir(), gambar);

        if(!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        try{
            fo = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,80,fo);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            if(fo!=null)
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
}
