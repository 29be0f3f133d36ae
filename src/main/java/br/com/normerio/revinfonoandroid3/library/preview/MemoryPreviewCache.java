/*
 * Holds decoded previews in a map keyed by descriptor, with every method synchronized on the
 * cache. The map owns one reference to each stored bitmap. cachePreview retains a bitmap before
 * storing it and releases any bitmap it replaces. getPreview retains once more for the caller.
 * trimCache releases and drops the entries of folios not kept.
 */
package br.com.normerio.revinfonoandroid3.library.preview;

import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;
import br.com.normerio.revinfonoandroid3.model.Folio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps decoded previews, holding one reference to each, until they are trimmed away. Its size is
 * bounded by the folios that the provider is asked to keep in memory.
 */
public class MemoryPreviewCache implements PreviewCache {

    private final Map<PreviewDescriptor, RefCountedBitmap> _previews = new HashMap<PreviewDescriptor, RefCountedBitmap>();

    @Override
    public synchronized RefCountedBitmap getPreview(PreviewDescriptor descriptor) {
        RefCountedBitmap bitmap = _previews.get(descriptor);
        if (bitmap != null) {
            bitmap.retain();
        }
        return bitmap;
    }

    @Override
    public synchronized void cachePreview(RefCountedBitmap bitmap, PreviewDescriptor descriptor) {
        // Retaining before put keeps the count right when the same bitmap is stored again: the
        // retain and the release cancel out, leaving one map reference.
        bitmap.retain();
        RefCountedBitmap replaced = _previews.put(descriptor, bitmap);
        if (replaced != null) {
            replaced.release();
        }
    }

    @Override
    public synchronized void trimCache(List<Folio> folios) {
        Set<String> keptIds = new HashSet<String>();
        for (Folio folio : folios) {
            keptIds.add(folio.getId());
        }
        Iterator<Map.Entry<PreviewDescriptor, RefCountedBitmap>> i = _previews.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<PreviewDescriptor, RefCountedBitmap> entry = i.next();
            if (!keptIds.contains(entry.getKey().folio.getId())) {
                entry.getValue().release();
                i.remove();
            }
        }
    }
}
