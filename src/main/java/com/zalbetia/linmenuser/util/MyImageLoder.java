/*
 * Sets up the one Universal Image Loader instance and the display options that screens use with
 * it. The static getLoad builds one configuration and three option sets. Each instance method
 * builds its own configuration, initializes the same singleton, replaces the shared options field
 * with a set for one screen, and returns the loader. Every method writes the same static fields,
 * so callers should read options right after the call that set it. A later call from another
 * screen overwrites it.
 */
package com.zalbetia.linmenuser.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalbetia.linmenuser.R;

import java.io.File;

public class MyImageLoder {
	
	/**
	 * Null until getLoad or an instance method runs; the instance methods fetch the singleton
	 * themselves when it is still null.
	 */
	public static ImageLoader imageLoader;  
	/**
	 * Reassigned by every method, so it holds whichever option set was built last.
	 */
	public static DisplayImageOptions options;
	
	public static DisplayImageOptions ops;
	public static DisplayImageOptions op;		
	 
	public static void getLoad(Context context){
		
		// Priority 3 (NORM_PRIORITY 5 minus 2) keeps loading below normal threads. LIFO serves the
		// newest requests first, such as rows just scrolled into view. Disk cache files are named
		// by the MD5 of the URI and capped at 200 files.
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY-2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.discCacheFileCount(200)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
		imageLoader= ImageLoader.getInstance();
		imageLoader.init(config);
		
		
		// Shows the about_us drawable for an empty URI or a failed load, and keeps bitmaps on disk
		// only.
		options=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.about_us)
				.showImageOnFail(R.drawable.about_us)
				.cacheInMemory(false)   
				.cacheOnDisc(true)
				.build();
		
		// Caches in memory as well as on disk, so decoded bitmaps can be reused without reading
		// the disk again.
		op=new DisplayImageOptions.Builder()
				.cacheInMemory(true)   
				.cacheOnDisc(true)
				.build();
		
		// Caches on disk only, so each display decodes the bitmap from the disk cache again.
		ops=new DisplayImageOptions.Builder()
				.cacheInMemory(false)   
				.cacheOnDisc(true)
				.build();
	}
	
	
	
	/**
	 * Builds the same configuration as getLoad, but leaves options with memory and disk caching
	 * and no placeholder images.
	 */
	public  ImageLoader getLoadByVisitingServiceListAdapter(Context context) {
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
        }
        ImageLoaderConfiguration config = new  ImageLoaderConfiguration.Builder(context)  
        .threadPriority(Thread.NORM_PRIORITY-2)
        .denyCacheImageMultipleSizesInMemory()  
        .discCacheFileNameGenerator(new Md5FileNameGenerator())  
        .discCacheFileCount(200)  
        .tasksProcessingOrder(QueueProcessingType.LIFO)  
        .build();  
		  imageLoader.init(config);  
		  
		  options =  new DisplayImageOptions.Builder()  
		  .cacheInMemory(true)   
		  .cacheOnDisc(true)  
		  .build();
		  return imageLoader;
	}
	public  ImageLoader getLoadByCustomMadeActivity(Context context) {
		
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
        }
         
        ImageLoaderConfiguration config = new  ImageLoaderConfiguration.Builder(context)  
        .threadPriority(Thread.NORM_PRIORITY-2)
        .denyCacheImageMultipleSizesInMemory()  
        .discCacheFileNameGenerator(new Md5FileNameGenerator())  
        .discCacheFileCount(200)  
        .tasksProcessingOrder(QueueProcessingType.LIFO)  
        .build();  
		   imageLoader.init(config);  
		

			 // The lml drawable shows while loading, for an empty URI and on failure.
			 options=new DisplayImageOptions.Builder()  
			.showStubImage(R.drawable.lml)
			.showImageForEmptyUri(R.drawable.lml)
			.showImageOnFail(R.drawable.lml)
			.cacheInMemory(true)  
			.cacheOnDisc(true)
			.build();
			 
			
		   return imageLoader;
	}  
	
	
	public ImageLoader getLoadByFragmentShopingHome(Context context){
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
        }
		// Puts the disk cache under an imageloader/Cache directory obtained from StorageUtils for
		// the application context.
		File selfCacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), "imageloader/Cache");

		// Uses three worker threads and a 2 MB frequency-limited memory cache (2 * 1024 * 1024 =
		// 2,097,152 bytes). Downloads time out after 5 s to connect and 30 s to read.
		ImageLoaderConfiguration config = new  ImageLoaderConfiguration.Builder(context)  
        .threadPoolSize(3)
        .threadPriority(Thread.NORM_PRIORITY - 2) 
        .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
        .memoryCacheSize(2 * 1024 * 1024)  
        .discCacheSize(50 * 1024 * 1024)
        .discCache(new UnlimitedDiscCache(selfCacheDir))
        .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
        .denyCacheImageMultipleSizesInMemory()  
        .discCacheFileNameGenerator(new Md5FileNameGenerator())  
        .discCacheFileCount(100)  
        .tasksProcessingOrder(QueueProcessingType.LIFO)  
        .build();  
		 imageLoader.init(config);  
		 
          // RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory. Images fade
          // in over 100 ms.
          options =  new DisplayImageOptions.Builder()   
		  .showStubImage(R.drawable.lm)
		  .showImageForEmptyUri(R.drawable.lm)
		  .showImageOnFail(R.drawable.lm)
		  .cacheInMemory(true)
		  .displayer(new FadeInBitmapDisplayer(100))
		  .cacheOnDisc(true)
		  .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
		  .build();
		 return imageLoader;
	}
	public  ImageLoader getLoadByGoodsDetailActivity(Context context) {
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
        }
		ImageLoaderConfiguration config = new  ImageLoaderConfiguration.Builder(context)  
        .threadPriority(Thread.NORM_PRIORITY-2)
        .denyCacheImageMultipleSizesInMemory()  
        .discCacheFileNameGenerator(new Md5FileNameGenerator())  
        .discCacheFileCount(200)  
        .tasksProcessingOrder(QueueProcessingType.LIFO)  
        .build();  
		  imageLoader.init(config); 
		  // Uses the same lm placeholders and RGB_565 format as the shop home options, plus a
		  // rounded-corner displayer with radius 50 and a 100 ms fade-in displayer.
		  options =  new DisplayImageOptions.Builder()  
		  .showStubImage(R.drawable.lm)
          .showImageForEmptyUri(R.drawable.lm)
          .showImageOnFail(R.drawable.lm)
          .cacheInMemory(true)
          .displayer(new RoundedBitmapDisplayer(50))   
          .displayer(new FadeInBitmapDisplayer(100))
          .cacheOnDisc(true)
          .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
          .build();
		   return imageLoader;
	}

}
