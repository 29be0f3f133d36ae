package br.com.normerio.revinfonoandroid3.image;

import android.graphics.Bitmap;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes images no larger than needed, reusing bitmaps from the pool where it can.
 */
@Singleton
public class BitmapFactory {

    @Inject static BitmapPool _bitmapPool;

    @Inject
    public BitmapFactory() {
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers the requested
     * size; returns null when the file is not an image.
     */
    public Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public Bitmap decodeByteArray(byte[] data, int reqWidth, int reqHeight) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * A blank bitmap of the size, from the pool when one is free.
     */
    public Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = _bitmapPool.take(width, height);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap.eraseColor(0);
        }
        return bitmap;
    }

    /**
     * Empties the pool; with recycle its bitmaps are freed at once.
     */
    public void releaseResources(boolean recycle) {
        _bitmapPool.clear(recycle);
    }

    private static int sampleSize(android.graphics.BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
