/*
 * Renders PDF pages into bitmaps and keeps every document it opens cached by File until closeAll.
 * All methods synchronize on the manager, so rendering and closing never overlap. renderPage opens
 * a file on first use, checks the page index, then scales the page to fit the requested bitmap
 * size while keeping its aspect ratio. closeAll closes every cached document and empties the
 * cache, so the next render reopens the file.
 */
package br.com.normerio.revinfonoandroid3.pdf;

import android.graphics.Bitmap;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import stubs.pdf.PdfDocument;

/**
 * Draws PDF pages, keeping each document open until closeAll().
 */
@Singleton
public class PdfManager {

    @Inject BitmapFactory _bitmapFactory;

    /**
     * Keyed by File, so two different File objects for the same path can open the same document
     * twice.
     */
    private final Map<File, PdfDocument> _documents = new HashMap<File, PdfDocument>();

    @Inject
    public PdfManager() {
    }

    /**
     * Draws the page into a bitmap of the given size, the page fitted into it keeping its shape.
     */
    public synchronized Bitmap renderPage(File file, int pageIndex, int width, int height) throws IOException {
        PdfDocument document = _documents.get(file);
        if (document == null) {
            document = PdfDocument.open(file.getPath());
            _documents.put(file, document);
        }
        // Range check after opening: an out-of-range index throws IOException, but the document
        // stays cached.
        if (pageIndex < 0 || pageIndex >= document.countPages()) {
            throw new IOException("No page " + pageIndex + " in " + file);
        }
        float[] size = document.getPageSize(pageIndex);
        Bitmap bitmap = _bitmapFactory.createBitmap(width, height);
        // The smaller of the two ratios fits the whole page. For a page size of 600 by 800 and a
        // 300 by 300 bitmap, min(0.5, 0.375) is 0.375, so the page is drawn about 225 by 300.
        document.drawPage(pageIndex, bitmap, Math.min(width / size[0], height / size[1]));
        return bitmap;
    }

    /**
     * Closes the documents that renderPage opened.
     */
    public synchronized void closeAll() {
        // A close failure is only logged, so the remaining documents are still closed and the map
        // is cleared.
        for (PdfDocument document : _documents.values()) {
            try {
                document.close();
            } catch (IOException e) {
                DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Unable to close a PDF: %s", e);
            }
        }
        _documents.clear();
    }
}
