/*
 * Loads network images off the main thread and caches them twice: decoded bitmaps in an in-memory
 * map grouped by a caller-chosen tag, and the raw bytes in files named by the MD5 of the URL under
 * LibIOUtil's image or gif directory. loadAsync checks memory first, then the disk file, and
 * otherwise downloads to a temp file and renames it into place. It then decodes through ImageUtil,
 * stores the bitmap under its tag and posts the result to the main looper. Callers release bitmaps
 * by tag and URL with the recycle methods, and clearCache empties both layers. Every access to the
 * map is synchronized on the map itself.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：按 TAG 缓存在内存中，并缓存在磁盘上（LibIOUtil.getImagePath/getGIFPath + getHash(url)）
 */
public class AsyncTaskLoaderImage {
	private static final String LOG_TAG = "AsyncTaskLoaderImage";
	/**
	 * Process-wide singleton, replaced whenever a different application context is passed to
	 * getInstance.
	 */
	private static AsyncTaskLoaderImage instance;
	private final Context context;
	/** TAG -> (url -> bitmap) */
	private final Map<String, Map<String, Bitmap>> cache = new HashMap<String, Map<String, Bitmap>>();
	/**
	 * Three worker threads cap concurrent downloads and decodes; any further loads wait in the
	 * queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Main-looper handler, so every callback runs on the UI thread, cache hits included.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface BitmapImageCallback {
		void onImageLoaded(Bitmap bitmap, String url);
	}

	private AsyncTaskLoaderImage(Context context) {
		this.context = context;
	}

	public static synchronized AsyncTaskLoaderImage getInstance(Context context) {
		// The application context is used when there is one, so the singleton does not pin an
		// Activity; a differing context creates a new instance that starts with an empty memory
		// cache.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new AsyncTaskLoaderImage(appContext);
		}
		return instance;
	}

	/**
	 * 图片地址的缓存文件名(MD5)
	 */
	public static String getHash(String url) {
		try {
			// MD5 of the URL's UTF-8 bytes gives 16 bytes, each printed as two lowercase hex
			// digits, so every cache file name is 32 characters long.
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the String hashCode is used instead; it can be negative and
			// distinct URLs may share it.
			return String.valueOf(url.hashCode());
		}
	}

	/**
	 * 清除内存和磁盘上的图片缓存
	 */
	public static boolean clearCache(Context context) {
		// The class lock is taken first, as in getInstance, so the instance cannot be swapped
		// mid-clear; then the map's own lock is taken, as in fromMemory and decode.
		synchronized (AsyncTaskLoaderImage.class) {
			if (instance != null) {
				synchronized (instance.cache) {
					instance.cache.clear();
				}
			}
		}
		boolean result = true;
		// Calling the path getters recreates these directories if they are missing.
		for (String dir : new String[] { LibIOUtil.getImagePath(context), LibIOUtil.getGIFPath(context) }) {
			File[] files = new File(dir).listFiles();
			if (files != null) {
				for (File file : files) {
					// Subdirectories are skipped and count as success; one failed delete makes the
					// result false, but the loop still tries the remaining files.
					result &= !file.isFile() || file.delete();
				}
			}
		}
		return result;
	}

	/**
	 * 已加载的图片（内存，其次磁盘），没有时为null；不访问网络
	 */
	public Bitmap getBitmapByCache(String tag, String url) {
		Bitmap bitmap = fromMemory(tag, url);
		// A disk hit is decoded and put into the memory map under tag, so the next lookup is
		// served from memory.
		if (bitmap == null && url != null && new File(cachePath(url)).isFile()) {
			bitmap = decode(tag, url);
		}
		return bitmap;
	}

	/**
	 * 异步加载图片，在主线程回调（失败时 bitmap 为 null）
	 */
	public void loadAsync(final String tag, final String url, final BitmapImageCallback callback) {
		final Bitmap cached = fromMemory(tag, url);
		// A memory hit, or a null or empty URL, is answered at once but still through the handler,
		// so the callback always arrives asynchronously; for a URL with no cached bitmap the value
		// passed is null.
		if (cached != null || url == null || url.length() == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onImageLoaded(cached, url);
				}
			});
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					File file = new File(cachePath(url));
					// An existing cache file skips the network; otherwise the file is downloaded
					// before decoding.
					if (!file.isFile()) {
						download(url, file);
					}
					bitmap = decode(tag, url);
					if (bitmap == null) {
						// Deleting a file that does not decode makes the next call download it
						// again instead of failing on the same file every time.
						file.delete();	// 不是图片
					}
				} catch (Exception e) {
					// Any failure, whether network or file, is logged and reported to the callback
					// as a null bitmap rather than thrown.
					Log.e(LOG_TAG, "load " + url + " failed: " + e);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(result, url);
					}
				});
			}
		});
	}

	/**
	 * The entry is removed under the lock and the tag's map is dropped once empty; the recycle
	 * runs outside the lock, and a recycled bitmap can no longer be drawn by views still showing
	 * it.
	 */
	public void recycleBitmap(String tag, String url) {
		Bitmap bitmap = null;
		synchronized (cache) {
			Map<String, Bitmap> map = cache.get(tag);
			if (map != null) {
				bitmap = map.remove(url);
				if (map.isEmpty()) {
					cache.remove(tag);
				}
			}
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Only the keys of urls are used; the values are ignored.
	 */
	public void recycleBitmaps(String tag, Map<String, String> urls) {
		for (String url : urls.keySet()) {
			recycleBitmap(tag, url);
		}
	}

	/**
	 * As with recycleBitmaps, only the keys are used.
	 */
	public void recycleBooleanBitmaps(String tag, Map<String, Boolean> urls) {
		for (String url : urls.keySet()) {
			recycleBitmap(tag, url);
		}
	}

	private Bitmap fromMemory(String tag, String url) {
		synchronized (cache) {
			Map<String, Bitmap> map = cache.get(tag);
			Bitmap bitmap = map == null ? null : map.get(url);
			// A bitmap recycled elsewhere counts as a miss, so it is decoded again from disk
			// rather than returned.
			return bitmap == null || bitmap.isRecycled() ? null : bitmap;
		}
	}

	private Bitmap decode(String tag, String url) {
		// The cache file is decoded, and on success the bitmap is stored under tag, replacing any
		// earlier entry for that URL.
		Bitmap bitmap = ImageUtil.getBitmapFromMedia(context, cachePath(url));
		if (bitmap != null) {
			synchronized (cache) {
				Map<String, Bitmap> map = cache.get(tag);
				if (map == null) {
					map = new HashMap<String, Bitmap>();
					cache.put(tag, map);
				}
				map.put(url, bitmap);
			}
		}
		return bitmap;
	}

	private String cachePath(String url) {
		// URLs whose path name from ImageUtil.getPathName ends in .gif, in any letter case, go to
		// the gif directory and all others to the image directory; both use the getHash name.
		boolean gif = ImageUtil.getPathName(url).toLowerCase().endsWith(".gif");
		return (gif ? LibIOUtil.getGIFPath(context) : LibIOUtil.getImagePath(context)) + getHash(url);
	}

	private static void download(String url, File file) throws Exception {
		file.getParentFile().mkdirs();
		// A temp name carrying the worker thread id keeps concurrent downloads of the same URL out
		// of each other's file; the final name appears only through the rename.
		File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connection times out after 15 s to connect or 30 s without data while reading.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			// Any status other than 200 aborts before anything is written, so error responses are
			// never cached.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// When the rename fails, the temp file is deleted and an exception marks the load as
		// failed.
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new Exception("cannot save " + file);
		}
	}
}
