/*
 * Keeps decoded bitmaps in an in-memory LRU cache measured in kilobytes and also writes each
 * stored bitmap as a JPEG file in the app's cache directory, keyed by a file name derived from the
 * URL. getBitmap checks memory first and, on a miss, decodes the matching file; the decoded file
 * is returned without being added back to memory. putBitmap stores in memory, then writes the
 * file. Both disk paths need ctx, which only the Context constructor sets.
 */
package com.example.Dress2Impress.modeldata;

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
    /**
     * Shared between calls and overwritten by each disk lookup or write.
     */
    private File file;
    int i =0;
    int j=0;
    /**
     * Null when built through the no-argument or int constructors; putBitmap always dereferences
     * it, and getBitmap does on a memory miss.
     */
    Context ctx;
    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    /**
     * One eighth of the maximum heap, in KB to match sizeOf; a 256 MB heap gives 262144 KB and a
     * budget of 32768 KB.
     */
    public static int getDefaultLruCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }

    public LruBitmapCache() {
        this(getDefaultLruCacheSize());

    }

    public LruBitmapCache(Context _ctx) {
        this(getDefaultLruCacheSize());
        ctx = _ctx;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Row bytes times height, in whole KB: 400 row bytes by 100 rows is 40000 / 1024 = 39.
        // Bitmaps under 1 KB count as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        // file name in the cache directory derived from the url
        String gambar = url.replace("/","*").substring(10);
        // A memory hit wins; otherwise a missing file leaves bm null, which ImageLoader treats as
        // a cache miss.
        if(get(url)==null){

            file = new File(ctx.getCacheDir(), gambar);
            if(file.exists()){
                System.out.println("exist");
                bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            }else{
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
        String gambar = url.replace("/","*").substring(10);
        System.out.println(gambar);
        put(url, bitmap);
        file = new File(ctx.getCacheDir(), gambar);
        // A failed create is only printed; the write below still runs.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(file);
            // JPEG at quality 80 drops any alpha channel, so disk copies decode as opaque.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOut);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fileOut stays null when the stream constructor threw, so only an opened stream is
            // closed.
            if (fileOut != null) {
                try {
                    fileOut.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
