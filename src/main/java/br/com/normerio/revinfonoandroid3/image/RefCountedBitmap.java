package br.com.normerio.revinfonoandroid3.image;

import android.graphics.Bitmap;

/**
 * A bitmap shared by several owners. It starts with one reference, each owner that keeps it calls
 * retain() and later release(), and the bitmap is recycled when the last reference is released.
 */
public class RefCountedBitmap {

    private final Bitmap _bitmap;
    private int _refCount = 1;

    public RefCountedBitmap(Bitmap bitmap) {
        _bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return _bitmap;
    }

    public synchronized void retain() {
        _refCount++;
    }

    public synchronized void release() {
        _refCount--;
        if (_refCount == 0) {
            _bitmap.recycle();
        }
    }
}
