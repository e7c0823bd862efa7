/*
 * Wraps one process-wide Universal Image Loader instance to show images in ImageViews, load
 * bitmaps synchronously or through a callback, and manage the loader's caches. It also has helpers
 * for colour or URL view backgrounds, URL file-name encoding, subsampled decoding from files or
 * album art, and saving bitmaps as PNG. getInstance builds the single ImageManager3, whose
 * constructor initialises the loader with the LIFO configuration and prepares four option sets;
 * every display and load method passes one of those sets. The Context kept from that first call is
 * later used for resources and the content resolver. File and album-art decoding share
 * computeSampleSize, with a 2048-pixel side and 2048×1536 pixel budget.
 */
package com.zallalin.OpQ2keyboard;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import org.apache.commons.io.FilenameUtils;

public class ImageManager3 {
    private ImageLoader mImageLoader;

    private ImageLoaderConfiguration config;
    private ImageLoaderConfiguration config2;

    /**
     * Delayed set: waits 250 ms before loading and decodes as RGB_565, which uses half the memory
     * of ARGB_8888 but drops alpha.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions noDelayoptions;
    /**
     * No-delay ARGB_8888 set, used by the full-size display, the synchronous getBitmap calls and
     * loadFullSizeImage.
     */
    private DisplayImageOptions fullSizeImage;
    /**
     * Same as fullSizeImage but with the 250 ms start delay.
     */
    private DisplayImageOptions fullSizeDelayOptions;
    /**
     * Sentinel that computeInitialSampleSize treats as "no limit" for either bound.
     */
    private static final int UNCONSTRAINED = -1;
    public static final int FULLIMAGE_TARGET_SIZE = 2048;
    /**
     * Pixel budget of 3,145,728 pixels that a subsampled decode aims to stay within.
     */
    public static final int FULLIMAGE_MAX_NUM_PIXELS = 2048 * 1536;
    /**
     * Created on the first getInstance call and then reused, so the Context from that first call
     * is the one kept.
     */
    private static ImageManager3 mInstance;


