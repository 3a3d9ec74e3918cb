/*
 * Wraps the Universal Image Loader singleton and Android bitmap APIs so callers can show URL
 * images in an ImageView, seed or evict the disk cache, downscale files and resources, and render
 * a View into a Bitmap. initImageLoader configures the shared loader, and it must run once before
 * any loadImage, makeImageCahce or removeImageCache call, since they all use that same instance.
 * Every loadImage overload funnels into the six-argument version, which turns a CacheLevel into
 * display options. drawBitmap chains getMemorySafeHeight, isReceptibleHeight and debugReportMemory
 * to size a snapshot so it fits the heap before allocating it.
 */
package com.valdenor.financing.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Debug;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.valdenor.financing.common.CommonParams;
import com.valdenor.financing.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtility {
	
	private final static String TAG = "ImageUtility";
	/**
	 * When true, drawBitmap and isReceptibleHeight log memory figures and the outcome of height
	 * checks.
	 */
	private static boolean DEBUG = true;

	// default image compress quality
	private static final int DEFAULT_IMAGE_COMPRESS_QULITY = 100;
	public static final int VIEW_CUT_MIN_N = 1;
	public final static String DIR_APP_DATA = CommonParams.DIR_ROOT;
	public final static String DIR_IMAGES_CACHE = DIR_APP_DATA + "/cache";
	/**
	 * Captured once at class load; it is the same singleton that initImageLoader configures, so
	 * configuration applies to every call made through this field.
	 */
	private static ImageLoader loader = ImageLoader.getInstance();
	private static Paint defPaint = new Paint();

	public ImageUtility() {
		defPaint.setAntiAlias(true);
	}

	/**
	 * Uses the application context so the loader does not hold an Activity; the disk cache lives
	 * under DIR_IMAGES_CACHE, and file names come from the hash code of each URL.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context.getApplicationContext()).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(1536 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiscCache(new File(DIR_IMAGES_CACHE)))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(200)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Defaults to no placeholder, no callback and caching in both memory and disk.
	 */
	public static void loadImage(ImageView img, String url) {
		loadImage(img, url, 0, null, ImageUtility.CacheLevel.MEMORY_DISK);
	}

	public static void loadImage(ImageView img, String url, CacheLevel cacheLevel) {
		loadImage(img, url, 0, null, cacheLevel);
	}

	public static void loadImage(ImageView img, String url, int waitingFaceResId) {
		loadImage(img, url, waitingFaceResId, null,
				ImageUtility.CacheLevel.MEMORY_DISK);
	}
	
	public static void loadImage(ImageView img, String url, int waitingFaceResId,
			CacheLevel cacheLevel) {
		loadImage(img, url, waitingFaceResId, null, cacheLevel);
	}

	public static void loadImage(ImageView img, String url, int waitingFaceResId,
			ImageLoadCallback callback) {
		loadImage(img, url, waitingFaceResId, callback, ImageUtility.CacheLevel.MEMORY_DISK);
	}

	/**
	 * The single implementation behind all the loadImage overloads; a null ImageView returns at
	 * once without queuing anything.
	 */
	public static void loadImage(ImageView img, String url, int waitingFaceResId,
			ImageLoadCallback callback, CacheLevel cacheLevel) {
		if (img == null) {
			return;
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// A non-positive resource id means no placeholder; otherwise the same drawable shows while
		// loading, for an empty URI and on failure.
		if (waitingFaceResId > 0) {
			builder.showImageOnLoading(waitingFaceResId);
			builder.showImageForEmptyUri(waitingFaceResId);
			builder.showImageOnFail(waitingFaceResId);
		}
		// A null level becomes NONE, which the switch handles through its default branch: memory
		// caching off, disk caching on.
		if(cacheLevel == null){
			cacheLevel = ImageUtility.CacheLevel.NONE;
		}
		switch (cacheLevel) {
		case MEMORY_ONLY:
			builder.cacheInMemory(true).cacheOnDisk(false);
			break;
		case DISK_ONLY:
			builder.cacheInMemory(false).cacheOnDisk(true);
			break;
		case MEMORY_DISK:
			builder.cacheInMemory(true).cacheOnDisk(true);
			break;
		default:
			builder.cacheInMemory(false).cacheOnDisk(true);
		}
		// strip surrounding whitespace from the url
		if(url!=null){
			url=url.trim();
			Logger.d(TAG, "img url:"+url);
		}
		loader.displayImage(url, img, builder.build(), callback);
	}

	public static void makeImageCahce(String url, File file) {
		makeImageCahce(url, file, null);
	}

	/**
	 * Stores a local file in the loader's disk cache under the url key, so a later loadImage of
	 * that url can be served from disk. Failures are only printed, and the stream is closed in
	 * every case.
	 */
	public static void makeImageCahce(String url, File file, CopyListener listener) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			loader.getDiskCache().save(url, is, listener);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void cancelImageLoad(ImageView imgView) {
		loader.cancelDisplayTask(imgView);
	}

	/**
	 * Removes only the disk cache entry; any copy already held in the memory cache is not touched.
	 */
	public static boolean removeImageCache(String url) {
		return loader.getDiskCache().remove(url);
	}

	/**
	 * Decodes bounds first to choose a sample size, decodes the downscaled bitmap, writes it as
	 * JPEG at quality 100, and recycles it. It returns false on bad arguments, a failed decode or
	 * a failed write.
	 */
	public static boolean compress(File source, File out, int maxW, int maxH) {
		boolean result = false;
		if (source != null && source.exists() && out != null && maxW > 0
				&& maxH > 0) {
			Bitmap bitmap = null;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
			// The larger ratio wins and an odd ratio is bumped by one. Example: a 4000x3000 source
			// with max 1000x1000 gives sw=4 and sh=3, so the sample size is 4; a 3000x1000 source
			// gives sw=3, which becomes 4.
			if (opts.outHeight > maxH || opts.outWidth > maxW) {
				int sw = Math.round((float) opts.outWidth / (float) maxW);
				int sh = Math.round((float) opts.outHeight / (float) maxH);
				if (sw > sh) {
					if (sw % 2 != 0) {// must be 2^n
						sw += 1;
					}
					opts.inSampleSize = sw;
				} else {
					if (sh % 2 != 0) {// must be 2^n
						sh += 1;
					}
					opts.inSampleSize = sh;
				}
			} else {
				opts.inSampleSize = 1;
			}
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
			if (bitmap != null && !bitmap.isRecycled()) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(out);
					result = bitmap.compress(Bitmap.CompressFormat.JPEG,
							DEFAULT_IMAGE_COMPRESS_QULITY, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					result = false;
				} finally {
					IoUtils.closeSilently(fos);
					// Recycling here frees the pixels whether or not compress succeeded; the
					// bitmap is never handed to the caller.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Same sizing steps as compress, but the caller receives the decoded bitmap and owns it,
	 * including recycling it; null comes back on bad arguments or a failed decode.
	 */
	public static Bitmap decodeBitmap(File source, int maxW, int maxH) {
		Bitmap result = null;
		if (source != null && source.exists() && maxW > 0
				&& maxH > 0) {
			Bitmap bitmap = null;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
			if (opts.outHeight > maxH || opts.outWidth > maxW) {
				int sw = Math.round((float) opts.outWidth / (float) maxW);
				int sh = Math.round((float) opts.outHeight / (float) maxH);
				if (sw > sh) {
					if (sw % 2 != 0) {// must be 2^n
						sw += 1;
					}
					opts.inSampleSize = sw;
				} else {
					if (sh % 2 != 0) {// must be 2^n
						sh += 1;
					}
					opts.inSampleSize = sh;
				}
			} else {
				opts.inSampleSize = 1;
			}
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
			result = bitmap;
		}
		return result;
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth) {
		// Raw height and width of image
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth) {
		// Raw height and width of image
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Only width is considered, and there is no even rounding: a 1000 px wide image with reqWidth
	 * 300 gives round(3.33)=3, while any width at or below reqWidth gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth) {
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (width > reqWidth) {
			inSampleSize = Math.round((float) width / (float) reqWidth);
		}
		return inSampleSize;
	}
	
	/**
	 * Draws the view onto a white canvas scaled by scale, where a non-positive scale counts as 1.
	 * The height may be cut down to fit memory, and the result is null when that cut height is
	 * rejected, when the size is non-positive, or when allocation runs out of memory. When the
	 * height is cut, only the top part of the view fits in the bitmap.
	 */
	public static Bitmap drawBitmap(View view, float scale, boolean resoluteDraw) {
		Bitmap imageBitmap = null;
		Canvas canvas = null;
		if (view != null) {
			//check param
			scale = scale <= 0 ? 1 : scale;
			//calculate scaled w/h
			int w = (int) (view.getWidth() * scale);
			int h = (int) (view.getHeight() * scale);
			//make sure is enough memory,if not the instead on new value
			h = getMemorySafeHeight(w,h,resoluteDraw);
			//check result height is  available
			if(isReceptibleHeight(view, h, scale)){
				//if run in this scope,mean we have enough memory to draw bitmap
				if(DEBUG){
					debugReportMemory("drawBitmap#getMemorySafeHeight", null);
				}
				//create bitmap
				Bitmap.Config config = Bitmap.Config.ARGB_8888;
				// A negative height from getMemorySafeHeight has already been rejected by
				// isReceptibleHeight; this guard also covers a zero width.
				if(w <= 0 || h <= 0){
					System.gc();
					return imageBitmap;
				}
				try {
					imageBitmap = Bitmap.createBitmap(w,h, config);
					if(DEBUG){
						debugReportMemory("drawBitmap#getMemorySafeHeight#createBitmap", "after create bitmap and btimap size--> w:"+w+" h:"+h);
					}
					canvas = new Canvas(imageBitmap);
					canvas.drawColor(Color.WHITE);
					// save state and scale canvas
					int saveCount = canvas.save();
					canvas.scale(scale, scale);
					// draw to canvas
					view.draw(canvas);
					// now restore previous state
					canvas.restoreToCount(saveCount);
				} catch (OutOfMemoryError e) {
					System.gc();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return imageBitmap;
	}
	
	

	/**
	 * Accepts a positive height that reaches either the view's full scaled height or the height of
	 * the window's visible frame. Example: view 5000 px tall, scale 1, window frame 1920 px; a
	 * capped height of 2000 is accepted, but 1500 is not.
	 */
	public static boolean isReceptibleHeight(View v, int scaledHeight, float scale) {
		boolean result = false;
		scale = scale <= 0 ? 1 : scale;
		if (v != null) {
			if (scaledHeight > 0) {
				int viewScaledHeight = (int) (v.getHeight() * scale);
				if (scaledHeight >= viewScaledHeight) {
					if (DEBUG) {
						Logger.d(TAG, "height is >=viewScaledHeight,checke success:"
								+ scaledHeight + ">=" + viewScaledHeight);
					}
					result = true;
				} else {
					// check window size
					Rect outRect = new Rect();
					v.getWindowVisibleDisplayFrame(outRect);
					int referMinHeight = outRect.height();
					if (scaledHeight >= referMinHeight * 1) {
						if (DEBUG) {
							Logger.d(TAG,
									"height is >= view attached window's height,checke success. height:"
											+ scaledHeight + ">="
											+ referMinHeight);
						}
						result = true;
					} else {
						if (DEBUG) {
							Logger.w(TAG, "checke failed. hope H:"
									+ scaledHeight + " view H:" + v.getHeight()
									+ " window info:" + outRect
									+ " viewScaledHeight:" + viewScaledHeight);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns expectH unchanged when 4 bytes per pixel fit within maxMemory minus the native heap
	 * in use minus a reserve; otherwise it returns the height that does fit. The reserve is 4 MB
	 * when the heap limit is at least 30 MB, 2 MB at 20 MB, 1 MB below that, and 0 when resolute
	 * is true. Example: a 64 MB limit, 10 MB native and a 4 MB reserve leave 52428800 bytes;
	 * 1080x20000 needs 86400000, so the height becomes 52428800/4/1080 = 12136.
	 */
	public static int getMemorySafeHeight(int expectW, int expectH, boolean resolute) {
		long mMaxVmHeap = Runtime.getRuntime().maxMemory();
		long allocedNativeHeap = Debug.getNativeHeapAllocatedSize();
		int preserveSafeH;
		if(resolute){
			preserveSafeH = 0;
		}else{
			//dynamic set preserve size
			long thresh = 40 * 1024 * 1024;
			if(mMaxVmHeap >= thresh){
				preserveSafeH = 4 * 1024 * 1024;
			}else{
				thresh = 30 * 1024 * 1024;
				if(mMaxVmHeap >= thresh){
					preserveSafeH = 4 * 1024 * 1024;
				}else{
					thresh = 20 * 1024 * 1024;
					if(mMaxVmHeap >= thresh){
						preserveSafeH = 2 * 1024 * 1024;
					}else{
						preserveSafeH = 1 * 1024 * 1024;
					}
				}
			}
		}
		// keep the reserved space out of the usable heap
		allocedNativeHeap += preserveSafeH;
		int bpp = 4;// ARGB_8888
		// The cast to long keeps the width times height times 4 product from overflowing int for
		// large views.
		long needSize = (long) expectW * expectH * bpp;
		if (needSize > 0) {
			long maxRequest = mMaxVmHeap - allocedNativeHeap;
			if (needSize > maxRequest) {
				needSize = maxRequest;
				expectH = (int) (needSize / bpp / expectW);
			}
		}
		return expectH;
	}
	
	/**
	 * Falls back to measured sizes when the view has not been laid out yet, and returns null when
	 * both are still non-positive.
	 */
	public static Bitmap crateBitmapFromView(View view) {
		if (view == null) {
			return null;
		}
        int viewW = view.getWidth();
        int viewH = view.getHeight();
        if (viewW <= 0) {
        	viewW = view.getMeasuredWidth();
        }
        if (viewH <=0) {
        	viewH = view.getMeasuredHeight();
        }
        if(viewW <= 0 || viewH <= 0){
        	return null;
        }
        Bitmap bitmap = null;
        try {
        	bitmap = Bitmap.createBitmap(viewW, viewH, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
        	safeRecycleBitmap(bitmap);
        	e.printStackTrace();
        	return null;
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
	
	/**
	 * Recycling twice or recycling null is skipped, so callers can call this without checking
	 * first.
	 */
	public static void safeRecycleBitmap(Bitmap bitmap){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
	
	/**
	 * Logs the heap limit and the allocated native heap in bytes and whole MB, framed by actionTag
	 * banners when a tag is given.
	 */
	public static void debugReportMemory(String actionTag, String desc){
		String TAG = "MemoryTracker";
		long MB = 1024 * 1024;
		if(actionTag != null){
			Logger.d(TAG, "========="+actionTag+"=========");
		}
		if(desc != null){
			Logger.d(TAG, "--->Description:"+desc);
		}
		long mMaxVmHeap = Runtime.getRuntime().maxMemory();
		long allocedNativeHeap = Debug.getNativeHeapAllocatedSize();
		Logger.d(TAG, "--->maxMemory:"+mMaxVmHeap+"("+(mMaxVmHeap/MB)+"/MB)");
		Logger.d(TAG, "--->NativeHeapAllocatedSize:"+allocedNativeHeap+"("+(allocedNativeHeap/MB)+"/MB)");
		if(actionTag != null){
			Logger.d(TAG, "========="+actionTag+"=========");
		}
		Logger.d(TAG, "---");
	}

	/**
	 * image cache level
	 */
	public static enum CacheLevel {
		/**
		 * MEMORY_DISK is the default for the loadImage overloads that take no level.
		 */
		MEMORY_ONLY, DISK_ONLY, MEMORY_DISK, NONE
	}

	public interface CopyListener extends IoUtils.CopyListener {
	}

	public interface ImageLoadCallback extends ImageLoadingListener {

	}

	/**
	 * A no-op adapter, so callers can subclass it and override only the loading events they care
	 * about.
	 */
	public static class SampleImaegLoadCallback implements ImageLoadCallback {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
	}
}
