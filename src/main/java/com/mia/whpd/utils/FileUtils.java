/*
 * Builds the app's folder tree on external storage and saves bitmaps as JPEG files.
 * createImageCacheFile calls createFile, which places the WHPD folder under the storage root from
 * getSDPath. Each level is created with mkdirs when it is missing, and its path is returned as a
 * string.
 */
package com.mia.whpd.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static final String FILE_NAME = "WHPD";

    public static final String USER_ICON = "usericon.jpg";
    public static final String COMMENT_IMG = "comment.jpg";
    
    public static final String IDCARD_FRONT = "_idcard_front.jpg";
    public static final String IDCARD_BACK = "_idcard_back.jpg";

    public static final String FILE_IAMGECACHE = "image_cache";

    public static boolean isMediaMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null when storage is not mounted. createFile then passes a null parent to File,
     * which per java.io.File yields the relative path WHPD.
     */
    public static File getSDPath() {
        File sdDir = null;
        if (isMediaMounted()) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir;
    }

    private static String createFile() {
        File fileName = new File(getSDPath(), FILE_NAME);
        if (!fileName.exists()) {
            fileName.mkdirs();
        }
        return fileName.toString();
    }

    public static String createImageCacheFile() {
        // For a storage root R the result is R/WHPD/image_cache, and both folder levels are
        // created on first use.
        File file = new File(createFile(), FILE_IAMGECACHE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.toString();
    }

    /**
     * bitName is a full file path, not a bare name. The bitmap is written as JPEG at quality 80.
     * Returns false for a null bitmap, a file that cannot be opened or a failed compression.
     */
    public static boolean saveBitmap(Bitmap bitmap, String bitName) throws IOException {
        boolean flags = false;
        if (bitmap != null) {
            File file = new File(bitName);
            try {
                FileOutputStream out = new FileOutputStream(file);
                // flush runs and the result becomes true only when compress reports success; a
                // failed compress still reaches close and returns false.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    out.flush();
                    flags = true;
                }
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flags;
    }

}
