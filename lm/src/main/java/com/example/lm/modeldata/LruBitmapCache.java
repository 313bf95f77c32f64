/*
 * Caches bitmaps for Volley's ImageLoader in two tiers: an in-memory LRU sized in kilobytes and
 * JPEG files in the app's cache directory. putBitmap writes to both tiers. getBitmap reads memory
 * first and falls back to the file, whose name is derived from the URL by the same transformation
 * in both methods.
 */
package com.example.lm.modeldata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    /**
     * Converts the heap limit from bytes to kilobytes and takes an eighth. For example, a 256 MB
     * heap gives 262144 KB and a 32768 KB cache.
     */
    public static int getDefaultLruCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }
    /**
     * Reassigned on every get and put, so it holds only the path of the most recent call.
     */
    private File file;
    Context ctx;
    int i=0, j=0;

    public LruBitmapCache() {
        this(getDefaultLruCacheSize());

    }

    public LruBitmapCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    /**
     * Only this constructor sets ctx, which both disk paths in getBitmap and putBitmap read.
     */
    public LruBitmapCache(Context ctx) {
        this(getDefaultLruCacheSize());
        this.ctx=ctx;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counts in kilobytes to match the capacity unit. A 100×100 ARGB_8888 bitmap has 400 row
        // bytes, so 400×100/1024 = 39, and bitmaps under 1 KB count as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        String gambar;
        gambar = url.replace("/", "*");
        gambar = gambar.substring(10);

        // A bitmap decoded from disk is returned but not put back into memory. Returning null on
        // both misses lets ImageLoader fetch over the network.
        if(get(url)==null){
            file = new File(ctx.getCacheDir(), gambar);
            if(file.exists()){
                System.out.println("exist");
                bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            }else {
                System.out.println("doesn't exist");

            }
        }else{
            System.out.println("null");
            bm = get(url);
        }
        return bm;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        String gambar;
        gambar = url.replace("/", "*");
        gambar = gambar.substring(10);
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

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG has no alpha channel, so transparent images come back opaque when read from
            // disk.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

            // 100 means no compression, the lower you go, the stronger the compression
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
