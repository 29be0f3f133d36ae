/*
 * Keeps bitmaps given back for reuse and hands one out again only on an exact size match. Every
 * method locks the pool, so threads can share it.
 */
package br.com.normerio.revinfonoandroid3.image;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Bitmaps given back for reuse, handed out again for the same size.
 */
@Singleton
public class BitmapPool {

    /**
     * The bitmaps are unordered and searched linearly.
     */
    private final List<Bitmap> _bitmaps = new ArrayList<Bitmap>();

    @Inject
    public BitmapPool() {
    }

    public synchronized void put(Bitmap bitmap) {
        // Null, recycled or immutable bitmaps are ignored, since none can be drawn into again.
        if (bitmap != null && !bitmap.isRecycled() && bitmap.isMutable()) {
            _bitmaps.add(bitmap);
        }
    }

    public synchronized Bitmap take(int width, int height) {
        Iterator<Bitmap> i = _bitmaps.iterator();
        while (i.hasNext()) {
            Bitmap bitmap = i.next();
            // The match must be exact: a 200x100 bitmap does not serve a 100x200 request.
            if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                // The bitmap is removed before it is returned, so two callers never get the same
                // one.
                i.remove();
                return bitmap;
            }
        }
        // The caller must allocate when no bitmap matches.
        return null;
    }

    public synchronized void clear(boolean recycle) {
        // Without recycle, the bitmaps only leave the pool and stay valid for anyone still holding
        // them.
        if (recycle) {
            for (Bitmap bitmap : _bitmaps) {
                bitmap.recycle();
            }
        }
        _bitmaps.clear();
    }
}
