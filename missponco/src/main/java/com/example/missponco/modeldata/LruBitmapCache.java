/*
 * Two-level image cache for Volley's ImageLoader: an LruCache held in memory and sized in
 * kilobytes, backed by JPEG files in the app's cache directory. putBitmap stores the bitmap in
 * memory and then writes it to disk; getBitmap looks in memory first and decodes the file on a
 * miss. Both methods read ctx, which only the Context constructor sets, so the other constructors
 * leave it null.
 */
package com.example.missponco.modeldata;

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

	public LruBitmapCache(int maxSize) {
		super(maxSize);
	}
	
	int i=0;
	int j=0;

	private File file;
	Context ctx;
	
	/**
	 * One eighth of the maximum heap, in kilobytes; for a 256 MB heap that is 262144 / 8 = 32768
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
		// Kilobytes, to match the unit of maxSize; 100 rows of 4000 bytes give 400000 / 1024 =
		// 390.
		return value.getRowBytes() * value.getHeight() / 1024;
	}

	@Override
	public Bitmap getBitmap(String url) {
		// cache file name: url with '/' replaced by '*', first 10 characters dropped
		String gambar = url.replace("/", "*").substring(10);

		Bitmap bitmap = null;
		// A bitmap decoded from disk is not put back into memory, so each later miss decodes the
		// file again.
		if (get(url) == null) {
			file = new File(ctx.getCacheDir(), gambar);
			if (file.exists()) {
				System.out.println("exist");
				bitmap = BitmapFactory
						.decodeFile(file.getAbsolutePath());
			} else {
				System.out.println("doesn't exist");
			}
		} else {
			System.out.println("null");
			bitmap = get(url);
		}

		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		// A URL shorter than 10 characters makes substring throw here. The memory entry is added
		// before the disk write, so it stays even if the write fails.
		String gambar = url.replace("/", "*").substring(10);
		System.out.println(gambar);
		put(url, bitmap);
		file = new File(ctx.getCacheDir(), gambar);
		FileOutputStream out = null;

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// JPEG at quality 80, so the disk copy is lossy and has no alpha. Failures are printed,
		// not thrown, and the stream is closed in finally.
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
