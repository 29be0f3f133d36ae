package br.com.normerio.revinfonoandroid3.library.preview;

import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;
import br.com.normerio.revinfonoandroid3.model.Folio;

import java.util.List;

public interface PreviewCache {

    /**
     * Returns the cached preview, or null when there is none. The caller owns one reference to
     * the bitmap and must release it.
     */
    RefCountedBitmap getPreview(PreviewDescriptor descriptor);

    /**
     * Stores the preview. The cache takes its own reference if it keeps the bitmap.
     */
    void cachePreview(RefCountedBitmap bitmap, PreviewDescriptor descriptor);

    /**
     * Drops the previews of every folio not in the list.
     */
    void trimCache(List<Folio> folios) throws InterruptedException;
}