    public interface OnloadImageCompleteListener {
        public void onLoadImageComplete(Bitmap bm);
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static ImageManager3 getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageManager3(context);
        }
        return mInstance;
    }
    private ImageManager3(Context context) {
        mImageLoader = ImageLoader.getInstance();
        // maxMemory is in KB here, and one sixteenth of it, in bytes, is given to the memory cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Worked example: a 256 MB heap gives 262144 KB, divided by 16 gives 16384, and times 1024
        // gives 16,777,216 bytes (16 MB) of LRU cache.
        final int memoryCacheSize = maxMemory / 16 * 1024;
        // LIFO means the most recently requested image is loaded first, which suits fast-scrolling
        // lists; three threads share the queue, and disk files go under getDefaultCacheFile with
        // MD5-hashed names.
        config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(memoryCacheSize)
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .diskCache(new UnlimitedDiscCache(getDefaultCacheFile(context)))
                .diskCacheFileCount(5000)
                .diskCacheSize(100 * 1024 * 1024).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(3)
                .build();

        // Same settings as config except that tasks run in FIFO order.
        config2 = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(memoryCacheSize)
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .diskCache(new UnlimitedDiscCache(getDefaultCacheFile(context)))
                .diskCacheFileCount(5000)
                .diskCacheSize(100 * 1024 * 1024).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .threadPoolSize(3)
                .build();

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.Transparent).cacheInMemory(true)
                .cacheOnDisk(true).delayBeforeLoading(250)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        noDelayoptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.Transparent).cacheInMemory(true)
                .cacheOnDisk(true).delayBeforeLoading(0)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        fullSizeImage = new DisplayImageOptions.Builder().showImageOnLoading(R.color.Transparent).cacheInMemory(true)
                        .cacheOnDisk(true).delayBeforeLoading(0)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .build();

        fullSizeDelayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.Transparent).cacheInMemory(true)
                        .cacheOnDisk(true).delayBeforeLoading(250)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .build();
        // Only config is passed here, so the loader runs with LIFO ordering.
        mImageLoader.init(config);
        mContext = context;
    }

    /**
     * A string of 6 to 9 characters is treated as a colour code, a longer one starting with "http"
     * as an image URL, and anything else, including null, gives light grey (249,249,249). A URL
     * short enough to be 6 to 9 characters also takes the colour branch and ends up grey.
     */
    public void displayViewPagerBackGround(View view, String str) {
        if (str != null) {
            // #COLOR : hex color
            if (str.length() >= 6 && str.length() <= 9) {
                Integer ret = null;
                try {
                    // convertColorCode's -1 for another length is opaque white too
                    String digits = str.replace("#", "");
                    // Checks the digit count after '#' is stripped, so "#12345" (5 digits) leaves
                    // ret null and turns grey instead of reaching convertColorCode.
                    if (digits.length() == 6 || digits.length() == 8)
                        ret = convertColorCode(str);
                } catch (NumberFormatException e) {
                    // not a hex code: light grey
                }
                // ret is null when the digit count was wrong or a pair was not hex.
                if (ret != null) {
                    view.setBackgroundColor(ret);
                } else {
                    view.setBackgroundColor(Color.rgb(249, 249, 249));
                }
            } else if (str.startsWith("http")) {
                // Grey is shown at once, because the image may arrive late or not at all.
                view.setBackgroundColor(Color.rgb(249, 249, 249));
                final String path = str;
                // getBitmap blocks until the image loads, so it runs on a new thread, and
                // view.post moves the result back to the UI thread to set the background.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bmp = getBitmap(encodingUrl(path));
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the grey background set earlier stays.
                                if (bmp != null) {
                                    view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bmp));
                                }
                            }
                        });
                    }
                }
                ).start();
            } else {
                view.setBackgroundColor(Color.rgb(249, 249, 249));
            }
        } else {
            view.setBackgroundColor(Color.rgb(249, 249, 249));
        }
    }

    /**
     * Strips every '#' and reads hex pairs, ARGB for 8 digits and RGB with alpha 255 for 6. For
     * example "#80FF0000" gives A=128, R=255, G=0, B=0. Null returns fully transparent 0, other
     * lengths return -1 (0xFFFFFFFF), and non-hex digits throw NumberFormatException to the
     * caller.
     */
    public int convertColorCode(String string) {
        int nRet;
        if (string == null) {
            nRet = Color.argb(0, 0, 0, 0);
        } else {
            String str = string.replace("#", "");
            if (str.length() == 8) {
                String strA = str.substring(0, 2);
                String strR = str.substring(2, 4);
                String strG = str.substring(4, 6);
                String strB = str.substring(6, 8);
                int colorA = Integer.parseInt(strA, 16);
                int colorR = Integer.parseInt(strR, 16);
                int colorG = Integer.parseInt(strG, 16);
                int colorB = Integer.parseInt(strB, 16);
                nRet = Color.argb(colorA, colorR, colorG, colorB);
            } else if (str.length() == 6) {
                String strR = str.substring(0, 2);
                String strG = str.substring(2, 4);
                String strB = str.substring(4, 6);
                int colorA = 255;
                int colorR = Integer.parseInt(strR, 16);
                int colorG = Integer.parseInt(strG, 16);
                int colorB = Integer.parseInt(strB, 16);
                nRet = Color.argb(colorA, colorR, colorG, colorB);
            } else {
                nRet = -1;
            }
        }

        return nRet;
    }

    /**
     * Same behaviour as displayImageDelayFullSize: ARGB_8888 with the 250 ms delay.
     */
    public void displayDelayImageF(String url, ImageView imageview) {

        mImageLoader.displayImage(url, imageview, fullSizeDelayOptions);
    }

    public void displayImageF(String url, ImageView imageview) {
        mImageLoader.displayImage(url, imageview, options);
    }

    /**
     * Runs on the same LIFO-configured loader with the delayed RGB_565 options as displayImage;
     * only the file-name encoding depends on the flag.
     */
    public void displayImageFIFO(String url, ImageView imageview, boolean isFullPathUrl) {
        if (isFullPathUrl) {
            mImageLoader.displayImage(encodingUrl(url), imageview, options);
        } else {
            mImageLoader.displayImage(url, imageview, options);
        }
    }

    /**
     * isFullPathUrl encodes the last path segment first; otherwise the url is passed as given.
     */
    public void displayImage(String url, ImageView imageview, boolean isFullPathUrl) {
        if (isFullPathUrl) {
            this.displayImage(encodingUrl(url), imageview);
        } else {
            this.displayImage(url, imageview);
        }
    }

    public String encodingUrl(String path) {
        String ret = path;
        try {
            ret = FilenameUtils.getFullPath(path) + URLEncoder.encode(FilenameUtils.getName(path),"utf-8").replace("+", "%20");
            ret = ret.replace("%09", "");
        } catch(Exception e) {
        }
        return ret;
    }

    public void displayImage(String url, ImageView imageview) {
        mImageLoader.displayImage(url, imageview, options);
    }

    public void displayImageFullSize(String url, ImageView imageView) {
        mImageLoader.displayImage(url, imageView, fullSizeImage);
    }
    /**
     * Uses the full-size options with their delay.
     */
    public void displayImageDelayFullSize(String url, ImageView imageView) {
        mImageLoader.displayImage(url, imageView, fullSizeDelayOptions);
    }

    private Context mContext;

    /**
     * Blocks the calling thread until the image is loaded or fails. The result is cached in memory
     * and on disk, and any exception yields null.
     */
    public Bitmap getBitmap(String url) {
        Bitmap ret = null;
        try {
            ret = mImageLoader.loadImageSync(url, fullSizeImage);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Same as getBitmap(String) but can encode the file name first and prints the stack trace on
     * failure.
     */
    public Bitmap getBitmap(String url, boolean enEncoding) {
        try {
            return (enEncoding)? mImageLoader.loadImageSync(encodingUrl(url), fullSizeImage) : mImageLoader.loadImageSync(url, fullSizeImage);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Reports the bitmap on success and null on failure or cancellation, so the listener gets a
     * call when loading ends. A null listener is allowed.
     */
    public void loadFullSizeImage(String url, final OnloadImageCompleteListener listener) {
        mImageLoader.loadImage(url, fullSizeImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if(listener != null) {
                    listener.onLoadImageComplete(null);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(listener != null) {
                    listener.onLoadImageComplete(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if(listener != null) {
                    listener.onLoadImageComplete(null);
                }
            }
        });
    }
    /**
     * The flag changes both timing and pixel format: true picks fullSizeImage (no delay,
     * ARGB_8888), false picks options (250 ms, RGB_565).
     */
    public void loadImage(String url, boolean isNoDelay, final OnloadImageCompleteListener listener) {
        DisplayImageOptions op = (isNoDelay)? fullSizeImage : options;
        mImageLoader.loadImage(url, op, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if(listener != null) {
                    listener.onLoadImageComplete(null);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(listener != null) {
                    listener.onLoadImageComplete(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if(listener != null) {
                    listener.onLoadImageComplete(null);
                }
            }
        });
    }

    public Bitmap getBitmap(File file) {
        Bitmap ret = null;
        // A null or missing file returns null without decoding.
        if (file == null || !file.exists()) return ret;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The first pass reads only outWidth/outHeight, so the sample size can be chosen
            // before any pixels are allocated.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
            // Example: a 4000×3000 file gives sample size 2, so it decodes as 2000×1500.
            opt.inSampleSize = computeSampleSize(opt, FULLIMAGE_TARGET_SIZE
                    , FULLIMAGE_MAX_NUM_PIXELS);
            opt.inJustDecodeBounds = false;
            opt.inPurgeable = true;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            ret = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Rounds the initial size up to a power of two up to 8, and above 8 up to a multiple of 8. For
     * example 3 becomes 4, and 10 becomes (10+7)/8*8 = 16.
     */
    public static int computeSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(
                options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * lowerBound is the smallest sample that keeps w*h within maxNumOfPixels, and upperBound is
     * the largest that keeps both sides at least minSideLength. For 4000×3000 with the file
     * constants, lowerBound = ceil(sqrt(12,000,000/3,145,728)) = 2 and upperBound = min(1,1) = 1,
     * so 2 is returned.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options
            , int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == UNCONSTRAINED) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // With no side constraint the upper bound is capped at 128.
        int upperBound = (minSideLength == UNCONSTRAINED) ? 128
                : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With neither limit set, the image is decoded at full size.
        if ((maxNumOfPixels == UNCONSTRAINED)
                && (minSideLength == UNCONSTRAINED)) {
            return 1;
        } else if (minSideLength == UNCONSTRAINED) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Empties both caches; images are fetched again on next use.
     */
    public void clearCache() {
        mImageLoader.clearDiskCache();
        mImageLoader.clearMemoryCache();
    }

    /**
     * Tries "name1.ext" through "name100.ext" next to the given file and returns the first that
     * does not exist; the unsuffixed name is never returned. For example "/pics/a.png" yields
     * "/pics/a1.png" if that is free. A name without an extension gets a trailing dot.
     */
    public File getAnotherFilenameIfExist(File file) {
        for (int i = 1; i <= 100; i++) {
            String ret = file.getAbsolutePath();
            String filename = FilenameUtils.getBaseName(ret) + i;
            String ex = FilenameUtils.getExtension(ret);
            String path = FilenameUtils.getFullPath(ret);
            File f = new File(path, filename + "." + ex);
            if (!f.exists()) return f;
        }
        // After 100 taken names, a random 0–999 suffix is used without checking whether the file
        // exists.
        String ret = file.getAbsolutePath();
        String filename = FilenameUtils.getBaseName(ret) + ((int)(Math.random() * 1000));
        String ex = FilenameUtils.getExtension(ret);
        String path = FilenameUtils.getFullPath(ret);
        return new File(path, filename + "." + ex);
    }

    /**
     * The name is the current time as yyyyMMdd_HHmmss.png, always passed through
     * getAnotherFilenameIfExist, so it ends with a numeric suffix such as "1" before ".png".
     */
    public File saveBitmapAsFile(Bitmap bitmap, String path) {
        File ret = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);
        String curTime = formatter.format(new Date()) + ".png";

        File dir = new File(path);
        if(!dir.exists())
            dir.mkdirs();
        File f = new File(path, curTime);
        f = getAnotherFilenameIfExist(f);
        FileOutputStream fos = null;
        try {
            f.createNewFile();
            fos = new FileOutputStream(f);
            // A null bitmap skips compression, leaving an empty file that is still returned. A
            // failed compress returns null but leaves the file, and the finally block still closes
            // the stream.
            if (bitmap != null && !bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) return null;
            ret = f;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If createNewFile or the stream constructor threw, fos is null and this close
                // throws, which the empty catch absorbs.
                fos.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }
    /**
     * Always writes to the fixed name boast.png in the directory, deleting any earlier copy first,
     * so each call replaces the last one.
     */
    public File saveBoastBitmapAsFile(Bitmap bitmap, String path) {
        File ret = null;
        File dir = new File(path);
        if(!dir.exists()) dir.mkdirs();
        File f = new File(path, "boast.png");
        if(f.exists()) {
            f.delete();
        }
        FileOutputStream fos = null;
        try {
            f.createNewFile();
            fos = new FileOutputStream(f);
            if (bitmap != null && !bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) return null;
            ret = f;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }
    /**
     * Uses "data/<package>/cache" on external storage when it is mounted, creating it if needed,
     * and otherwise the app's internal cache directory. The constructor gives this directory to
     * the disk cache.
     */
    public File getDefaultCacheFile(Context context) {
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            cacheDir = new File(sdDir,"data/"+context.getPackageName()+"/cache");
            if(!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } else {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    /**
     * Builds the same path as getDefaultCacheFile but as a string and without creating the
     * directory.
     */
    public String getDefaultCachePath(Context context) {
        String ret = null;
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            File file = new File(sdDir,"data/"+context.getPackageName()+"/cache");
            ret = file.getAbsolutePath();
        } else {
            File file = context.getCacheDir();
            ret = file.getAbsolutePath();
        }
        return ret;
    }

    /**
     * Adds the sizes of top-level files and, through dirSize, everything inside subdirectories; a
     * missing directory gives 0.
     */
    public long getImageCachesSize(Context context) {
        long size = 0;
        String strCachePath = getDefaultCachePath(context);
        if (strCachePath != null) {
            File file = new File(strCachePath);
            if (file.exists()) {
                File files[] = file.listFiles();
                for(int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size += dirSize(files[i]);
                    } else {
                        size+=files[i].length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Walks the tree depth-first with an explicit stack instead of recursion, adding the size of
     * every file it reaches.
     */
    private static long dirSize(File dir) {
        long result = 0;
        Stack<File> dirlist= new Stack<File>();
        dirlist.push(dir);
        while(!dirlist.isEmpty())
        {
            File dirCurrent = dirlist.pop();
            File[] fileList = dirCurrent.listFiles();
            for (File f : fileList)
            {
                if(f.isDirectory())
                    dirlist.push(f);
                else
                    result += f.length();
            }
        }
        return result;
    }

    /**
     * Deletes only the entries directly inside the external cache directory. File.delete removes
     * files and empty directories, so non-empty subfolders stay. When external storage is not
     * mounted nothing is deleted, and any exception is ignored.
     */
    public void deleteCaches(Context context) {
        try {
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                File sdDir = Environment.getExternalStorageDirectory();
                File[] caches = (new File(sdDir,"data/"+context.getPackageName()+"/cache")).listFiles();
                for(File f : caches) {
                    f.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the album-art image for albumId through the media content provider, e.g. albumart/42
     * for album 42, using the same two-pass subsampled decode as getBitmap(File). It returns null
     * if the art cannot be opened or decoded.
     */
    public Bitmap getAlbumArtBitmapImage(int albumId) {
        Bitmap ret = null;
        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
        ContentResolver res = mContext.getContentResolver();
        Uri uri = ContentUris.withAppendedId(albumArtUri, albumId);
        if (uri != null) {
            ParcelFileDescriptor fd = null;
            try {
                // Opens read-only; the finally block closes the descriptor on every path once it
                // has been opened.
                fd = res.openFileDescriptor(uri, "r");
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(),null,opt);
                opt.inSampleSize = computeSampleSize(opt, FULLIMAGE_TARGET_SIZE, FULLIMAGE_MAX_NUM_PIXELS);
                opt.inJustDecodeBounds = false;
                ret = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(),null,opt);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fd != null) {
                    try{fd.close();} catch(IOException e){}
                }
            }
        }
        return ret;
    }
}
