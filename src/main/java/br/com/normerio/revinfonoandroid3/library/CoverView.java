package br.com.normerio.revinfonoandroid3.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;

/**
 * A folio's cover in the library. It keeps one reference to the bitmap it shows.
 */
public class CoverView extends ImageView {

    private RefCountedBitmap _cover;

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the cover (or none), taking over the caller's reference; the one shown before is
     * released.
     */
    public void setCover(RefCountedBitmap cover) {
        setImageBitmap(cover == null ? null : cover.getBitmap());
        if (_cover != null) {
            _cover.release();
        }
        _cover = cover;
    }
}
