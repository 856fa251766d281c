package com.mia.whpd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Reads a local picture reduced so that its longer side is at most a given size. Returns null
 * when the file is missing or not a picture the phone can decode.
 */
public class PicImgCompressUtil {

    /**
     * For upload: longer side at most 480 px.
     */
    public static Bitmap get480Bitmap(String path) {
        return getBitmap(path, 480);
    }

    /**
     * For thumbnails: longer side at most 100 px.
     */
    public static Bitmap get100Bitmap(String path) {
        return getBitmap(path, 100);
    }

    private static Bitmap getBitmap(String path, int maxSide) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // Read the size only, then decode at the largest power-of-two reduction that keeps
            // the longer side at least maxSide, and scale the rest of the way.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            if (longSide <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (longSide / (sampleSize * 2) >= maxSide) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int side = Math.max(width, height);
            if (side <= maxSide) {
                return bitmap;
            }
            float scale = (float) maxSide / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
